/*
 * Creates toggle-button models and, after the shared component loading, sets only the icon from
 * the toggle-button metadata.
 */
package com.vellelia.yes.mid.web.ui.load.control;

import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.web.form.component.control.ToggleButton;
import com.vellelia.yes.mid.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.web.ui.IRootModelBuilder;
import com.vellelia.yes.mid.web.ui.load.BaseComponentBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.control.MetaToggleButton;

public class ToggleButtonBuilder extends BaseComponentBuilder<ToggleButton, MetaToggleButton> {

	public ToggleButton newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> rootBuilder, Form model,
			AbstractModelObject parent, MetaToggleButton metaObject, Object uiObject) throws Throwable {
		// Only the form and the parent are used here. The metadata and the UI object passed in are
		// not read when the model is created.
		return	new ToggleButton(model, parent);
	}

	public void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> rootBuilder, Form context,
			AbstractModelObject parent, ToggleButton control, MetaToggleButton metaObject, Object uiObject,
			IModelBuilderHook hook) throws Throwable {
		// The base class loads the common properties before the icon, so the metadata icon
		// replaces any icon the base may have set.
		super.load(rootBuilder, context, parent, control, metaObject, uiObject, hook);
		control.setIcon(metaObject.getIcon());
	}
}
