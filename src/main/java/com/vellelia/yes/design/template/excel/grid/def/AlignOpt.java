/*
 * Integer codes for horizontal alignment (0 to 2) and vertical alignment (3 to 5) of grid cell
 * content.
 */
package com.vellelia.yes.design.template.excel.grid.def;

public class AlignOpt {
	public final static int LeftAlign = 0;
	public final static int CenterAlign = 1;
	public final static int RightAlign = 2;
	
	public final static int TopAlign = 3;
	public final static int VCenterAlign = 4;
	public final static int BottomAlign = 5;

}
