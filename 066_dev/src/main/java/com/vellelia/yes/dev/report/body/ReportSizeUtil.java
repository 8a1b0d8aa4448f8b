package com.vellelia.yes.dev.report.body;

/**
 * Converts between definition units and screen pixels at a ratio of 48 to 127.
 */
public class ReportSizeUtil {
	public static int def2Screen(int defValue) {
		// Integer division runs before the 0.5 is added, so the result truncates: 100 gives 37.
		return (int)(defValue * 48 / 127 + 0.5);
	}
	
	public static int screen2Def(int screenValue) {
		return (int)(screenValue * 127 / 48 + 0.5);
	}
}
