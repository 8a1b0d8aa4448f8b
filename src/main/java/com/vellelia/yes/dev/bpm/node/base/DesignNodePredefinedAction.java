/*
 * Plain int codes name predefined node actions; Normal (-1) and Empty (0) sit apart from the
 * positive action codes 1 to 12.
 */
package com.vellelia.yes.dev.bpm.node.base;

public class DesignNodePredefinedAction {

	public static final int Normal = -1;

	public static final int Empty = 0;

	public static final int RePosition = 1;

	public static final int NewComponent = 2;

	/**
	 * Codes 3 to 10 cover eight resize directions: corners, edges and sides.
	 */
	public static final int ResizeTopLeft = 3;

	public static final int ResizeTop = 4;

	public static final int ResizeTopRight = 5;

	public static final int ResizeLeft = 6;

	public static final int ResizeBottomLeft = 7;

	public static final int ResizeBottom = 8;

	public static final int ResizeBottomRight = 9;

	public static final int ResizeRight = 10;

	public static final int changeSourcePosition = 11;

	public static final int changeTargetPosition = 12;

}
