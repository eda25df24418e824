/* Stand-in for Kotlin's roundToInt, shrunk into a Play services class (f4_2). */
package com.google.android.gms.internal.measurement;

public class f4_2 {

	public static int t(float value) {
		return Math.round(value);
	}

	public static int s(double value) {
		return (int) Math.round(value);
	}
}
