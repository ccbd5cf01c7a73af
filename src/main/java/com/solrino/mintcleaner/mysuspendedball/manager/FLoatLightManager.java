/*
 * Turns the flashlight on and off for the control page and remembers the last requested state in a
 * static flag. On Android 6.0 and later it uses CameraManager.setTorchMode. Below that it opens
 * the legacy Camera, sets the torch flash mode and starts preview, and closing stops the preview
 * and releases the camera. getInstance must run first, because it stores the context and, from
 * Android 5.0, the CameraManager that the other methods use.
 */
package com.solrino.mintcleaner.mysuspendedball.manager;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

public class FLoatLightManager {

    /**
     * Set after every open or close call, even when the torch call threw, so it reflects the last
     * request rather than the hardware.
     */
    private static boolean isOpenLight = false;
    @SuppressLint("StaticFieldLeak")
    private static Context mContext;
    /**
     * Held between openLight and closeLight on the legacy path; the torch stays lit only while
     * this Camera is open with its preview running.
     */
    private static Camera m_Camera;


    private static FLoatLightManager sLightManager = new FLoatLightManager();
    private static CameraManager manager;

    private FLoatLightManager() {

    }

    public static FLoatLightManager getInstance(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            manager = (CameraManager) context.getApplicationContext().getSystemService(Context.CAMERA_SERVICE);
        }
        mContext = context.getApplicationContext();
        return sLightManager;
    }

    @SuppressLint("MissingPermission")
    public void openLight() {
        // setTorchMode needs no open Camera, so this path keeps no camera object; exceptions are
        // printed and the flag still becomes true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                manager.setTorchMode("0", true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {

            if (m_Camera == null) {
                // Without the CAMERA permission, only a toast is shown here and m_Camera stays
                // null.
                if (ContextCompat.checkSelfPermission(mContext.getApplicationContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(mContext, "请打开相机权限", Toast.LENGTH_LONG).show();
                } else {
                    m_Camera = Camera.open();
                }
            }
            PackageManager pm = mContext.getPackageManager();
            FeatureInfo[] features = pm.getSystemAvailableFeatures();
            // Scans the system features for the camera flash feature; the camera is configured
            // only when that feature is found.
            for (FeatureInfo f : features) {
                if (PackageManager.FEATURE_CAMERA_FLASH.equals(f.name)) { //判断设备是否支持闪光灯
                    if (null == m_Camera) {
                        m_Camera = Camera.open();
                    }

                    Camera.Parameters parameters = m_Camera.getParameters();
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                    m_Camera.setParameters(parameters);
                    m_Camera.startPreview();

                }
            }
        }
        isOpenLight = true;
    }

    @SuppressLint("MissingPermission")
    public void closeLight() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                manager.setTorchMode("0", false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (m_Camera == null) {
                m_Camera = Camera.open();
            }
            // Releasing the camera and setting it to null lets the next openLight open a fresh
            // one.
            if (m_Camera != null) {
                m_Camera.stopPreview();
                m_Camera.release();
                m_Camera = null;
            }
        }
        isOpenLight = false;
    }

    /**
     * Static, so callers can read the state without a context.
     */
    public static boolean isIsOpenLight() {
        return isOpenLight;
    }

}
