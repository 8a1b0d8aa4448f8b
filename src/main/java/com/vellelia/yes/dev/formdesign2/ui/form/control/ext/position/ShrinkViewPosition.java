/*
 * Integer codes 0 to 4 that name the parts of a shrink view, from collapse view to operation bar.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control.ext.position;

public class ShrinkViewPosition {
	
	public static final int CollapseView = 0;
	
	public static final int ToolBarCollapse = 1;
	
	public static final int ToolBarExpand = 2;
	
	public static final int Root = 3;
	
	public static final int OperationBar = 4;
}
