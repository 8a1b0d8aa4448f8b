/*
 * Joins each radio button to the toggle group that the root builder returns for its group key, so
 * buttons sharing a key share one group. The button flagged as group head is also registered on
 * the group, and it is the only one given the form's value handler. Every button stores its
 * metadata selected value as user data.
 */
package com.vellelia.yes.fxapp.ui.builder.load.control;

import com.vellelia.yes.fxapp.Form;
import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.form.control.RadioButton;
import com.vellelia.yes.fxapp.form.control.cx.CxToggleGroup;
import com.vellelia.yes.fxapp.ui.builder.IComponentBuilderHook;
import com.vellelia.yes.fxapp.ui.builder.IRootComponentBuilder;
import com.vellelia.yes.fxapp.ui.builder.load.BaseComponentBuilder;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaRadioButton;

public class RadioButtonBuilder extends BaseComponentBuilder<RadioButton, MetaRadioButton> {

	@Override
	public RadioButton build(IRootComponentBuilder<BaseComponent, MetaComponent> builder, Form form, BaseComponent parent, MetaRadioButton meta, Object layout, IComponentBuilderHook hook) throws Throwable {
		RadioButton radioButton = super.build(builder, form, parent, meta, layout, hook);
		MetaRadioButton metaRadioButton = meta;
		String groupKey = metaRadioButton.getGroupKey();
		CxToggleGroup group = (CxToggleGroup) builder.getToggleGroup(groupKey);

		radioButton.setToggleGroup(group);
		radioButton.setGroupHead(meta.isGroupHead());

		if (meta.isGroupHead()) {
			group.setGroupHead(radioButton);
		}
		// Each button keeps its metadata selected value as user data, whether or not it is the
		// head.
		radioButton.setUserData(metaRadioButton.getSelectedValue());
		// This reads back the flag set above, so it agrees with meta.isGroupHead().
		if (radioButton.isGroupHead()) {
			radioButton.setValueHandler(form.getUnitValueHandler());
		}
		
		return radioButton;
	}

	@Override
	public RadioButton create(IRootComponentBuilder<BaseComponent, MetaComponent> builder, Form form, BaseComponent parent, MetaRadioButton meta, Object layout) throws Throwable {
		return new RadioButton(form, parent);
	}

}
