/*
 * Wraps one lazily created OkHttpClient for two kinds of asynchronous GET request. download
 * streams a response body into a file under external storage and reports percent progress to a
 * listener. getData sends a Gson-serialized object, Base64-encoded into the URL, and only logs the
 * reply. Both pass their URL through toServerUrl first. cancelAll cancels every queued and running
 * call on the shared client; a cancelled download ends in onDownloadFailed.
 */
package com.selrorix.app.booster.security.utils;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 网络请求：配置文件下载和事件上传，共用一个OkHttpClient。
 * 回调都在OkHttp的线程里，调用方自己切到主线程。
 * 系统属性 cleaner.server.base（如 http://127.0.0.1:8765）设置时，请求地址的协议和主机换成它，路径和参数不变。
 */
public class OkHttpUtil {

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static OkHttpUtil mOkHttpUtil;
    private OkHttpClient mOkHttpClient;

    private OkHttpUtil() {
        mOkHttpClient = new OkHttpClient();
    }

    /**
     * The inner null test stops two threads that both saw null from each creating a client.
     */
    public static OkHttpUtil getInstance() {
        if (mOkHttpUtil == null) {
            synchronized (OkHttpUtil.class) {
                if (mOkHttpUtil == null) {
                    mOkHttpUtil = new OkHttpUtil();
                }
            }
        }
        return mOkHttpUtil;
    }

    /**
     * 下载文件，保存到 外部存储/saveDir/url的最后一段
     */
    public void download(final String url, final String saveDir, final OnDownloadListener listener) {
        // The request goes to the redirected URL, but the saved file name below is still taken
        // from the original url.
        Request request = new Request.Builder().url(toServerUrl(url)).build();
        Logger.i("开始下载：" + request.url());
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onDownloadFailed(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // A non-2xx reply closes the response to release its connection and reports
                // failure with the status code; onDownloadSuccess is not called.
                if (!response.isSuccessful()) {
                    response.close();
                    listener.onDownloadFailed(call, new IOException("下载失败，返回码：" + response.code()));
                    return;
                }
                InputStream is = null;
                FileOutputStream fos = null;
                byte[] buf = new byte[2048];
                try {
                    // If the directory still cannot be created, the FileOutputStream constructor
                    // throws and the catch reports failure.
                    File dir = new File(Environment.getExternalStorageDirectory(), saveDir);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    // The name is the text after the last "/", so ".../cfg/data.json" is saved as
                    // data.json.
                    File file = new File(dir, url.substring(url.lastIndexOf("/") + 1));
                    is = response.body().byteStream();
                    // contentLength is -1 when the server sends no length, and progress then stays
                    // 0.
                    long total = response.body().contentLength();
                    fos = new FileOutputStream(file);
                    long sum = 0;
                    int len;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // The percentage is computed in long before the cast: with total 4000 and
                        // sum 1000, 1000*100/4000 = 25; it is reported after every chunk.
                        listener.onDownloading(total > 0 ? (int) (sum * 100 / total) : 0);
                    }
                    fos.flush();
                    Logger.i("下载完成：" + file.getAbsolutePath());
                } catch (Exception e) {
                    // Any exception, a cancelled call included, reports failure and returns before
                    // onDownloadSuccess; the finally block still closes the streams and the
                    // response.
                    listener.onDownloadFailed(call, e);
                    return;
                } finally {
                    try {
                        if (is != null) {
                            is.close();
                        }
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (IOException e) {
                        Logger.i(e.getMessage());
                    }
                    response.close();
                }
                // Reached only when the copy finished without an exception, after the streams and
                // the response are closed.
                listener.onDownloadSuccess();
            }
        });
    }

    /**
     * 上传事件：对象转JSON后Base64，拼在url后面，GET异步发送，结果只打日志
     */
    public void getData(String url, Object bean) {
        String json = new Gson().toJson(bean);
        Logger.i("上传的事件是：" + json);
        // URL_SAFE uses - and _ in place of + and /, and NO_WRAP drops line breaks, so the encoded
        // text can go into the URL unchanged.
        String data = Base64.encodeToString(json.getBytes(Charset.forName("UTF-8")), Base64.URL_SAFE | Base64.NO_WRAP);
        // The data is appended directly, so url must end exactly where the parameter value starts.
        Request request = new Request.Builder().url(toServerUrl(url + data)).build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.i("事件上传失败：" + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                Logger.i("事件上传结果：" + response.code());
                response.close();
            }
        });
    }

    public void cancelAll() {
        mOkHttpClient.dispatcher().cancelAll();
    }

    private static String toServerUrl(String url) {
        String base = System.getProperty("cleaner.server.base");
        if (TextUtils.isEmpty(base)) {
            return url;
        }
        HttpUrl server = HttpUrl.parse(base);
        return HttpUrl.parse(url).newBuilder().scheme(server.scheme()).host(server.host()).port(server.port())
                .build().toString();
    }

    /**
     * Each download produces onDownloading after every chunk, then exactly one of
     * onDownloadSuccess or onDownloadFailed.
     */
    public interface OnDownloadListener {
        void onDownloadSuccess();

        void onDownloading(int progress);

        void onDownloadFailed(Call call, Exception e);
    }
}
