/*
 * Edits how a grid loads its data. The editor exchanges the textual form of the setting: setValue
 * converts text with PageLoadType.parse, and getValue turns the stored setting back into text with
 * PageLoadType.toString, so values round-trip through the same pair.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.common.def.PageLoadType;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;

// 表格属性“数据加载方式”
final class GridPageLoadTypeProperty extends BaseComponentProperty {
	
	/**
	 * Meta object supplied at construction; cast to MetaGrid each time it is used.
	 */
	private MetaComponent component;

	GridPageLoadTypeProperty(IPropertyEditorFactory propertyEditorFactory, BaseDesignComponent2 component, MetaComponent metaComponent) {
		super(propertyEditorFactory, component);
		this.component = metaComponent;
	}

	/**
	 * value must be non-null because its toString() result is handed to the parser.
	 */
	@Override
	public final void setValue(Object value) {
		((MetaGrid)this.component).setPageLoadType(PageLoadType.parse(value.toString()));
	}

	@Override
	public final Object getValue() {
		return PageLoadType.toString(((MetaGrid)this.component).getPageLoadType());
	}

}
