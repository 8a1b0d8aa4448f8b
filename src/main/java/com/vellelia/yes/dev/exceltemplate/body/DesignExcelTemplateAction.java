/*
 * Distinct int action codes from 0 to 13, with Empty as zero; they are plain ints rather than an
 * enum, so they can be stored and compared directly.
 */
package com.vellelia.yes.dev.exceltemplate.body;

public class DesignExcelTemplateAction {
	public final static int Empty = 0;
	
	/**
	 * Each resize kind has a separate _Before code, kept one below its main code.
	 */
	public final static int ColumnResize_Before = 1;
	public final static int ColumnResize = 2;
	public final static int RowResize_Before = 3;
	public final static int RowResize = 4;
	
	/**
	 * Eight compass-direction codes run from 5 to 12, followed by Move at 13.
	 */
	public final static int NorthWest = 5;
	public final static int North = 6;
	public final static int NorthEast = 7;
	public final static int West = 8;
	public final static int East = 9;
	public final static int SouthWest = 10;
	public final static int South = 11;
	public final static int SouthEast = 12;
	public final static int Move = 13;
}
