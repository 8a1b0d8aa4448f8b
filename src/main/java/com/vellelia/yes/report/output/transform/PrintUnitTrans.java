/*
 * Identity unit translator: sizes and font sizes come back unchanged.
 */
package com.vellelia.yes.report.output.transform;

public class PrintUnitTrans implements IUnitTrans {
	@Override
	public int transSize(int systemSize) {
		return systemSize;
	}

	@Override
	public int transFontSize(int fontSize) {
		return fontSize;
	}
	
	/**
	 * Prints (150 * 72) / 254 in integer arithmetic: 10800 / 254 gives 42.
	 */
	public static final void main(String[] args) {
		int size  = 150;
		System.out.println("size = " + (size * 72) / 254);
	}	
}
