/*
 * Stand-in for the app's config server (https://config.example/...) and events server
 * (https://events.example/...), which can't be had. See README, "Stand-ins".
 *
 * GET /app_config.../<name> serves the plain JSON file <dataDir>/<name> (rule.json and the config
 *                            files named by the rules), encoded the way AESUtil.decrypt decodes it:
 *                            zlib, zero-padded to 16 bytes, AES/CBC/NoPadding (key = lowercase hex
 *                            md5 of gpay.pem, IV = its first 16 chars), hex, Base64. 404 if missing.
 * GET /app_bloonsbooster_cleaner/i?data=...  the start event: URL-safe Base64 JSON, decoded,
 *                            printed and kept (last few) for events().
 *
 * Run (after mvn compile; classes in target/classes, or <build.dir>/classes):
 *   java -cp target/classes com.selrorix.stubserver.StubServer 8765 stubs/server-data src/main/assets/gpay.pem
 * and start the app's JVM with -Dcleaner.server.base=http://127.0.0.1:8765 (OkHttpUtil).
 * Port 0 picks a free port; the chosen one is printed.
 */
package com.selrorix.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedList;
import java.util.List;
import java.util.zip.Deflater;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class StubServer {

    private static final int MAX_EVENTS = 20;

    private final HttpServer mServer;
    private final File mDataDir;
    private final String mKey;
    private final LinkedList<String> mEvents = new LinkedList<>();

    private StubServer(int port, File dataDir, File pemFile) throws IOException {
        mDataDir = dataDir;
        try {
            mKey = hex(MessageDigest.getInstance("MD5").digest(Files.readAllBytes(pemFile.toPath())));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    serve(exchange);
                } catch (Exception e) {
                    e.printStackTrace();
                    answer(exchange, 500, new byte[0]);
                }
            }
        });
    }

    /** Starts a server on 127.0.0.1:port (0 = any free port). */
    public static StubServer start(int port, File dataDir, File pemFile) throws IOException {
        StubServer server = new StubServer(port, dataDir, pemFile);
        server.mServer.start();
        return server;
    }

    public void stop() {
        mServer.stop(0);
    }

    public int getPort() {
        return mServer.getAddress().getPort();
    }

    /** The decoded JSON of the last events received, oldest first. */
    public List<String> events() {
        synchronized (mEvents) {
            return new ArrayList<>(mEvents);
        }
    }

    private void serve(HttpExchange exchange) throws Exception {
        String path = exchange.getRequestURI().getPath();
        String[] parts = path.split("/");
        if (parts.length == 3 && parts[1].startsWith("app_config")) {
            File file = new File(mDataDir, parts[2]);
            if (!file.isFile()) {
                System.out.println("StubServer: 404 " + path);
                answer(exchange, 404, new byte[0]);
                return;
            }
            System.out.println("StubServer: config " + path);
            answer(exchange, 200, encode(Files.readAllBytes(file.toPath())).getBytes("UTF-8"));
        } else if (path.equals("/app_bloonsbooster_cleaner/i")) {
            String data = "";
            String query = exchange.getRequestURI().getRawQuery();
            if (query != null) {
                for (String pair : query.split("&")) {
                    if (pair.startsWith("data=")) {
                        data = URLDecoder.decode(pair.substring(5), "UTF-8");
                    }
                }
            }
            String event = new String(Base64.getUrlDecoder().decode(data), "UTF-8");
            System.out.println("StubServer: event " + event);
            synchronized (mEvents) {
                mEvents.add(event);
                if (mEvents.size() > MAX_EVENTS) {
                    mEvents.removeFirst();
                }
            }
            answer(exchange, 200, "ok".getBytes("UTF-8"));
        } else {
            System.out.println("StubServer: 404 " + path);
            answer(exchange, 404, new byte[0]);
        }
    }

    /** zlib, zero padding to 16, AES/CBC/NoPadding, hex, Base64: the reverse of AESUtil.decrypt. */
    private String encode(byte[] plain) throws Exception {
        Deflater deflater = new Deflater();
        deflater.setInput(plain);
        deflater.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        while (!deflater.finished()) {
            out.write(buf, 0, deflater.deflate(buf));
        }
        deflater.end();
        byte[] zipped = out.toByteArray();
        byte[] padded = Arrays.copyOf(zipped, (zipped.length + 15) / 16 * 16);

        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(mKey.getBytes("UTF-8"), "AES"),
                new IvParameterSpec(mKey.substring(0, mKey.length() / 2).getBytes("UTF-8")));
        return Base64.getEncoder().encodeToString(hex(cipher.doFinal(padded)).getBytes("UTF-8"));
    }

    /** lowercase hex, as commons-codec Hex.encodeHex in AESUtil */
    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    private static void answer(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream os = exchange.getResponseBody();
        os.write(body);
        os.close();
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(Integer.parseInt(args[0]), new File(args[1]), new File(args[2]));
        System.out.println("StubServer: listening, use -Dcleaner.server.base=http://127.0.0.1:" + server.getPort());
    }
}
