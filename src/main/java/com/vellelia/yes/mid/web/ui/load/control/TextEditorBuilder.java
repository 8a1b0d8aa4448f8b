/*
 * Creates text-editor models and fills each one from its metadata after the shared component
 * loading: text-entry limits and formatting, focus behaviour, icons and embedded text. The control
 * also gets the form's unit value handler, the one setting taken from the form context and not
 * from the metadata.
 */
package com.vellelia.yes.mid.web.ui.load.control;

import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.web.form.component.control.TextEditor;
import com.vellelia.yes.mid.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.web.ui.IRootModelBuilder;
import com.vellelia.yes.mid.web.ui.load.BaseComponentBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.control.MetaTextEditor;

public class TextEditorBuilder extends BaseComponentBuilder<TextEditor, MetaTextEditor> {

	public TextEditor newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> rootBuilder, Form model, AbstractModelObject parent, MetaTextEditor metaObject, Object uiObject)
			throws Throwable {
		return	new TextEditor(model, parent);
	}

	public void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> rootBuilder, Form context, AbstractModelObject parent, TextEditor control, MetaTextEditor metaObject, Object uiObject, IModelBuilderHook hook) throws Throwable {
		// This runs first, so the editor-specific values set below override any the base gives the
		// same properties.
		super.load(rootBuilder, context, parent, control, metaObject, uiObject, hook);
		control.setMaxLength(metaObject.getMaxLength());	
		control.setInvalidChars(metaObject.getInvalidChars());
		control.setCaseType(metaObject.getCaseType());
		control.setPromptText(metaObject.getPromptText());
		control.setTrim(metaObject.isTrim());
		
		control.setSelectOnFocus(metaObject.isSelectOnFocus());
		
		control.setIcon(metaObject.getIcon());
		control.setPreIcon(metaObject.getPreIcon());
		control.setEmbedText(metaObject.getEmbedText());
		
		control.setTrim(metaObject.isTrim());
		// The handler comes from the Form passed as context, so each editor built for a form gets
		// whatever handler that form returns at build time.
		control.setValueHandler(context.getUnitValueHandler());
		control.setHoldFocus(metaObject.isHoldFocus());
	}
}
