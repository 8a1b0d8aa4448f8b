/*
 * Keeps one BaseLayoutComponent in a static slot shared by every caller, and each setSource call
 * replaces the previous value.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.dragdrop;

import com.vellelia.yes.dev.formdesign2.ui.view.base.BaseLayoutComponent;

public class DragDropViewSource {

	private static BaseLayoutComponent source = null;

	public static void setSource(BaseLayoutComponent source) {
		DragDropViewSource.source = source;
	}

	/**
	 * Null until setSource is called, and again after release.
	 */
	public static BaseLayoutComponent getSource() {
		return source;
	}

	public static void release() {
		DragDropViewSource.source = null;
	}
}
