/*
 * Builds the mobile web model for a text area from its metadata. The root builder calls newModel
 * to create an empty TextArea tied to the form and parent, then load to fill it. load runs the
 * shared base loading before copying the maximum length.
 */
package com.vellelia.yes.mid.mobile.web.ui.load.control;

import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.mobile.web.form.component.control.TextArea;
import com.vellelia.yes.mid.mobile.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.mobile.web.ui.IRootModelBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.BaseComponentBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.control.MetaTextArea;

public class TextAreaBuilder extends BaseComponentBuilder<TextArea, MetaTextArea> {
	@Override
	public TextArea newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> rootModelBuilder, Form form,
			AbstractModelObject parentModelObject, MetaTextArea meta, Object unifiedLayout) throws Throwable {
		// Only links the control to its form and parent; no metadata values are read here, as they
		// are applied in load.
		return new TextArea(form, parentModelObject);
	}

	@Override
	public void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> rootModelBuilder, Form form,
			AbstractModelObject parentModelObject, TextArea textArea, MetaTextArea meta, Object unifiedLayout, IModelBuilderHook hook)
			throws Throwable {
		super.load(rootModelBuilder, form, parentModelObject, textArea, meta, unifiedLayout, hook);
		// The limit is copied as-is from the metadata, with no range check or default in this
		// builder.
		textArea.setMaxLength(meta.getMaxLength());
	}
}
