/*
 * Builds StepEditor models from step editor metadata. newModel makes a bare editor for the form
 * and parent. load runs the inherited loading, then copies the bounds, style, step and scale,
 * converting the numeric metadata values into the forms the editor's setters take.
 */
package com.vellelia.yes.mid.web.ui.load.control;

import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.web.form.component.control.StepEditor;
import com.vellelia.yes.mid.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.web.ui.IRootModelBuilder;
import com.vellelia.yes.mid.web.ui.load.BaseComponentBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.control.MetaStepEditor;

public class StepEditorBuilder extends BaseComponentBuilder<StepEditor, MetaStepEditor> {
	
	public StepEditor newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent, MetaStepEditor meta, Object layout) throws Throwable {		
		return new StepEditor(form, parent);
	}
	
	public void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent, StepEditor model, MetaStepEditor meta, Object layout, IModelBuilderHook hook) throws Throwable {
		super.load(builder, form, parent, model, meta, layout, hook);	
		
		// longValue truncates the bounds toward zero and drops any fractional part, so a maximum
		// of 9.75 becomes 9 and a minimum of -2.5 becomes -2.
		model.setMaxvalue(meta.getMaxValue().longValue());
		model.setMinvalue(meta.getMinValue().longValue());
		model.setStyle(meta.getStyle());
		// The step is handed over as text through toPlainString, which avoids exponent notation: a
		// step of 1E+1 arrives as "10".
		model.setStep(meta.getStep().toPlainString());
		model.setScale(meta.getScale());
	}
}
