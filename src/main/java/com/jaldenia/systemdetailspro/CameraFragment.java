/*
 * Lists every camera that the camera2 service reports, in the order of its id list, as one block
 * of text per camera. Each block holds the id with its lens direction, then the sensor's
 * megapixels and pixel size when the sensor reports them, then whether a flash exists. Blocks are
 * separated by a blank line, and the whole text is trimmed. If the service can't be reached, or
 * reading fails before anything was appended, the page shows the not-supported text instead.
 */
package com.jaldenia.systemdetailspro;

import android.app.Fragment;
import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Bundle;
import android.util.Log;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Shows each camera the platform lists: which way it faces, its sensor resolution and whether it
 * has a flash.
 */
public class CameraFragment extends Fragment {
    private TextView cameraText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_camera, container, false);
        cameraText = v.findViewById(R.id.textCamera);

        StringBuilder cameras = new StringBuilder();
        try {
            CameraManager cameraManager = (CameraManager) getActivity().getSystemService(Context.CAMERA_SERVICE);
            for (String cameraId : cameraManager.getCameraIdList()) {
                CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(cameraId);
                Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
                Size pixels = characteristics.get(CameraCharacteristics.SENSOR_INFO_PIXEL_ARRAY_SIZE);
                Boolean flash = characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);

                // Anything other than back or front, including a missing LENS_FACING value, is
                // reported as external.
                String facingName = getString(R.string.external);
                if (facing != null && facing == CameraCharacteristics.LENS_FACING_BACK) {
                    facingName = getString(R.string.back);
                } else if (facing != null && facing == CameraCharacteristics.LENS_FACING_FRONT) {
                    facingName = getString(R.string.front);
                }
                cameras.append(getString(R.string.camera)).append(" ").append(cameraId).append(" (").append(facingName).append(")\n");
                // Megapixels from the sensor's pixel array, e.g. 4000 x 3000 is 12.0 MP.
                if (pixels != null) {
                    cameras.append(getString(R.string.resolution)).append(String.format(" %.1f MP (", pixels.getWidth() * pixels.getHeight() / 1000000f))
                            .append(pixels.getWidth()).append(" x ").append(pixels.getHeight()).append(")\n");
                }
                // A null flash value counts as no flash, because Boolean.TRUE.equals is false for
                // null.
                cameras.append(getString(R.string.flash)).append(" ").append(getString(Boolean.TRUE.equals(flash) ? R.string.yes : R.string.no)).append("\n\n");
            }
        } catch (CameraAccessException | SecurityException | IllegalArgumentException | NullPointerException e) {
            // Any of these failures ends the loop. Cameras already appended are still shown, and
            // when there are none the not-supported text follows.
            Log.e("exception", e + "");
        }

        if (cameras.length() == 0) {
            cameraText.setText(getString(R.string.notsupported));
        } else {
            // Trimming drops the blank line after the last camera, so the text ends in its flash
            // line, e.g. "Flash: No", rather than in two newlines.
            cameraText.setText(cameras.toString().trim());
        }
        return v;
    }
}
