/*
 * Turns accelerometer readings into shake callbacks. resume registers for the default
 * accelerometer when one exists, and pause unregisters. Each reading is compared with the one
 * before it, and three strong changes within a second of the first one fire onShake once.
 */
package nate.radebaugh.android.farklefunfree;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Listens to the accelerometer and reports a shake: a few quick, strong changes of acceleration
 * within a short time.
 */
public class ShakeListener implements SensorEventListener {
	private static final float FORCE_THRESHOLD = 10;
	private static final int SHAKE_COUNT = 3;
	private static final long SHAKE_DURATION = 1000;
	
	public interface OnShakeListener {
		void onShake();
	}
	
	private SensorManager sensorManager = null;
	private OnShakeListener shakeListener = null;
	private float[] lastValues = null;
	private int count = 0;
	private long firstChangeTime = 0;
	
	public ShakeListener(Context context) {
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
	}
	
	public void setOnShakeListener(OnShakeListener listener) {
		shakeListener = listener;
	}
	
	public void resume() {
		Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (accelerometer != null) {
			sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
		}
	}
	
	public void pause() {
		sensorManager.unregisterListener(this);
	}
	
	public void onSensorChanged(SensorEvent event) {
		// Event time is in nanoseconds; dividing gives milliseconds to compare with
		// SHAKE_DURATION.
		long now = event.timestamp / 1000000;
		// The copy is kept as the previous reading, so it must not share the event's array.
		float[] values = event.values.clone();
		if (lastValues != null) {
			// The sum of the change on each axis: x going from 15 to -15 gives 30, which is above
			// 10.
			float change = Math.abs(values[0] - lastValues[0]) + Math.abs(values[1] - lastValues[1]) + Math.abs(values[2] - lastValues[2]);
			if (change > FORCE_THRESHOLD) {
				// A change more than 1000 ms after the window's first change opens a new window
				// that starts from this change.
				if (count == 0 || now - firstChangeTime > SHAKE_DURATION) {
					count = 0;
					firstChangeTime = now;
				}
				count++;
				if (count >= SHAKE_COUNT) {
					// Resetting means a further shake needs three more strong changes.
					count = 0;
					if (shakeListener != null) {
						shakeListener.onShake();
					}
				}
			}
		}
		lastValues = values;
	}
	
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
