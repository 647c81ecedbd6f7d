/*
 * Fills a display-details screen with size, resolution, refresh rate and density, and with OpenGL
 * ES information. onCreateView binds the views and calls showDisplayMetrics. It then writes the GL
 * ES version from the device configuration into glInfoBuilder and adds a GLSurfaceView that uses
 * this fragment as its renderer. When the GL thread calls onSurfaceCreated, the vendor, renderer
 * and version strings are read, appended to the builder and posted to the UI thread, which sets
 * the text views and hides the surface. glInfoBuilder is shared between the UI and GL threads and
 * is created before the renderer is set.
 */
package com.jaldenia.systemdetailspro;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.graphics.Point;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class DisplayFragment extends Fragment implements GLSurfaceView.Renderer {
    private TextView displaySizeText, resolutionText, refreshRateText, pixelDensityText, densityText,
                        glInfoText, glVendorText, glRendererText, glVersionNameText;
    /**
     * Created in onCreateView before the renderer is set, then appended to on the GL thread in
     * onSurfaceCreated.
     */
    private StringBuilder glInfoBuilder;
    private GLSurfaceView glSurfaceView;

    /**
     * Fills the size, resolution, refresh and density rows from the default display of the given
     * context, which must be an Activity for the cast to succeed.
     */
    private void showDisplayMetrics(Context context) {
        WindowManager windowManager = ((Activity) context).getWindowManager();
        Display display= windowManager.getDefaultDisplay();
        float refreshRate = display.getRefreshRate();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        int widthPixels = outMetrics.widthPixels;
        int heightPixels = outMetrics.heightPixels;
        try {
            Point realSize = new Point();
            // getRealSize is looked up by reflection, so a platform without it falls back to the
            // metrics size. The real size counts the full panel, including system bars.
            Display.class.getMethod("getRealSize", Point.class).invoke(display, realSize);
            widthPixels = realSize.x;
            heightPixels = realSize.y;
        } catch (Exception e) {
            // keeps the size from the display metrics
        }

        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        int w = dm.widthPixels;
        int h = dm.heightPixels;
        int dens = dm.densityDpi;
        // Computes the physical diagonal from the real pixel size and the per-axis dpi. For
        // example, 1080 x 1920 at 400 dpi on both axes gives 2.7 and 4.8 inches, so sqrt(7.29 +
        // 23.04), about 5.5 inches.
        double wi = widthPixels / dm.xdpi;
        double hi = heightPixels / dm.ydpi;
        double x = Math.pow(wi, 2);
        double y = Math.pow(hi, 2);
        double screenInches = Math.sqrt(x + y);
        Float screenWidthDPI = dm.xdpi;
        Float screenHeightDPI = dm.ydpi;
        displaySizeText.setText(String.format("%.1f",screenInches) + getString(R.string.inch));
        // The resolution row uses the window metrics, which can be smaller than the real size used
        // for the diagonal.
        resolutionText.setText(w + " x " + h + getString(R.string.pixel));
        refreshRateText.setText(String.format("%.1f",refreshRate) + " Hz");
        densityText.setText(dens + " dpi");
        pixelDensityText.setText("x: " + String.format("%.1f",screenWidthDPI) + "\n" +
                "y: " + String.format("%.1f",screenHeightDPI));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v=  inflater.inflate(R.layout.activity_display, container, false);

        displaySizeText = v.findViewById(R.id.textDisplaySize);
        resolutionText = v.findViewById(R.id.textDisplayResolution);
        refreshRateText = v.findViewById(R.id.textDisplayRefresh);
        pixelDensityText = v.findViewById(R.id.textDisplayPixel);
        densityText = v.findViewById(R.id.textDisplayDensity);

        glVendorText= v.findViewById(R.id.textDisplaygVendor);
        glRendererText= v.findViewById(R.id.textDisplaygGpu);
        glVersionNameText= v.findViewById(R.id.textDisplaygOpengl);
        glInfoText = v.findViewById(R.id.textDisplaygVersion);


        showDisplayMetrics(getActivity());

        ActivityManager activityManager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo configurationInfo = activityManager.getDeviceConfigurationInfo();
        glInfoBuilder = new StringBuilder();
        glInfoBuilder.append("GL version: ").append(configurationInfo.getGlEsVersion()).append("\n");
        glInfoText.setText(glInfoBuilder.toString());

        // Temporary surface used only to read the GL vendor, renderer and version
        glSurfaceView = new GLSurfaceView(getActivity());
        // setRenderer starts the GL thread. The view is then added next to glInfoText so that a
        // surface is created and onSurfaceCreated is called.
        glSurfaceView.setRenderer(this);
        ((ViewGroup) glInfoText.getParent()).addView(glSurfaceView);


        return v;

    }

    /**
     * Runs on the GL thread, so the view updates are handed to the UI thread with runOnUiThread.
     */
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        final String vendor = gl.glGetString(GL10.GL_VENDOR);
        final String renderer = gl.glGetString(GL10.GL_RENDERER);
        final String version = gl.glGetString(GL10.GL_VERSION);
        glInfoBuilder.append("Vendor ").append(vendor).append("\n");
        glInfoBuilder.append("RENDERER ").append(renderer).append("\n");
        glInfoBuilder.append("VERSION ").append(version).append("\n");
        // The surface can report after the fragment has left its activity; nothing is shown then.
        Activity activity = getActivity();
        if (activity == null)
            return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    glVendorText.setText(vendor);
                    glRendererText.setText(renderer);
                    glVersionNameText.setText(version);
                    glSurfaceView.setVisibility(View.GONE);
                } catch (ActivityNotFoundException | IllegalStateException | IllegalArgumentException |
                        SecurityException | NullPointerException e) {
                    Log.e("exception", e + "");
                }catch (Exception e){
                    Log.e("exception", e + "");
                }
            }
        });
    }

    /**
     * Both frame callbacks are empty because the surface only serves to read GL strings and
     * nothing is drawn.
     */
    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {

    }

    @Override
    public void onDrawFrame(GL10 gl) {
    }


}
