/*
 * Keeps one static capture slot shared by all callers. setCapture fills it, getCapture reads it
 * and releaseCapture empties it.
 */
package com.vellelia.yes.dev.report.body;

public class ReportMouseListener {
	private static IReportMouseListener captureListener = null;
	
	public static void setCapture(IReportMouseListener listener) {
		captureListener = listener;
	}
	
	public static void releaseCapture() {
		captureListener = null;
	}
	
	public static IReportMouseListener getCapture() {
		return captureListener;
	}
}
