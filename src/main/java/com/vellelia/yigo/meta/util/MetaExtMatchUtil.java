/*
 * Declares only an empty main method, so running it does nothing.
 */
package com.vellelia.yigo.meta.util;

public class MetaExtMatchUtil {
	public static void main(String[] args) {
	}
}
