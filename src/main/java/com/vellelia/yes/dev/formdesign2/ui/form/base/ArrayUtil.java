/*
 * Builds boxed Integer and Double arrays and Double lists with every slot set to one value, pads a
 * list up to a length, and sums a list. A length of zero gives an empty result; a negative length
 * makes the array builders throw.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.base;

import java.util.ArrayList;

public class ArrayUtil {
	public static Integer[] newIntArray(int len, int value) {
		Integer[] result = new Integer[len];
		for(int i = 0; i < len; i++) {
			result[i] = value;
		}
		return result;
	}
	
	public static Double[] newDoubleArray(int len, double value) {
		Double[] result = new Double[len];
		for(int i = 0; i < len; i++) {
			result[i] = value;
		}
		return result;
	}
	public static Double[] newDoubleArray(int len) {
		Double[] result = new Double[len];
		for(int i = 0; i < len; i++) {
			result[i] = 0.0;
		}
		return result;
	}
	
	public static ArrayList<Double> newDoubleArrayList(int len, double value) {
		ArrayList<Double> result = new ArrayList<>();
		for(int i = 0; i < len; i++) {
			result.add(value);
		}
		return result;
		
	}

	/**
	 * Only appends: a list of size 2 with len 5 gets three copies of value, and a list already at
	 * or past len is left unchanged.
	 */
	public static void ensureDoubleArrayList(ArrayList<Double> _array, int len, double value) {
		for(int i = _array.size(); i < len; i++) {
			_array.add(value);
		}
	}

	public static double sumDoubleArrayList(ArrayList<Double> array) {
		double sum = 0;
		// Each element is unboxed, so a null entry throws NullPointerException; an empty list sums
		// to 0.
		for(Double d : array) {
			sum += d;
		}
		
		return sum;
	}
	

}
