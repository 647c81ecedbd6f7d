/*
 * Shows live readings from up to eighteen device sensors, each with a title view and one or more
 * value views. onCreateView inflates the layout, binds the TextViews and gets the SensorManager.
 * For each sensor type it then either stores the default sensor, registers for its events and
 * shows its name, or shows a not-supported message. onSensorChanged picks a branch by matching
 * event.sensor against the stored fields and writes formatted values into that sensor's views.
 * onResume and onPause register and unregister the listener, and both depend on onCreateView
 * having set sensorManager first.
 */
package com.jaldenia.systemdetailspro;

import android.app.Fragment;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Acts as its own SensorEventListener, so every registration passes this and all events arrive in
 * onSensorChanged.
 */
public class SensorsFragment extends Fragment implements SensorEventListener {

    /**
     * Set only in onCreateView; onResume and onPause dereference it, so they rely on the view
     * having been created first.
     */
    private SensorManager sensorManager;
    /**
     * Each sensor field stays null when the device has no default sensor of that type, so its
     * branch in onSensorChanged is never taken.
     */
    private Sensor accelerometer, magnetometer, uncalibratedMagnetometer, proximity;
    private Sensor gyroscope, uncalibratedGyroscope, light, orientation;
    private Sensor rotationVector, gameRotationVector, linearAcceleration, gravity, geoRotationVector;
    private Sensor stepCounter, ambientTemperature, pressure, relativeHumidity, deviceTemperature;

    /**
     * Title views receive the sensor's name; value views receive formatted readings, or the
     * not-supported text when the sensor is absent.
     */
    private TextView accelerometerTitle, accelerometerXLabel;
    private TextView accelerometerXValue, accelerometerYValue, accelerometerZValue;
    private TextView magnetometerTitle, magnetometerX, magnetometerY, magnetometerZ;
    private TextView rawMagnetometerTitle, rawMagnetometerX, rawMagnetometerY, rawMagnetometerZ;
    private TextView proximityTitle, proximityValue;
    private TextView gyroscopeTitle, gyroscopeX;
    private TextView rawGyroscopeTitle, rawGyroscopeX;
    private TextView lightTitle, lightValue;
    private TextView orientationTitle, orientationAzimuth, orientationPitch, orientationRoll;
    private TextView rotationVectorTitle, rotationVectorX, rotationVectorY, rotationVectorZ;
    private TextView gameRotationTitle, gameRotationX, gameRotationY, gameRotationZ;
    private TextView linearAccelerationTitle, linearAccelerationX, linearAccelerationY, linearAccelerationZ;
    private TextView gravityTitle, gravityX, gravityY, gravityZ;
    private TextView geoRotationTitle, geoRotationX, geoRotationY, geoRotationZ;
    private TextView stepCounterTitle, stepCounterValue;
    private TextView ambientTemperatureTitle, ambientTemperatureValue;
    private TextView ambientPressureTitle, ambientPressureValue;
    private TextView ambientHumidityTitle, ambientHumidityValue;
    private TextView deviceTemperatureTitle, deviceTemperatureValue;

    /**
     * Only rotationVector's branch passes these to SensorManager, and nothing in the shown code
     * writes readings into them.
     */
    private final float[] accelerometerValues = new float[3];
    private final float[] magneticValues = new float[3];
    private final float[] rotationMatrix = new float[9];
    private final float[] orientationAngles = new float[3];
    /**
     * Zero means no gyroscope event has been handled yet, so the first event only records its time
     * and produces no output.
     */
    private float gyroTimestamp;
    /**
     * Laid out as x, y, z, w, the order getRotationMatrixFromVector reads; rebuilt from scratch on
     * every gyroscope event after the first.
     */
    private final float[] rotationQuaternion = new float[4];

    /**
     * Subtracted from each accelerometer reading; nothing here assigns them, so they keep Java's
     * default of 0.
     */
    private float accelerometerBaseX;
    private float accelerometerBaseY;
    private float accelerometerBaseZ;
    /**
     * Hold the last displayed accelerometer deltas and are overwritten on every accelerometer
     * event.
     */
    private float deltaX = 0.f;
    private float deltaY = 0.f;
    private float deltaZ = 0.f;

