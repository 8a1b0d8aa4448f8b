/*
 * Keeps one design component in a static field as the current drag source, shared by every caller,
 * until it is replaced or cleared.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.dragdrop;

import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;

public class DragDropSource {
	
	private static BaseDesignComponent2 source = null;

	public static void setSource(BaseDesignComponent2 sourceObject) {
		source = sourceObject;
	}

	public static BaseDesignComponent2 getSource() {
		return source;
	}

	/**
	 * After this, getSource returns null until setSource is called again.
	 */
	public static void release() {
		source = null;
	}
	
	

}
