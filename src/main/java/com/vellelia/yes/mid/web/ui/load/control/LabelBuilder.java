/*
 * Creates Label models from label metadata and fills them in. newModel makes a bare Label tied to
 * the form and parent, and load runs the inherited loading before it copies the icon from the
 * metadata.
 */
package com.vellelia.yes.mid.web.ui.load.control;

import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.web.form.component.control.Label;
import com.vellelia.yes.mid.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.web.ui.IRootModelBuilder;
import com.vellelia.yes.mid.web.ui.load.BaseComponentBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.control.MetaLabel;

public class LabelBuilder extends BaseComponentBuilder<Label, MetaLabel> {

	@Override
	public Label newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent, MetaLabel meta, Object layout) throws Throwable {
		return new Label(form, parent);
	}
	
	@Override
	public void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent, Label model, MetaLabel meta, Object layout, IModelBuilderHook hook) throws Throwable {
		super.load(builder, form, parent, model, meta, layout, hook);
		// This runs after the inherited load, so if that step also sets the icon, the metadata
		// icon set here is the one that stays.
		model.setIcon(meta.getIcon());
	}

}
