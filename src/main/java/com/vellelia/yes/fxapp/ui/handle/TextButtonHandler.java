/*
 * Runs a text button's click script on its form when the button is clicked. Nothing happens if the
 * button has no metadata, or if its script is missing or has empty content. A script failure is
 * both printed and shown to the user in an exception dialog.
 */
package com.vellelia.yes.fxapp.ui.handle;

import com.vellelia.yes.fxapp.Form;
import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.form.control.IEventHandler;
import com.vellelia.yes.fxapp.ui.dialog.ExceptionDialog;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.component.control.MetaTextButton;

public class TextButtonHandler implements IEventHandler{
	
	private Form form;
	
	public TextButtonHandler(Form form) {
		this.form = form;
	}

	@Override
	public void click(BaseComponent source) {
		
		MetaTextButton metaTextButton = (MetaTextButton)source.getMetaObject();
		if(metaTextButton != null) {
			MetaBaseScript onclick = metaTextButton.getOnClick();
			if(onclick != null && !onclick.getContent().equals("")){
				try {
					form.eval(onclick.getType(), onclick.getContent());
				} catch (Throwable e) {
					e.printStackTrace();
					ExceptionDialog.showException(form, e);
				}
			}
		}
	}

}
