/*
 * Integer codes 0 to 2 for the main, first and second sliding positions.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control.ext.position;

public class SlidingPosition {
	
	public static final int Main = 0;
	
	public static final int First = 1;
	
	public static final int Second = 2;
}
