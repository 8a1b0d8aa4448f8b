/*
 * Builds a combo box and registers its dependencies. The form's unit value handler is set first.
 * Next comes a ComboBoxHandler made from the form, key and properties. Finally, one relation per
 * depended field is added to the form, linking that field to this combo box's key.
 */
package com.vellelia.yes.fxapp.ui.builder.load.control;

import com.vellelia.yes.fxapp.Form;
import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.form.control.ComboBox;
import com.vellelia.yes.fxapp.ui.builder.IComponentBuilderHook;
import com.vellelia.yes.fxapp.ui.builder.IRootComponentBuilder;
import com.vellelia.yes.fxapp.ui.builder.load.BaseComponentBuilder;
import com.vellelia.yes.view.dependency.Relation;
import com.vellelia.yes.view.handler.ComboBoxHandler;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaComboBox;
import com.vellelia.yigo.meta.form.component.control.properties.MetaComboBoxProperties;

import java.util.List;

public class ComboBoxBuilder extends BaseComponentBuilder<ComboBox, MetaComboBox> {

	@Override
	public ComboBox build(IRootComponentBuilder<BaseComponent, MetaComponent> builder, Form form, BaseComponent parent,
			MetaComboBox meta, Object layout, IComponentBuilderHook hook) throws Throwable {
		ComboBox comboBox = super.build(builder, form, parent, meta, layout, null);
		comboBox.setValueHandler(form.getUnitValueHandler());

		// The properties must be non-null, because both the handler and the dependency loop read
		// them.
		MetaComboBoxProperties properties = meta.getProperties();
		// 创建处理器
		ComboBoxHandler handler = new ComboBoxHandler(form, meta.getKey(), properties);
		comboBox.setHandler(handler);
		
		//添加关联
		List<String> fields = properties.getDependedFields();
		if(fields != null) {
			for(String field : fields) {
				// Each listed field gets a relation to this control's key. A null list adds none.
				form.addRelation(new Relation(field, meta.getKey()));
			}
		}
		
		return comboBox;
	}

	@Override
	public ComboBox create(IRootComponentBuilder<BaseComponent, MetaComponent> builder, Form form, BaseComponent parent,
			MetaComboBox meta, Object layout) throws Throwable {
		return new ComboBox(form, parent);
	}

}
