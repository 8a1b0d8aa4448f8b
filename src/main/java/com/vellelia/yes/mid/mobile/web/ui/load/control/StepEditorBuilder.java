/*
 * Builds a StepEditor model. load applies the base settings, then converts the metadata's bounds,
 * step and scale into the forms the model takes: the bounds become whole longs and the step a
 * plain decimal string.
 */
package com.vellelia.yes.mid.mobile.web.ui.load.control;

import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.mobile.web.form.component.control.StepEditor;
import com.vellelia.yes.mid.mobile.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.mobile.web.ui.IRootModelBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.BaseComponentBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.control.MetaStepEditor;

public class StepEditorBuilder extends BaseComponentBuilder<StepEditor, MetaStepEditor> {

	@Override
	public StepEditor newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent,
			MetaStepEditor meta, Object layout) throws Throwable {
		return new StepEditor(form, parent);
	}
	
	@Override
	public void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent, StepEditor model,
			MetaStepEditor meta, Object layout, IModelBuilderHook hook) throws Throwable {
		super.load(builder, form, parent, model, meta, layout, hook);
		// If a bound carries a fraction, longValue drops it, so 10.7 reaches the model as 10 and
		// -2.5 as -2.
		model.setMaxvalue(meta.getMaxValue().longValue());
		model.setMinvalue(meta.getMinValue().longValue());
		model.setStyle(meta.getStyle());
		// toPlainString writes the step without an exponent, so a step of 1E-7 becomes "0.0000001"
		// rather than "1E-7".
		model.setStep(meta.getStep().toPlainString());
		model.setScale(meta.getScale());
	}
}
