/*
 * Builds a ComboBox model and ties it to the form's dependency and value handling. After the
 * shared base loading, load creates a ComboBoxHandler from the form, the component key and the
 * combo box properties. It adds a Relation from each depended field to this component's key, then
 * sets the handler and the form's unit value handler on the model.
 */
package com.vellelia.yes.mid.web.ui.load.control;

import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.web.form.component.control.ComboBox;
import com.vellelia.yes.mid.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.web.ui.IRootModelBuilder;
import com.vellelia.yes.mid.web.ui.load.BaseComponentBuilder;
import com.vellelia.yes.view.dependency.Relation;
import com.vellelia.yes.view.handler.ComboBoxHandler;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.control.MetaComboBox;
import com.vellelia.yigo.meta.form.component.control.properties.MetaComboBoxProperties;

public class ComboBoxBuilder extends BaseComponentBuilder<ComboBox, MetaComboBox> {

	@Override
	public ComboBox newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> rootModelBuilder, Form formModel,
			AbstractModelObject parent, MetaComboBox metaComponent, Object layoutInfo)
			throws Throwable {
		return new ComboBox(formModel, parent);
	}

	@Override
	public void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> rootModelBuilder, Form formModel,
			AbstractModelObject parent, ComboBox combobox, MetaComboBox meta, Object layoutInfo,
			IModelBuilderHook hook) throws Throwable {
		super.load(rootModelBuilder, formModel, parent, combobox, meta, layoutInfo, hook);
		
		// The properties must not be null, because getDependedFields is called on them below
		// without a check.
		MetaComboBoxProperties property = meta.getProperties();
		
		ComboBoxHandler handler = new ComboBoxHandler(formModel, meta.getKey(), property);
		
		// A null field list adds no relations; otherwise every listed field, repeated ones
		// included, gets its own Relation to this component.
		if (property.getDependedFields() != null) {
			for(String field : property.getDependedFields()) {
				Relation relation = new Relation(field, meta.getKey());
				formModel.addRelation(relation);
			}
		}
		
		combobox.setHandler(handler);
		combobox.setValueHandler(formModel.getUnitValueHandler());
	}
	
}
