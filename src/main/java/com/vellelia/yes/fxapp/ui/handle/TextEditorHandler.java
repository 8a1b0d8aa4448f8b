/*
 * Runs a text editor's key-enter script on its form when Enter is handled. An editor with no
 * metadata, or with a missing or empty script, does nothing. A script failure is only printed to
 * the error stream and is never shown to the user.
 */
package com.vellelia.yes.fxapp.ui.handle;

import com.vellelia.yes.fxapp.Form;
import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.form.control.ITextEditorHandler;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.component.control.MetaTextEditor;

public class TextEditorHandler implements ITextEditorHandler {

	private Form form;
	
	public TextEditorHandler(Form form) {
		this.form = form;
	}
	@Override
	public void keyEnter(BaseComponent source) {
		MetaTextEditor metaTextEditor = (MetaTextEditor)source.getMetaObject();
		if(metaTextEditor != null) {
			MetaBaseScript keyEnter = metaTextEditor.getKeyEnter();
			if(keyEnter != null && !keyEnter.isEmpty()) {
				try {
					form.eval(keyEnter.getType(), keyEnter.getContent());
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		}
	}
}
