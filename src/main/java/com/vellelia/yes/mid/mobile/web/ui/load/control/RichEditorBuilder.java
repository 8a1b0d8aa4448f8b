/*
 * Builds a RichEditor model; newModel creates the control under the form and parent, and load adds
 * nothing beyond the base component settings.
 */
package com.vellelia.yes.mid.mobile.web.ui.load.control;

import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.mobile.web.form.component.control.RichEditor;
import com.vellelia.yes.mid.mobile.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.mobile.web.ui.IRootModelBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.BaseComponentBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.control.MetaRichEditor;

public class RichEditorBuilder extends BaseComponentBuilder<RichEditor, MetaRichEditor> {

	@Override
	public RichEditor newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent,
			MetaRichEditor meta, Object layout) throws Throwable {
		// The returned control has no properties yet; they arrive when load is called on it.
		return new RichEditor(form, parent);
	}


	/**
	 * Overrides load only to delegate to the base builder, so a rich editor receives exactly the
	 * common component properties and no editor-specific ones.
	 */
	@Override
	public void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent, RichEditor model,
			MetaRichEditor meta, Object layout, IModelBuilderHook hook) throws Throwable {
		super.load(builder, form, parent, model, meta, layout, hook);
	}
}
