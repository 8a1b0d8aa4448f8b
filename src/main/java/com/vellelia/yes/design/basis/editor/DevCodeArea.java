/*
 * A code area that handles Esc by hiding its popup window, if one is currently open.
 */
package com.vellelia.yes.design.basis.editor;

import com.vellelia.yes.editor.richtext.CodeArea;

public class DevCodeArea extends CodeArea implements IDevEscEventHandler {

	@Override
	public void fireEscPressed() {
		if(getPopupWindow() != null) {
			getPopupWindow().hide();
		}
	}

}
