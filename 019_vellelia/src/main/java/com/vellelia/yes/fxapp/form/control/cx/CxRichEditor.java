package com.vellelia.yes.fxapp.form.control.cx;

/**
 * HTML editor whose enable state is passed to its skin, which must be an HTMLEditorSkin.
 */
public class CxRichEditor extends HTMLEditor {

	public void setEnable(boolean enabled) {
		((HTMLEditorSkin) getSkin()).setEnable(enabled);
	}

}
