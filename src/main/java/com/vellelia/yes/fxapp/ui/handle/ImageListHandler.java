/*
 * Handles an image list click: the script is taken from the properties of the source's
 * MetaImageList and evaluated on the form. An absent or empty script is ignored, and a failure is
 * printed and shown in an exception dialog.
 */
package com.vellelia.yes.fxapp.ui.handle;

import com.vellelia.yes.fxapp.Form;
import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.form.control.IEventHandler;
import com.vellelia.yes.fxapp.ui.dialog.ExceptionDialog;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.component.control.MetaImageList;

/**
 * Runs an image list's click script on its form.
 */
public class ImageListHandler implements IEventHandler {
	private Form form;

	public ImageListHandler(Form form) {
		this.form = form;
	}

	@Override
	public void click(BaseComponent source) {
		// Unlike button and hyperlink, the click script lives on the meta's properties object, so
		// the meta must be a MetaImageList that has properties.
		MetaBaseScript onClick = ((MetaImageList) source.getMetaObject()).getProperties().getOnClick();
		if (onClick == null || onClick.isEmpty()) {
			return;
		}
		try {
			form.eval(onClick.getType(), onClick.getContent());
		} catch (Throwable e) {
			e.printStackTrace();
			ExceptionDialog.showException(form, e);
		}
	}
}
