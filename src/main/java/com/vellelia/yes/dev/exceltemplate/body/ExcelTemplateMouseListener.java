/*
 * Holds a single process-wide mouse capture target in a static field. setCapture replaces any
 * earlier holder, releaseCapture clears it, and getCapture returns null while none is set.
 */
package com.vellelia.yes.dev.exceltemplate.body;

import com.vellelia.yes.dev.exceltemplate.IExcelTemplateMouseListener;

public class ExcelTemplateMouseListener {
	
	private static IExcelTemplateMouseListener captureListener = null;
	
	public static void setCapture(IExcelTemplateMouseListener listener) {
		captureListener = listener;
	}
	
	public static void releaseCapture() {
		captureListener = null;
	}
	
	public static IExcelTemplateMouseListener getCapture() {
		return captureListener;
	}
}
