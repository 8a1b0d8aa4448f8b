/*
 * Builds a MaskEditor control model from its metadata; only creation is specialised, so loading is
 * done entirely by the inherited base load.
 */
package com.vellelia.yes.mid.mobile.web.ui.load.control;

import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.mobile.web.form.component.control.MaskEditor;
import com.vellelia.yes.mid.mobile.web.ui.IRootModelBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.BaseComponentBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.control.MetaMaskEditor;

public class MaskEditorBuilder extends BaseComponentBuilder<MaskEditor, MetaMaskEditor> {

	/**
	 * Creates the editor bound to the form and parent with no properties set yet.
	 */
	@Override
	public MaskEditor newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent,
			MetaMaskEditor meta, Object layout) throws Throwable {
		return new MaskEditor(form, parent);
	}
}
