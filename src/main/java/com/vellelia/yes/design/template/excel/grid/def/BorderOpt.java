/*
 * Integer codes naming which borders of a cell or selected range to set, from all borders or none
 * through outer edges to single sides.
 */
package com.vellelia.yes.design.template.excel.grid.def;

public class BorderOpt {

	/**
	 * Values run from 0 to 10 with no gaps, so each option has its own code.
	 */
	public final static int FullBorder = 0;
	public final static int NoBorder = 1;
	public final static int FullOutBorder = 2;
	public final static int LeftOutBorder = 3;
	public final static int RightOutBorder = 4;
	public final static int TopOutBorder = 5;
	public final static int BottomOutBorder = 6;
	public final static int LeftBorder = 7;
	public final static int RightBorder = 8;
	public final static int TopBorder = 9;
	public final static int BottomBorder = 10;

}
