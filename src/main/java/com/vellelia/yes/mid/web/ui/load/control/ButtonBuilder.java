/*
 * Builds a Button model. newModel creates it from the form and parent alone. load runs the shared
 * base loading and then copies the icon from the button definition.
 */
package com.vellelia.yes.mid.web.ui.load.control;

import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.web.form.component.control.Button;
import com.vellelia.yes.mid.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.web.ui.IRootModelBuilder;
import com.vellelia.yes.mid.web.ui.load.BaseComponentBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.control.MetaButton;

public class ButtonBuilder extends BaseComponentBuilder<Button, MetaButton> {

	@Override
	public Button newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> rootModelBuilder, Form formModel,
			AbstractModelObject parent, MetaButton metaComponent, Object layoutInfo)
			throws Throwable {
		return new Button(formModel, parent);
	}
	
	@Override
	public void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> rootModelBuilder, Form formModel,
			AbstractModelObject parent, Button buttonModel, MetaButton meta, Object layoutInfo,
			IModelBuilderHook hook) throws Throwable {
		super.load(rootModelBuilder, formModel, parent, buttonModel, meta, layoutInfo, hook);
		// The icon is set after base loading, so the definition's icon, including a null one, is
		// what the button keeps.
		buttonModel.setIcon(meta.getIcon());
	}
}
