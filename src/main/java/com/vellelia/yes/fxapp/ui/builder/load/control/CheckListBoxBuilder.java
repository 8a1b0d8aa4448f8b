/*
 * Builds a check list box and wires it into the form's relations. After the inherited build, the
 * control gets a handler made from the form, its key and its properties, plus the form's unit
 * value handler. Each field it depends on is recorded on the form as a relation pointing at this
 * control's key.
 */
package com.vellelia.yes.fxapp.ui.builder.load.control;

import com.vellelia.yes.fxapp.Form;
import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.form.control.CheckListBox;
import com.vellelia.yes.fxapp.ui.builder.IComponentBuilderHook;
import com.vellelia.yes.fxapp.ui.builder.IRootComponentBuilder;
import com.vellelia.yes.fxapp.ui.builder.load.BaseComponentBuilder;
import com.vellelia.yes.view.dependency.Relation;
import com.vellelia.yes.view.handler.CheckListBoxHandler;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaCheckListBox;
import com.vellelia.yigo.meta.form.component.control.properties.MetaCheckListBoxProperties;

import java.util.List;

public class CheckListBoxBuilder extends BaseComponentBuilder<CheckListBox, MetaCheckListBox> {

	@Override
	public CheckListBox build(IRootComponentBuilder<BaseComponent, MetaComponent> builder, Form form,
			BaseComponent parent, MetaCheckListBox meta, Object layout, IComponentBuilderHook hook)
			throws Throwable {
		CheckListBox checkListBox = super.build(builder, form, parent, meta, layout, null);
		// The properties are used without a null check by both the handler and the dependency
		// lookup, so the metadata must supply them.
		MetaCheckListBoxProperties properties = meta.getProperties();
		
		CheckListBoxHandler handler = new CheckListBoxHandler(form, meta.getKey(), properties);
		checkListBox.setHandler(handler);
		checkListBox.setValueHandler(form.getUnitValueHandler());
		
		//添加关联
		List<String> fields = properties.getDependedFields();
		if(fields != null) {
			for(String field : fields) {
				// Each depended field adds one relation from that field to this control's key. A
				// null list adds nothing.
				form.addRelation(new Relation(field, meta.getKey()));
			}
		}
		
		return checkListBox;
	}

	@Override
	public CheckListBox create(IRootComponentBuilder<BaseComponent, MetaComponent> builder, Form form, BaseComponent parent,
			MetaCheckListBox meta, Object layout) throws Throwable {
		return new CheckListBox(form, parent);
	}

}
