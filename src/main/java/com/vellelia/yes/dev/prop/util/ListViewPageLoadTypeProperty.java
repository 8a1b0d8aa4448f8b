/*
 * Edits how a list view loads its data. The editor exchanges text: setValue parses the value with
 * PageLoadType.parse, and getValue converts the stored setting back with PageLoadType.toString,
 * matching the grid's data-loading property.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.common.def.PageLoadType;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListView;

// ListView属性“数据加载方式”
final class ListViewPageLoadTypeProperty extends BaseComponentProperty {
	
	/**
	 * Meta object supplied at construction; cast to MetaListView on each access.
	 */
	private MetaComponent component;

	ListViewPageLoadTypeProperty(IPropertyEditorFactory propertyEditorFactory, BaseDesignComponent2 component, MetaComponent metaComponent) {
		super(propertyEditorFactory, component);
		this.component = metaComponent;
	}

	/**
	 * value must be non-null because its toString() is what gets parsed.
	 */
	@Override
	public final void setValue(Object value) {
		((MetaListView)this.component).setPageLoadType(PageLoadType.parse(value.toString()));
	}

	@Override
	public final Object getValue() {
		return PageLoadType.toString(((MetaListView)this.component).getPageLoadType());
	}

}
