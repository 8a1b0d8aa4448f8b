/*
 * Builds a button group whose members are the toggle buttons listed in its metadata. After the
 * inherited build returns the group, each toggle-button entry is sent back through the root
 * builder. The resulting buttons are handed to the group in collection order. create makes only
 * the empty group.
 */
package com.vellelia.yes.fxapp.ui.builder.load.control;

import com.vellelia.yes.fxapp.Form;
import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.form.control.ButtonGroup;
import com.vellelia.yes.fxapp.form.control.ToggleButton;
import com.vellelia.yes.fxapp.ui.builder.IComponentBuilderHook;
import com.vellelia.yes.fxapp.ui.builder.IRootComponentBuilder;
import com.vellelia.yes.fxapp.ui.builder.load.BaseComponentBuilder;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaToggleButton;
import com.vellelia.yigo.meta.form.component.control.buttongroup.MetaButtonCollection;
import com.vellelia.yigo.meta.form.component.control.buttongroup.MetaButtonGroup;

import java.util.ArrayList;
import java.util.Iterator;

public class ButtonGroupBuilder extends BaseComponentBuilder<ButtonGroup, MetaButtonGroup> {

	@Override
	public ButtonGroup build(IRootComponentBuilder<BaseComponent, MetaComponent> builder, Form form, BaseComponent parent,
			MetaButtonGroup meta, Object layout, IComponentBuilderHook hook) throws Throwable {
		ButtonGroup buttonGroup = super.build(builder, form, parent, meta, layout, hook);
		
		// With no collection, the group is returned without its build being called. An empty
		// collection still calls build, with an empty list.
		MetaButtonCollection buttonCollection = meta.getButtonCollection();
		if (buttonCollection != null) {
			ArrayList<ToggleButton> buttons = new ArrayList<>();
			MetaToggleButton metaToggleButton = null;
			Iterator<MetaToggleButton> it = buttonCollection.iterator();
			while (it.hasNext()) {
				metaToggleButton = it.next();
				// Each child goes through the root builder with the group's parent rather than the
				// group itself, no layout and no hook. The result is cast to ToggleButton, so
				// whatever builder handles that metadata must return one.
				ToggleButton button = (ToggleButton)builder.build(builder, form, parent, metaToggleButton, null, null);
				buttons.add(button);
			}
			
			// The buttons are passed only after every child is built, in the iterator's order.
			buttonGroup.build(buttons);
		}

		return buttonGroup;
	}

	@Override
	public ButtonGroup create(IRootComponentBuilder<BaseComponent, MetaComponent> builder, Form form, BaseComponent parent,
			MetaButtonGroup meta, Object layout) throws Throwable {
		return new ButtonGroup(form, parent);
	}

}
