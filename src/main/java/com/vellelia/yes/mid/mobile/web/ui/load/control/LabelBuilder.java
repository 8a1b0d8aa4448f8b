/*
 * Builds a label model. newModel creates an empty Label, and load, after the shared base loading,
 * sets the label's icon from the metadata.
 */
package com.vellelia.yes.mid.mobile.web.ui.load.control;

import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.mobile.web.form.component.control.Label;
import com.vellelia.yes.mid.mobile.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.mobile.web.ui.IRootModelBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.BaseComponentBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.control.MetaLabel;

public class LabelBuilder extends BaseComponentBuilder<Label, MetaLabel> {

	@Override
	public Label newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form,
			AbstractModelObject parent, MetaLabel meta, Object layout) throws Throwable {
		return new Label(form, parent);
	}

	@Override
	public void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form,
			AbstractModelObject parent, Label model, MetaLabel meta, Object layout,IModelBuilderHook hook) throws Throwable {
		super.load(builder, form, parent, model, meta, layout,hook);
		// The icon is the only setting this builder copies itself; everything else comes from the
		// base loading.
		model.setIcon(meta.getIcon());
	}

}
