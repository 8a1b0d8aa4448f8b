/*
 * Builds a CheckBox model from the form and parent. load adds nothing of its own and only
 * delegates to the shared base loading, so every property the check box takes from its definition
 * is applied by the base class.
 */
package com.vellelia.yes.mid.web.ui.load.control;

import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.web.form.component.control.CheckBox;
import com.vellelia.yes.mid.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.web.ui.IRootModelBuilder;
import com.vellelia.yes.mid.web.ui.load.BaseComponentBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.control.MetaCheckBox;

public class CheckBoxBuilder extends BaseComponentBuilder<CheckBox, MetaCheckBox> {

	@Override
	public CheckBox newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> rootModelBuilder, Form formModel,
			AbstractModelObject parent, MetaCheckBox metaComponent, Object layoutInfo)
			throws Throwable {
		// The definition is not read at creation; the model starts with only its form and parent.
		return new CheckBox(formModel, parent);
	}

	@Override
	public void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> rootModelBuilder, Form formModel,
			AbstractModelObject parent, CheckBox checkBoxModel, MetaCheckBox meta, Object layoutInfo,
			IModelBuilderHook hook) throws Throwable {
		super.load(rootModelBuilder, formModel, parent, checkBoxModel, meta, layoutInfo, hook);
	}

}
