/*
 * Creates a Button model for a form and loads it in two steps: the shared base loading first, then
 * the icon from the button metadata.
 */
package com.vellelia.yes.mid.mobile.web.ui.load.control;

import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.mobile.web.form.component.control.Button;
import com.vellelia.yes.mid.mobile.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.mobile.web.ui.IRootModelBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.BaseComponentBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.control.MetaButton;

public class ButtonBuilder extends BaseComponentBuilder<Button, MetaButton> {

	@Override
	public Button newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent,
			MetaButton metaObj, Object metaParent) throws Throwable {
		return new Button(form, parent);
	}
	
	@Override
	public void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder,Form form, AbstractModelObject parent,
			Button button, MetaButton meta, Object metaParenet,	IModelBuilderHook hook) throws Throwable {
		super.load(builder, form, parent, button, meta, metaParenet, hook);
		
		// The icon is the only button-specific value; every other property comes from the base
		// loading above.
		button.setIcon(meta.getIcon());
	}
}
