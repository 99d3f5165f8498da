/*
 * Listens to one sensor's events and keeps two readings: the first one seen and, among later
 * readings spaced at least 50 ms apart in sensor time, the one farthest in Euclidean distance from
 * the first. The store methods write those readings, with the sensor's type, name and vendor, into
 * a map keyed by the monitor itself. The destructive variant then resets state, so the next event
 * starts a new pair. Equality and hashing use only type, name and vendor, so monitors for the same
 * sensor act as one map key.
 */
package com.pelderix.ads;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class SensorMonitor
			implements SensorEventListener
	{
		private final int type;
		private final String name;
		private final String vendor;
		/**
		 * Wall-clock milliseconds when each slot of sampleValues was last written; clearState
		 * zeroes them.
		 */
		private final long[] eventTimes = new long[2];
		/**
		 * Slot 0 holds the first reading and slot 1 the farthest later one; null means the slot is
		 * not yet filled.
		 */
		private final float[][] sampleValues = new float[2][];
		private long lastTimestamp;
		/**
		 * Distance from slot 0 to the current slot 1; a new reading replaces slot 1 only when it
		 * beats this.
		 */
		private double lastDelta;
		private final int cachedHash;

		/**
		 * Null names become empty strings, so equals and hashCode never dereference null.
		 */
		private SensorMonitor(int sensorType, String sensorName, String sensorVendor) {
			type = sensorType;
			name = sensorName == null ? "" : sensorName;
			vendor = sensorVendor == null ? "" : sensorVendor;

			int hash = 1;
			hash = 31 * hash + type;
			hash = 31 * hash + name.hashCode();
			hash = 31 * hash + vendor.hashCode();
			cachedHash = hash;
		}

		static SensorMonitor fromSensor(Sensor sensor) {
			return new SensorMonitor(sensor.getType(), sensor.getName(), sensor.getVendor());
		}

		/**
		 * When lengths differ, only the common prefix counts; for example (0,0,0) and (3,4) give
		 * sqrt(9+16) = 5.
		 */
		private static double distance(float[] v1, float[] v2) {
			double sum = 0;
			int length = Math.min(v1.length, v2.length);

			for (int i = 0; i < length; ++i) {
				sum += StrictMath.pow(v1[i] - v2[i], 2.0);
			}

			return Math.sqrt(sum);
		}

		private static List<Float> toFloatList(float[] arr) {
			List<Float> out = new ArrayList<>(arr.length);
			for (float v : arr) {
				out.add(Float.valueOf(v));
			}
			return out;
		}

		@Override
		public final void onSensorChanged(SensorEvent ev) {
			if (ev == null || ev.values == null) {
				return;
			}

			Sensor sensor = ev.sensor;
			if (sensor == null || sensor.getName() == null || sensor.getVendor() == null) {
				return;
			}

			int t = ev.sensor.getType();
			String n = ev.sensor.getName();
			String v = ev.sensor.getVendor();
			long timestamp = ev.timestamp;
			float[] values = ev.values;
			// Events from any other sensor are ignored, so one monitor tracks exactly one sensor.
			if (!this.matchesSensor(t, n, v)) {
				return;
			}

			long time = System.currentTimeMillis();
			float[] prevValues = this.sampleValues[0];
			if (prevValues == null) {
				// Copied so later changes to the event's array cannot alter the stored reading.
				this.sampleValues[0] = Arrays.copyOf(values, values.length);
				this.eventTimes[0] = time;
				return;
			}

			float[] endValues = this.sampleValues[1];
			if (endValues != null) {
				// only sample every 50 ms of sensor time (timestamps are in nanoseconds)
				if (timestamp - this.lastTimestamp >= 50000000L) {
					// lastTimestamp is not set when slot 1 is first filled, so after a reset the
					// first check compares against zero.
					this.lastTimestamp = timestamp;
					// A reading equal to the current farthest one only refreshes its time.
					if (Arrays.equals(endValues, values)) {
						this.eventTimes[1] = time;
						return;
					}

					double delta = distance(prevValues, values);
					// keep the sample that lies farthest from the first one
					if (delta > this.lastDelta) {
						this.sampleValues[1] = Arrays.copyOf(values, values.length);
						this.eventTimes[1] = time;
						this.lastDelta = delta;
					}
				}
			} else {
				// The second reading is always accepted, whatever its spacing, and seeds
				// lastDelta; for example, first (0,0,0) and second (1,0,0) give 1, and a later
				// (0,2,0) at distance 2 replaces it.
				float[] copy = Arrays.copyOf(values, values.length);
				this.sampleValues[1] = copy;
				this.eventTimes[1] = time;
				this.lastDelta = distance(prevValues, copy);
			}
		}

		final void collectInto(Map<SensorMonitor, Map<String, Object>> target) {
			this.store(target, true);
		}

		public final void snapshotInto(Map<SensorMonitor, Map<String, Object>> target) {
			this.store(target, false);
		}

		private void store(Map<SensorMonitor, Map<String, Object>> target, boolean destructive) {
			// With a first reading, the entry is overwritten. Without one, any existing entry for
			// an equal monitor is kept, and a bare type/name/vendor entry is added only when none
			// exists.
			if (this.sampleValues[0] != null) {
				target.put(this, this.toMap());
				if (destructive) {
					this.clearState();
				}
			} else if (!target.containsKey(this)) {
				target.put(this, this.toMap());
			}
		}

		private boolean matchesSensor(int t, String n, String v) {
			return type == t && name.equals(n) && vendor.equals(v);
		}

		private Map<String, Object> toMap() {
			// Keys sT, sN and sV are always present; sVS and sVE appear only for filled slots.
			Map<String, Object> m = new HashMap<>(7);
			m.put("sT", Integer.valueOf(this.type));
			m.put("sN", this.name);
			m.put("sV", this.vendor);
			float[] values0 = this.sampleValues[0];
			if (values0 != null) {
				m.put("sVS", toFloatList(values0));
			}

			float[] values1 = this.sampleValues[1];
			if (values1 != null) {
				m.put("sVE", toFloatList(values1));
			}

			return m;
		}

		private void clearState() {
			for (int i = 0; i < 2; ++i) {
				this.sampleValues[i] = null;
			}

			for (int i = 0; i < 2; ++i) {
				this.eventTimes[i] = 0L;
			}

			this.lastDelta = 0.0D;
			this.lastTimestamp = 0L;
		}

		@Override
		public final int hashCode() {
			return this.cachedHash;
		}

		@Override
		public final boolean equals(Object obj) {
			if (obj == this) {
				return true;
			} else if (!(obj instanceof SensorMonitor)) {
				return false;
			} else {
				SensorMonitor other = (SensorMonitor) obj;
				return this.matchesSensor(other.type, other.name, other.vendor);
			}
		}

		@Override
		public final void onAccuracyChanged(Sensor sensor, int accuracy) {
		}
	}
