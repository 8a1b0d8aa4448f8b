package com.vellelia.yes.dev.report.body;

public class DesignReportAction {

	/**
	 * Mouse action codes; the canvas maps each non-empty code to a resize or move cursor, and -1
	 * or Empty falls through to the default cursor.
	 */
	public static final int Empty = 0;				// 无行为
	/**
	 * The _Before variants get the same cursor as their main action when the canvas picks a
	 * cursor.
	 */
	public static final int ColumnResize_Before = 1;// 列改变紧前
	public static final int ColumnResize = 2;		// 列改变
	public static final int RowResize_Before = 3; 	// 行改变紧前
	public static final int RowResize = 4; 			// 行改变
	public static final int NorthWest = 5;			// 西北
	public static final int North = 6;				// 北
	public static final int NorthEast = 7;			// 东北
	public static final int West = 8;				// 西
	public static final int East = 9;				// 东
	public static final int SouthWest = 10;			// 西南
	public static final int South = 11; 			// 南
	public static final int SouthEast = 12;			// 东南
	public static final int Move = 13;				// 移动
}
