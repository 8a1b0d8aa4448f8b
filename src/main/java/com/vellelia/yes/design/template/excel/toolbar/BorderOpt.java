/*
 * Named integer codes 0 through 10 for border placements: full, none, the whole outer frame, each
 * outer side, and then each single side.
 */
package com.vellelia.yes.design.template.excel.toolbar;

public class BorderOpt {
	final static public int FullBorder = 0;
	final static public int NoBorder = 1;
	final static public int FullOutBorder = 2;
	final static public int LeftOutBorder = 3;
	final static public int RightOutBorder = 4;
	final static public int TopOutBorder = 5;
	final static public int BottomOutBorder = 6;
	final static public int LeftBorder = 7;
	final static public int RightBorder = 8;
	final static public int TopBorder = 9;
	final static public int BottomBorder = 10;
}
