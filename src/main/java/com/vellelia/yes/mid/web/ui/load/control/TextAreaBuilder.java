/*
 * Creates text-area models and, once the shared component loading has run, copies the maximum
 * length from the text-area metadata onto each one.
 */
package com.vellelia.yes.mid.web.ui.load.control;

import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.web.form.component.control.TextArea;
import com.vellelia.yes.mid.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.web.ui.IRootModelBuilder;
import com.vellelia.yes.mid.web.ui.load.BaseComponentBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.control.MetaTextArea;

public class TextAreaBuilder extends BaseComponentBuilder<TextArea, MetaTextArea> {

	@Override
	public TextArea newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> rootBuilder, Form model, AbstractModelObject parent, MetaTextArea metaObject, Object uiObject)
			throws Throwable {
		// The model is tied to the form and parent passed in, and no metadata is read at this
		// point.
		return	new TextArea(model, parent);
	}

	@Override
	public void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> rootBuilder, Form context, AbstractModelObject parent, TextArea control, MetaTextArea metaObject, Object uiObject, IModelBuilderHook hook) throws Throwable {
		// The shared loading runs before the length is set, so if the base sets the same property,
		// the value set below replaces it.
		super.load(rootBuilder, context, parent, control, metaObject, uiObject, hook);
		control.setMaxLength(metaObject.getMaxLength());
	}
}
