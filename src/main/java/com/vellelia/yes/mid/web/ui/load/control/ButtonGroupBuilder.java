/*
 * Builds a ButtonGroup model together with its toggle buttons. load runs the shared base loading,
 * then builds each toggle button definition through the root model builder. It gathers the
 * results, in definition order, into a new item collection, sets that collection on the group, and
 * finally copies the button type.
 */
package com.vellelia.yes.mid.web.ui.load.control;

import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.web.form.component.control.ToggleButton;
import com.vellelia.yes.mid.web.form.component.control.buttongroup.ButtonGroup;
import com.vellelia.yes.mid.web.form.component.control.buttongroup.ButtonItemCollection;
import com.vellelia.yes.mid.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.web.ui.IRootModelBuilder;
import com.vellelia.yes.mid.web.ui.load.BaseComponentBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.control.MetaToggleButton;
import com.vellelia.yigo.meta.form.component.control.buttongroup.MetaButtonGroup;

public class ButtonGroupBuilder extends BaseComponentBuilder<ButtonGroup, MetaButtonGroup>{

	@Override
	public ButtonGroup newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> rootModelBuilder, Form formModel,
			AbstractModelObject parent, MetaButtonGroup metaComponent, Object layoutInfo)
			throws Throwable {
		return new ButtonGroup(formModel, parent);
	}

	@Override
	public void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> rootModelBuilder, Form formModel,
			AbstractModelObject parent, ButtonGroup buttonGroupModel, MetaButtonGroup meta, Object layoutInfo,
			IModelBuilderHook hook) throws Throwable {
		super.load(rootModelBuilder, formModel, parent, buttonGroupModel, meta, layoutInfo, hook);
		
		ButtonItemCollection buttonItems = new ButtonItemCollection();
		MetaToggleButton mtButton;
		ToggleButton tbModel;
		// An empty button collection leaves the group with an empty item collection rather than
		// none.
		for(int i = 0; i < meta.getButtonCollection().size(); i++) {
			mtButton = meta.getButtonCollection().get(i);
			// Each button is built with the group's own parent, not the group, as its parent, and
			// with the last two arguments null. The result is cast to ToggleButton, so the root
			// builder must produce that type for these definitions.
			tbModel = (ToggleButton) rootModelBuilder.build(rootModelBuilder, formModel, parent, mtButton, null, null);
			buttonItems.add(tbModel);
		}
		buttonGroupModel.setButtonItems(buttonItems);
		
		buttonGroupModel.setButtonType(meta.getButtonType());
	}
}
