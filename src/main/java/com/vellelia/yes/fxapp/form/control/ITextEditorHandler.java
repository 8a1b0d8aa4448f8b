package com.vellelia.yes.fxapp.form.control;

import com.vellelia.yes.fxapp.form.base.BaseComponent;

/**
 * What a text editor does when Enter is pressed in it.
 */
public interface ITextEditorHandler {
	/**
	 * source is the editor in which Enter was pressed.
	 */
	public void keyEnter(BaseComponent source);
}
