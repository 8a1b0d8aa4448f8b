/*
 * Binds a grid column expand's dependency string to a designer property. The value is converted
 * with TypeConvertor before the expand is looked up or created, and a missing expand is created
 * and attached on first write. Reads report an empty string both when there is no expand and when
 * its dependency is null, so the editor never receives null from here.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.grid.MetaColumnExpand;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumn;

final class GridColumnExpandDependencyProperty extends AbstractObjectProperty {
	
	private AbstractMetaObject metaObject;
	
	GridColumnExpandDependencyProperty(IPropertyEditorFactory factory, IPropertyObject object, AbstractMetaObject metaObject) {
		super(factory, object);
		this.metaObject = metaObject;
	}

	@Override
	public final void setValue(Object value){
		MetaGridColumn column = (MetaGridColumn)metaObject;
		MetaColumnExpand expand = column.getColumnExpand();
		// Conversion goes through TypeConvertor.toString instead of the value's own toString, so
		// this write path calls no method on value directly.
		String valueStr = TypeConvertor.toString(value);
		if (expand == null) {
			expand = new MetaColumnExpand();
			column.setMetaColumnExpand(expand);
		}
		expand.setExpandDependency(valueStr);
	}

	@Override
	public final Object getValue() {
		MetaColumnExpand expand = ((MetaGridColumn)metaObject).getColumnExpand();
		if (expand == null) {
			return "";
		}else {
			if (expand.getExpandDependency() == null) {
				return "";
			}
			return expand.getExpandDependency();
		}
	}
	
}
