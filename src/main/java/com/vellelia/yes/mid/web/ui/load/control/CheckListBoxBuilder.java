/*
 * Builds a CheckListBox model and wires it into the form's dependency and value handling. After
 * the shared base loading, load creates a handler from the form, the component key and the list's
 * properties. It adds one Relation per depended field, leading from that field to this component.
 * It then sets both that handler and the form's unit value handler on the model.
 */
package com.vellelia.yes.mid.web.ui.load.control;

import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.web.form.component.control.CheckListBox;
import com.vellelia.yes.mid.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.web.ui.IRootModelBuilder;
import com.vellelia.yes.mid.web.ui.load.BaseComponentBuilder;
import com.vellelia.yes.view.dependency.Relation;
import com.vellelia.yes.view.handler.CheckListBoxHandler;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.control.MetaCheckListBox;
import com.vellelia.yigo.meta.form.component.control.properties.MetaCheckListBoxProperties;

public class CheckListBoxBuilder extends BaseComponentBuilder<CheckListBox, MetaCheckListBox> {

	@Override
	public CheckListBox newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> rootModelBuilder, Form formModel,
			AbstractModelObject parent, MetaCheckListBox metaComponent, Object layoutInfo)
			throws Throwable {
		return new CheckListBox(formModel, parent);
	}

	@Override
	public void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> rootModelBuilder, Form formModel,
			AbstractModelObject parent, CheckListBox checkList, MetaCheckListBox meta, Object layoutInfo,
			IModelBuilderHook hook) throws Throwable {
		super.load(rootModelBuilder, formModel, parent, checkList, meta, layoutInfo, hook);
		
		MetaCheckListBoxProperties property = meta.getProperties();
		
		CheckListBoxHandler handler = new CheckListBoxHandler(formModel, meta.getKey(), property);
		
		// A null field list adds no relations; each listed field, duplicates included, adds its
		// own Relation from that field to this component's key.
		if (property.getDependedFields() != null) {
			for (String field : property.getDependedFields()) {
				Relation relation = new Relation(field, meta.getKey());
				formModel.addRelation(relation);
			}
		}
		
		checkList.setHandler(handler);
		
		checkList.setValueHandler(formModel.getUnitValueHandler());
	}
}
