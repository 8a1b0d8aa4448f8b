/*
 * Rich-text editor whose enable flag is passed on to its skin.
 */
package com.vellelia.yes.fxapp.form.control.cx;

public class CxRichEditor extends HTMLEditor {
	public void setEnable(boolean enable){
		((HTMLEditorSkin)this.getSkin()).setEnable(enable);
	}
}