    /**
     * Removes this listener from every sensor in one call, including the registrations made in
     * onCreateView.
     */
    @Override
    public void onPause() {
        super.onPause();
        sensorManager.unregisterListener(this);
    }

    /**
     * Registers every sensor field again: the accelerometer at SENSOR_DELAY_GAME and the rest at
     * SENSOR_DELAY_NORMAL. sensorManager must already be set by onCreateView. Fields left null for
     * absent sensors make registerListener return false, so those sensors are skipped.
     */
    @Override
    public void onResume() {
        super.onResume();
        sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
        sensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_NORMAL);
        sensorManager.registerListener(this, uncalibratedMagnetometer, SensorManager.SENSOR_DELAY_NORMAL);
        sensorManager.registerListener(this, proximity, SensorManager.SENSOR_DELAY_NORMAL);
        sensorManager.registerListener(this, gyroscope, SensorManager.SENSOR_DELAY_NORMAL);
        sensorManager.registerListener(this, uncalibratedGyroscope, SensorManager.SENSOR_DELAY_NORMAL);
        sensorManager.registerListener(this, light, SensorManager.SENSOR_DELAY_NORMAL);
        sensorManager.registerListener(this, orientation, SensorManager.SENSOR_DELAY_NORMAL);
        sensorManager.registerListener(this, rotationVector, SensorManager.SENSOR_DELAY_NORMAL);
        sensorManager.registerListener(this, gameRotationVector, SensorManager.SENSOR_DELAY_NORMAL);
        sensorManager.registerListener(this, linearAcceleration, SensorManager.SENSOR_DELAY_NORMAL);
        sensorManager.registerListener(this, gravity, SensorManager.SENSOR_DELAY_NORMAL);
        sensorManager.registerListener(this, geoRotationVector, SensorManager.SENSOR_DELAY_NORMAL);
        sensorManager.registerListener(this, stepCounter, SensorManager.SENSOR_DELAY_NORMAL);
        sensorManager.registerListener(this, ambientTemperature, SensorManager.SENSOR_DELAY_NORMAL);
        sensorManager.registerListener(this, pressure, SensorManager.SENSOR_DELAY_NORMAL);
        sensorManager.registerListener(this, relativeHumidity, SensorManager.SENSOR_DELAY_NORMAL);
        sensorManager.registerListener(this, deviceTemperature, SensorManager.SENSOR_DELAY_NORMAL);
    }

    /**
     * Inflates the layout, binds every view, and sets up each sensor. Binding must come first,
     * because the else branches below write into the value views.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.activity_sensors, container, false);

        accelerometerTitle = view.findViewById(R.id.sensors_acc);
        accelerometerXLabel = view.findViewById(R.id.textAccX);
        TextView accelerometerYLabel = view.findViewById(R.id.textAccY);
        TextView accelerometerZLabel = view.findViewById(R.id.textAccZ);
        magnetometerTitle = view.findViewById(R.id.sensors_mgnt);
        magnetometerX = view.findViewById(R.id.textMgntX);
        magnetometerY = view.findViewById(R.id.textMgntY);
        magnetometerZ = view.findViewById(R.id.textMgntZ);
        rawMagnetometerTitle = view.findViewById(R.id.sensors_mgntraw);
        rawMagnetometerX = view.findViewById(R.id.textMgntRawX);
        rawMagnetometerY = view.findViewById(R.id.textMgntRawY);
        rawMagnetometerZ = view.findViewById(R.id.textMgntRawZ);
        proximityTitle = view.findViewById(R.id.sensors_proximity);
        proximityValue = view.findViewById(R.id.textProximity);
        gyroscopeTitle = view.findViewById(R.id.sensors_gyrs);
        gyroscopeX = view.findViewById(R.id.textGyrsX);
        rawGyroscopeTitle = view.findViewById(R.id.sensors_gyrsraw);
        rawGyroscopeX = view.findViewById(R.id.textGyrsRawX);
        TextView rawGyroscopeY = view.findViewById(R.id.textGyrsRawY);
        TextView rawGyroscopeZ = view.findViewById(R.id.textGyrsRawZ);
        lightTitle = view.findViewById(R.id.sensors_light);
        lightValue = view.findViewById(R.id.textLight);
        orientationTitle = view.findViewById(R.id.sensors_orient);
        orientationAzimuth = view.findViewById(R.id.textOrientX);
        orientationPitch = view.findViewById(R.id.textOrientY);
        orientationRoll = view.findViewById(R.id.textOrientZ);
        rotationVectorTitle = view.findViewById(R.id.sensors_rotation);
        rotationVectorX = view.findViewById(R.id.textRotationX);
        rotationVectorY = view.findViewById(R.id.textRotationY);
        rotationVectorZ = view.findViewById(R.id.textRotationZ);
        gameRotationTitle = view.findViewById(R.id.sensors_rotationgame);
        gameRotationX = view.findViewById(R.id.textRotationGameX);
        gameRotationY = view.findViewById(R.id.textRotationGameY);
        gameRotationZ = view.findViewById(R.id.textRotationGameZ);
        linearAccelerationTitle = view.findViewById(R.id.sensors_linacc);
        linearAccelerationX = view.findViewById(R.id.textLinAccX);
        linearAccelerationY = view.findViewById(R.id.textLinAccY);
        linearAccelerationZ = view.findViewById(R.id.textLinAccZ);
        gravityTitle = view.findViewById(R.id.sensors_gravity);
        gravityX = view.findViewById(R.id.textGravityX);
        gravityY = view.findViewById(R.id.textGravityY);
        gravityZ = view.findViewById(R.id.textGravityZ);
        geoRotationTitle = view.findViewById(R.id.sensors_georotation);
        geoRotationX = view.findViewById(R.id.textGeoRotationX);
        geoRotationY = view.findViewById(R.id.textGeoRotationY);
        geoRotationZ = view.findViewById(R.id.textGeoRotationZ);
        stepCounterTitle = view.findViewById(R.id.sensors_stepcounter);
        stepCounterValue = view.findViewById(R.id.textStepCounter);
        ambientTemperatureTitle = view.findViewById(R.id.sensors_ambienttemperature);
        ambientTemperatureValue = view.findViewById(R.id.textAmbientTemperature);
        ambientPressureTitle = view.findViewById(R.id.sensors_ambientpressure);
        ambientPressureValue = view.findViewById(R.id.textAmbientPressure);
        ambientHumidityTitle = view.findViewById(R.id.sensors_ambienthumidity);
        ambientHumidityValue = view.findViewById(R.id.textAmbientHumidity);
        deviceTemperatureTitle = view.findViewById(R.id.sensors_devicetemperature);
        deviceTemperatureValue = view.findViewById(R.id.textDeviceTemperature);
        // These three reuse the ids textAccX, textAccY and textAccZ, so accelerometerXValue is the
        // same view as accelerometerXLabel. The not-supported text and live readings therefore
        // share one view.
        accelerometerXValue = view.findViewById(R.id.textAccX);
        accelerometerYValue = view.findViewById(R.id.textAccY);
        accelerometerZValue = view.findViewById(R.id.textAccZ);

        // getSystemService returns Object, so a cast is needed; getActivity is expected to be
        // non-null here because onCreateView runs while the fragment is attached.
        sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);

        // Every block below follows one pattern. getDefaultSensor is queried once to test presence
        // and again to store the sensor. The listener is registered at SENSOR_DELAY_NORMAL and the
        // title shows the sensor's name. If the sensor is absent, the field stays null, the title
        // keeps its layout text and the first value view shows the not-supported string.
        if (sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null) {
            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
            accelerometerTitle.setText(accelerometer.getName());
        } else {
            // Written through the label field, which refers to the same view accelerometerXValue
            // later updates.
            accelerometerXLabel.setText(getString(R.string.notsupported));
        }
        if (sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD) != null) {
            magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
            sensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_NORMAL);
            magnetometerTitle.setText(magnetometer.getName());
        } else {
            magnetometerX.setText(getString(R.string.notsupported));
        }
        if (sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD_UNCALIBRATED) != null) {
            uncalibratedMagnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD_UNCALIBRATED);
            sensorManager.registerListener(this, uncalibratedMagnetometer, SensorManager.SENSOR_DELAY_NORMAL);
            rawMagnetometerTitle.setText(uncalibratedMagnetometer.getName());
        } else {
            rawMagnetometerX.setText(getString(R.string.notsupported));
        }
        if (sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY) != null) {
            proximity = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
            sensorManager.registerListener(this, proximity, SensorManager.SENSOR_DELAY_NORMAL);
            proximityTitle.setText(proximity.getName());
        } else {
            proximityValue.setText(getString(R.string.notsupported));
        }
        if (sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE) != null) {
            gyroscope = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
            sensorManager.registerListener(this, gyroscope, SensorManager.SENSOR_DELAY_NORMAL);
            gyroscopeTitle.setText(gyroscope.getName());
        } else {
            gyroscopeX.setText(getString(R.string.notsupported));
        }
        if (sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE_UNCALIBRATED) != null) {
            uncalibratedGyroscope = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE_UNCALIBRATED);
            sensorManager.registerListener(this, uncalibratedGyroscope, SensorManager.SENSOR_DELAY_NORMAL);
            rawGyroscopeTitle.setText(uncalibratedGyroscope.getName());
        } else {
            rawGyroscopeX.setText(getString(R.string.notsupported));
        }
        if (sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT) != null) {
            light = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
            sensorManager.registerListener(this, light, SensorManager.SENSOR_DELAY_NORMAL);
            lightTitle.setText(light.getName());
        } else {
            lightValue.setText(getString(R.string.notsupported));
        }
        // TYPE_ORIENTATION is a deprecated Android sensor type; on devices that still report it,
        // its values are degrees.
        if (sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION) != null) {
            orientation = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
            sensorManager.registerListener(this, orientation, SensorManager.SENSOR_DELAY_NORMAL);
            orientationTitle.setText(orientation.getName());
        } else {
            // Only the azimuth view gets the message; the pitch and roll views keep their layout
            // text.
            orientationAzimuth.setText(getString(R.string.notsupported));
        }
        if (sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR) != null) {
            rotationVector = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
            sensorManager.registerListener(this, rotationVector, SensorManager.SENSOR_DELAY_NORMAL);
            rotationVectorTitle.setText(rotationVector.getName());
        } else {
            rotationVectorX.setText(getString(R.string.notsupported));
        }
        if (sensorManager.getDefaultSensor(Sensor.TYPE_GAME_ROTATION_VECTOR) != null) {
            gameRotationVector = sensorManager.getDefaultSensor(Sensor.TYPE_GAME_ROTATION_VECTOR);
            sensorManager.registerListener(this, gameRotationVector, SensorManager.SENSOR_DELAY_NORMAL);
            gameRotationTitle.setText(gameRotationVector.getName());
        } else {
            gameRotationX.setText(getString(R.string.notsupported));
        }
        if (sensorManager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION) != null) {
            linearAcceleration = sensorManager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION);
            sensorManager.registerListener(this, linearAcceleration, SensorManager.SENSOR_DELAY_NORMAL);
            linearAccelerationTitle.setText(linearAcceleration.getName());
        } else {
            linearAccelerationX.setText(getString(R.string.notsupported));
        }
        if (sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY) != null) {
            gravity = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
            sensorManager.registerListener(this, gravity, SensorManager.SENSOR_DELAY_NORMAL);
            gravityTitle.setText(gravity.getName());
        } else {
            gravityX.setText(getString(R.string.notsupported));
        }
        if (sensorManager.getDefaultSensor(Sensor.TYPE_GEOMAGNETIC_ROTATION_VECTOR) != null) {
            geoRotationVector = sensorManager.getDefaultSensor(Sensor.TYPE_GEOMAGNETIC_ROTATION_VECTOR);
            sensorManager.registerListener(this, geoRotationVector, SensorManager.SENSOR_DELAY_NORMAL);
            geoRotationTitle.setText(geoRotationVector.getName());
        } else {
            geoRotationX.setText(getString(R.string.notsupported));
        }
        // The step counter reports the total number of steps since the last reboot, not steps
        // counted while this screen is open.
        if (sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER) != null) {
            stepCounter = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
            sensorManager.registerListener(this, stepCounter, SensorManager.SENSOR_DELAY_NORMAL);
            stepCounterTitle.setText(stepCounter.getName());
        } else {
            stepCounterValue.setText(getString(R.string.notsupported));
        }
        if (sensorManager.getDefaultSensor(Sensor.TYPE_AMBIENT_TEMPERATURE) != null) {
            ambientTemperature = sensorManager.getDefaultSensor(Sensor.TYPE_AMBIENT_TEMPERATURE);
            sensorManager.registerListener(this, ambientTemperature, SensorManager.SENSOR_DELAY_NORMAL);
            ambientTemperatureTitle.setText(ambientTemperature.getName());
        } else {
            ambientTemperatureValue.setText(getString(R.string.notsupported));
        }
        if (sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE) != null) {
            pressure = sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE);
            sensorManager.registerListener(this, pressure, SensorManager.SENSOR_DELAY_NORMAL);
            ambientPressureTitle.setText(pressure.getName());
        } else {
            ambientPressureValue.setText(getString(R.string.notsupported));
        }
        if (sensorManager.getDefaultSensor(Sensor.TYPE_RELATIVE_HUMIDITY) != null) {
            relativeHumidity = sensorManager.getDefaultSensor(Sensor.TYPE_RELATIVE_HUMIDITY);
            sensorManager.registerListener(this, relativeHumidity, SensorManager.SENSOR_DELAY_NORMAL);
            ambientHumidityTitle.setText(relativeHumidity.getName());
        } else {
            ambientHumidityValue.setText(getString(R.string.notsupported));
        }
        // TYPE_TEMPERATURE is the deprecated device-temperature type, kept apart from
        // TYPE_AMBIENT_TEMPERATURE above.
        if (sensorManager.getDefaultSensor(Sensor.TYPE_TEMPERATURE) != null) {
            deviceTemperature = sensorManager.getDefaultSensor(Sensor.TYPE_TEMPERATURE);
            sensorManager.registerListener(this, deviceTemperature, SensorManager.SENSOR_DELAY_NORMAL);
            deviceTemperatureTitle.setText(deviceTemperature.getName());
        } else {
            deviceTemperatureValue.setText(getString(R.string.notsupported));
        }
        // Returned to the framework, which places it in the container; the fields above keep
        // references to its child views.
        return view;
    }

    /**
     * Compares event.sensor by reference against the stored fields in the order shown. The first
     * match handles the event, and an event that matches no field changes nothing. Each branch
     * reads values[0..2], or only values[0] for single-value sensors, and formats them with
     * String.format in the default locale, so the decimal separator follows the device locale.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        Sensor sensor = event.sensor;
        float axisX, axisY, axisZ;
        if (sensor == accelerometer) {
            accelerometerXValue.setText("0.0");
            accelerometerYValue.setText("0.0");
            accelerometerZValue.setText("0.0");
            // With the base fields at 0, each delta is simply the absolute reading. For example, a
            // Z reading of -9.81 is shown as "Z= 9.81 m/s²".
            deltaX = Math.abs(accelerometerBaseX - event.values[0]);
            deltaY = Math.abs(accelerometerBaseY - event.values[1]);
            deltaZ = Math.abs(accelerometerBaseZ - event.values[2]);
            // X and Y deltas below 2 m/s² are shown as zero, so 1.5 becomes 0.00 while -3.2 shows
            // as 3.20. Z has no such cut-off, so a phone lying flat still shows gravity on Z.
            if (deltaX < 2)
                deltaX = 0;
            if (deltaY < 2)
                deltaY = 0;
            accelerometerXValue.setText("X= " + String.format("%.2f", deltaX) + " m/s²");
            accelerometerYValue.setText("Y= " + String.format("%.2f", deltaY) + " m/s²");
            accelerometerZValue.setText("Z= " + String.format("%.2f", deltaZ) + " m/s²");
        } else if (sensor == magnetometer) {
            axisX = event.values[0];
            axisY = event.values[1];
            axisZ = event.values[2];
            magnetometerX.setText(String.format("%.1f", axisX) + " µT");
            magnetometerY.setText(String.format("%.1f", axisY) + " µT");
            magnetometerZ.setText(String.format("%.1f", axisZ) + " µT");
        } else if (sensor == uncalibratedMagnetometer) {
            axisX = event.values[0];
            axisY = event.values[1];
            axisZ = event.values[2];
            rawMagnetometerX.setText(String.format("%.1f", axisX) + " µT");
            rawMagnetometerY.setText(String.format("%.1f", axisY) + " µT");
            rawMagnetometerZ.setText(String.format("%.1f", axisZ) + " µT");
        } else if (sensor == proximity) {
            // Android reports proximity in centimetres; many sensors report only a near and a far
            // value, so the number may be one of two values.
            float distance = event.values[0];
            proximityValue.setText("Bring hand closer than " + String.format("%.1f", distance) + " cm");
        } else if (sensor == light) {
            float lux = event.values[0];
            lightValue.setText(String.format("%.1f", lux) + " lux");
        } else if (sensor == gyroscope) {
            // Integrate the angular speed over the time step into a rotation quaternion
            if (gyroTimestamp != 0) {
                // Timestamps are in nanoseconds, so the difference times 1e-9 gives seconds: a gap
                // of 20,000,000 ns gives dT = 0.02 s.
                final float dT = (event.timestamp - gyroTimestamp) * (1.0f / 1000000000.0f);
                axisX = event.values[0];
                axisY = event.values[1];
                axisZ = event.values[2];
                // The length of the angular-velocity vector is the rotation speed in rad/s; the
                // axes are then divided by it to get a unit rotation axis.
                float omegaMagnitude = (float) Math.sqrt(axisX * axisX + axisY * axisY + axisZ * axisZ);
                // Below this threshold the axes are left unnormalised to avoid dividing by nearly
                // zero. The sine of the tiny half-angle is then about 0, so the quaternion comes
                // out close to (0, 0, 0, 1), meaning no rotation.
                if (omegaMagnitude > 0.00001) {
                    axisX /= omegaMagnitude;
                    axisY /= omegaMagnitude;
                    axisZ /= omegaMagnitude;
                }
                // The rotation over the step is speed times dT, and a quaternion uses half that
                // angle. For example, spinning at 1 rad/s about Z for 0.02 s gives thetaOverTwo
                // 0.01, sin 0.0100 and cos 0.99995, so the quaternion is (0, 0, 0.0100, 0.99995).
                float thetaOverTwo = omegaMagnitude * dT / 2.0f;
                float sinThetaOverTwo = (float) Math.sin(thetaOverTwo);
                float cosThetaOverTwo = (float) Math.cos(thetaOverTwo);
                rotationQuaternion[0] = sinThetaOverTwo * axisX;
                rotationQuaternion[1] = sinThetaOverTwo * axisY;
                rotationQuaternion[2] = sinThetaOverTwo * axisZ;
                rotationQuaternion[3] = cosThetaOverTwo;
                // Shows the raw rad/s values from the event, not the normalised axes, and only
                // when a previous timestamp existed.
                gyroscopeX.setText("X= " + String.format("%.2f", event.values[0]) + " rad/s Y= " + String.format("%.2f", event.values[1]) + " rad/s" +
                        " Z= " + String.format("%.2f", event.values[2]) + " rad/s");
            }
            // Recorded after the delta is computed, so the next event measures its time step from
            // this one.
            gyroTimestamp = event.timestamp;
            float[] rotationMatrix = new float[9];
            SensorManager.getRotationMatrixFromVector(rotationMatrix, rotationQuaternion);
        } else if (sensor == uncalibratedGyroscope) {
            // Uncalibrated gyroscope events also carry drift estimates in values[3..5]; only the
            // uncorrected rates in the first three values are shown.
            axisX = event.values[0];
            axisY = event.values[1];
            axisZ = event.values[2];
            rawGyroscopeX.setText("X= " + String.format("%.2f", axisX) + " rad/s Y= " + String.format("%.2f", axisY) + " rad/s" +
                    " Z= " + String.format("%.2f", axisZ) + " rad/s");
        } else if (sensor == orientation) {
            axisX = event.values[0];
            axisY = event.values[1];
            axisZ = event.values[2];
            orientationAzimuth.setText("Azimuth: " + String.format("%.2f", axisX) + "°");
            orientationPitch.setText("Pitch: " + String.format("%.2f", axisY) + "°");
            orientationRoll.setText("Roll: " + String.format("%.2f", axisZ) + "°");
        } else if (sensor == rotationVector) {
            SensorManager.getRotationMatrix(rotationMatrix, null,
                    accelerometerValues, magneticValues);
            SensorManager.getOrientation(rotationMatrix, orientationAngles);
            // For the rotation-vector types Android defines values[0..2] as the axis components
            // scaled by sin(θ/2); the optional scalar part in values[3] is not shown.
            axisX = event.values[0];
            axisY = event.values[1];
            axisZ = event.values[2];
            rotationVectorX.setText("X=" + String.format("%.1f", axisX));
            rotationVectorY.setText("Y=" + String.format("%.1f", axisY));
            rotationVectorZ.setText("Z=" + String.format("%.1f", axisZ));
        } else if (sensor == gameRotationVector) {
            // The game rotation vector is computed without the magnetometer, so its yaw drifts
            // instead of pointing to magnetic north.
            axisX = event.values[0];
            axisY = event.values[1];
            axisZ = event.values[2];
            gameRotationX.setText("X=" + String.format("%.1f", axisX));
            gameRotationY.setText("Y=" + String.format("%.1f", axisY));
            gameRotationZ.setText("Z=" + String.format("%.1f", axisZ));
        } else if (sensor == linearAcceleration) {
            // Linear acceleration is acceleration with gravity removed; it is shown with one
            // decimal and no unit.
            axisX = event.values[0];
            axisY = event.values[1];
            axisZ = event.values[2];
            linearAccelerationX.setText("X=" + String.format("%.1f", axisX));
            linearAccelerationY.setText("Y=" + String.format("%.1f", axisY));
            linearAccelerationZ.setText("Z=" + String.format("%.1f", axisZ));
        } else if (sensor == gravity) {
            // The gravity sensor isolates the gravity component, so a device lying flat shows
            // roughly 9.8 m/s² on Z.
            axisX = event.values[0];
            axisY = event.values[1];
            axisZ = event.values[2];
            gravityX.setText("X=" + String.format("%.1f", axisX) + " m/s²");
            gravityY.setText("Y=" + String.format("%.1f", axisY) + " m/s²");
            gravityZ.setText("Z=" + String.format("%.1f", axisZ) + " m/s²");
        } else if (sensor == geoRotationVector) {
            // The geomagnetic rotation vector uses the magnetometer instead of the gyroscope; its
            // display follows the same format as the other rotation vectors.
            axisX = event.values[0];
            axisY = event.values[1];
            axisZ = event.values[2];
            geoRotationX.setText("X=" + String.format("%.1f", axisX));
            geoRotationY.setText("Y=" + String.format("%.1f", axisY));
            geoRotationZ.setText("Z=" + String.format("%.1f", axisZ));
        } else if (sensor == stepCounter) {
            float step = event.values[0];
            // The step counter reports a float holding a whole number, so a reading of 1234 is
            // shown as "1234.0 Steps".
            stepCounterValue.setText(String.format("%.1f", step) + " Steps");
        } else if (sensor == ambientTemperature) {
            float temperature = event.values[0];
            ambientTemperatureValue.setText(String.format("%.1f", temperature) + " °C");
        } else if (sensor == pressure) {
            // Android reports pressure in hectopascals despite the local name, e.g. about 1013.2
            // hPa at sea level.
            float atmospheres = event.values[0];
            ambientPressureValue.setText(String.format("%.1f", atmospheres) + " hPa");
        } else if (sensor == relativeHumidity) {
            float humidity = event.values[0];
            // Relative humidity in percent, shown with one decimal.
            ambientHumidityValue.setText(String.format("%.1f", humidity) + " %");
        } else if (sensor == deviceTemperature) {
            float temperature = event.values[0];
            deviceTemperatureValue.setText(String.format("%.1f", temperature) + " °C");
        }
    }

    /**
     * Required by SensorEventListener; accuracy changes are ignored, so readings are shown
     * whatever their reported accuracy.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
