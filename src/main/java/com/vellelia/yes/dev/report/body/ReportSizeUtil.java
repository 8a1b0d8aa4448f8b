package com.vellelia.yes.dev.report.body;

/**
 * Converts between definition units and screen pixels at a ratio of 48 to 127.
 */
public class ReportSizeUtil {
	public static int def2Screen(int defValue) {
		// Floating-point division keeps the fraction, so adding 0.5 rounds to nearest: 100 gives 38.
		return (int)(defValue * 48.0 / 127 + 0.5);
	}
	
	public static int screen2Def(int screenValue) {
		return (int)(screenValue * 127.0 / 48 + 0.5);
	}
}
