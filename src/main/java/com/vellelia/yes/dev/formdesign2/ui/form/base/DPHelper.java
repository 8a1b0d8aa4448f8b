/*
 * Converts millimetres to pixels at 96 dpi and keeps the ratio of that pixel value to a given
 * pixel size, which trans multiplies into any size.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.base;

public class DPHelper {

	private double ratio = 1.0;
	
	private DPHelper(double ratio) {
		this.ratio = ratio;
	}
	
	private static double mm2pix(double mm) {
		// millimetres to pixels at 96 dpi (25.4 mm per inch)
		double pix = mm * 10 * 96 / 254;
		
		return pix;
	}
	
	/**
	 * For example of(25.4, 48): 25.4 mm maps to 96 pixels, the ratio is 96 / 48 = 2, and trans(10)
	 * returns 20.
	 */
	public static DPHelper of(double mm, double pix) {
		
		double old = mm2pix(mm);
		double ratio = old / pix;
		
		return new DPHelper(ratio);
	}
	
	public double trans(double oldSize) {
		return oldSize * ratio;
	}
	
	public static final void main(String[] args) {
		
		System.out.println(DPHelper.mm2pix(62));
		
	}
}
