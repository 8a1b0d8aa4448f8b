/*
 * Builds a ProgressBar model. newModel creates the bare control, and load applies the base
 * component settings and then copies the maximum, minimum and initial positions from the metadata.
 */
package com.vellelia.yes.mid.mobile.web.ui.load.control;

import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.mobile.web.form.component.control.ProgressBar;
import com.vellelia.yes.mid.mobile.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.mobile.web.ui.IRootModelBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.BaseComponentBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.control.MetaProgressBar;

public class ProgressBarBuilder extends BaseComponentBuilder<ProgressBar, MetaProgressBar> {

	@Override
	public ProgressBar newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent,
			MetaProgressBar meta, Object layout) throws Throwable {
		return new ProgressBar(form, parent);
	}

	@Override
	public void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent, ProgressBar model,
			MetaProgressBar meta, Object layout, IModelBuilderHook hook) throws Throwable {
		super.load(builder, form, parent, model, meta, layout, hook);
		// The positions are passed through unchanged: with min 0, max 100 and init 150, the model
		// receives exactly those three values.
		model.setMaxPos(meta.getMaxPos());
		model.setMinPos(meta.getMinPos());
		model.setInitPos(meta.getInitPos());
	}
}
