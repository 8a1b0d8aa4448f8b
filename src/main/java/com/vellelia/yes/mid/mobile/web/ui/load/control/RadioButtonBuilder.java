/*
 * Builds a RadioButton model and ties it into a toggle group. load applies the base settings,
 * records the button's group key and fetches the ToggleGroup for that key from the root builder.
 * It marks the button as the group's head when the metadata says so, and finally sets the value
 * the button stands for.
 */
package com.vellelia.yes.mid.mobile.web.ui.load.control;

import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.mobile.web.form.component.control.RadioButton;
import com.vellelia.yes.mid.mobile.web.form.component.control.ToggleGroup;
import com.vellelia.yes.mid.mobile.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.mobile.web.ui.IRootModelBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.BaseComponentBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.control.MetaRadioButton;

public class RadioButtonBuilder extends BaseComponentBuilder<RadioButton, MetaRadioButton> {

	public RadioButtonBuilder() {
	}

	@Override
	public RadioButton newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent,
			MetaRadioButton meta, Object layout) throws Throwable {
		return new RadioButton(form, parent);
	}

	@Override
	public void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent,
			RadioButton radioButton, MetaRadioButton meta, Object layout, IModelBuilderHook hook) throws Throwable {
		super.load(builder, form, parent, radioButton, meta, layout, hook);
		String groupKey = meta.getGroupKey();
		radioButton.setGroupKey(groupKey);
		// The group is looked up through the root builder by the same key just stored on the
		// button, so the button and its group agree on the key.
		ToggleGroup group = builder.getToggleGroup(groupKey);
		radioButton.setToggleGroup(group);
		radioButton.setGroupHead(meta.isGroupHead());

		if (meta.isGroupHead()) {
			group.setGroupHead(radioButton);
		}
		
		radioButton.setMetaValue(meta.getSelectedValue());
	}
}
