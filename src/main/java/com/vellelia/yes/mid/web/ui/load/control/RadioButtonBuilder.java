/*
 * Builds RadioButton models and links each one into its toggle group. load runs the inherited
 * loading and sets the group key. It then fetches the ToggleGroup for that key from the root
 * builder, marks the group head and stores the value the button stands for.
 */
package com.vellelia.yes.mid.web.ui.load.control;

import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.web.form.component.control.RadioButton;
import com.vellelia.yes.mid.web.form.component.control.ToggleGroup;
import com.vellelia.yes.mid.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.web.ui.IRootModelBuilder;
import com.vellelia.yes.mid.web.ui.load.BaseComponentBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.control.MetaRadioButton;

public class RadioButtonBuilder extends BaseComponentBuilder<RadioButton, MetaRadioButton> {

	public RadioButton newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent, MetaRadioButton meta, Object layout) throws Throwable {		
		return new RadioButton(form, parent);
	}
	
	public void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent, RadioButton radioButton, MetaRadioButton meta, Object layout, IModelBuilderHook hook) throws Throwable {
		super.load(builder, form, parent, radioButton, meta, layout, hook);		
		
		String groupKey = meta.getGroupKey();
		radioButton.setGroupKey(groupKey);
		
		// The root builder resolves the group from the key, so buttons with equal keys are joined
		// through whatever group it returns for that key.
		ToggleGroup group = builder.getToggleGroup(groupKey);
		radioButton.setToggleGroup(group);
		
		radioButton.setGroupHead(meta.isGroupHead());
		
		// Only a button flagged as head registers itself with its group; if several buttons are
		// flagged, each one calls setGroupHead in turn as it is loaded.
		if (meta.isGroupHead()) {
			group.setGroupHead(radioButton);
		}
		radioButton.setMetaValue(meta.getSelectedValue());
	}
}
