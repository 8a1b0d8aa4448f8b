/*
 * Plain int codes for edit actions on design nodes; nothing enforces uniqueness, so a new code
 * needs an unused number.
 */
package com.vellelia.yes.dev.bpm.node;

public class BPMPredefinedAction {
	public final static int Undefined = -1;
	public final static int Empty = 0;
	public final static int RePosition = 1;
	public final static int NewComponent = 2;
	/**
	 * Codes 3 to 10 cover the eight edge and corner resize handles.
	 */
	public final static int ResizeTopLeft = 3;
	public final static int ResizeTop = 4;
	public final static int ResizeTopRight = 5;
	public final static int ResizeLeft = 6;
	public final static int ResizeBottomLeft = 7;
	public final static int ResizeBottom = 8;
	public final static int ResizeBottomRight = 9;
	public final static int ResizeRight = 10;
	public final static int ChangeRowHeight = 11;
	public final static int ChangeColumnWidth = 12;
	
	/**
	 * These lowercase names continue the numbering from 13.
	 */
	public final static int changeSplitPosition = 13;
	public final static int changeSourcePosition = 14;
	public final static int changeTargetPosition = 15;

}
