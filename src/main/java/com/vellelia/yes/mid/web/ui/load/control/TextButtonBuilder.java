/*
 * Creates text-button models and, after the shared component loading, copies the text-entry
 * settings from the metadata: maximum length, invalid characters, case type, prompt text and
 * trimming.
 */
package com.vellelia.yes.mid.web.ui.load.control;

import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.web.form.component.control.TextButton;
import com.vellelia.yes.mid.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.web.ui.IRootModelBuilder;
import com.vellelia.yes.mid.web.ui.load.BaseComponentBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.control.MetaTextButton;

public class TextButtonBuilder extends BaseComponentBuilder<TextButton, MetaTextButton> {

	public TextButton newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> rootBuilder, Form model, AbstractModelObject parent, MetaTextButton metaObject, Object uiObject)
			throws Throwable {
		return	new TextButton(model, parent);
	}

	public void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> rootBuilder, Form context, AbstractModelObject parent, TextButton control, MetaTextButton metaObject, Object uiObject, IModelBuilderHook hook) throws Throwable {
		// The base class loads the common component properties first. The five settings copied
		// next are applied on top, so any of them the base also sets end up with the metadata
		// values read here.
		super.load(rootBuilder, context, parent, control, metaObject, uiObject, hook);
		control.setMaxLength(metaObject.getMaxLength());	
		control.setInvalidChars(metaObject.getInvalidChars());
		control.setCaseType(metaObject.getCaseType());
		control.setPromptText(metaObject.getPromptText());
		control.setTrim(metaObject.trim());
	}
}
