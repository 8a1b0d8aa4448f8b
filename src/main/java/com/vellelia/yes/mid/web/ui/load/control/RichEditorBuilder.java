/*
 * Builds RichEditor models from rich editor metadata: newModel makes a bare RichEditor for the
 * form and parent, and load adds nothing beyond the inherited loading.
 */
package com.vellelia.yes.mid.web.ui.load.control;

import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.web.form.component.control.RichEditor;
import com.vellelia.yes.mid.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.web.ui.IRootModelBuilder;
import com.vellelia.yes.mid.web.ui.load.BaseComponentBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.control.MetaRichEditor;

public class RichEditorBuilder extends BaseComponentBuilder<RichEditor, MetaRichEditor> {
	
	public RichEditor newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent, MetaRichEditor meta, Object layout) throws Throwable {
		return new RichEditor(form, parent);
	}
	
	/**
	 * This override only delegates, so it behaves exactly like the inherited load. Any rich editor
	 * specific properties would need to be copied after the super call.
	 */
	@Override
	public void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent, RichEditor model, MetaRichEditor meta, Object layout, IModelBuilderHook hook) throws Throwable {
		super.load(builder, form, parent, model, meta, layout, hook);
	}

}
