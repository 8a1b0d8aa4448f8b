/*
 * Controls whether a grid column has an expand at all, and of which type. The editor text goes
 * through ColumnExpandType.parse. A result of -1 removes the column's expand entirely, dropping
 * any key, content or dependency set through the sibling properties. Any other code creates the
 * expand if needed and stores the type.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.def.ColumnExpandType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.grid.MetaColumnExpand;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumn;

final class GridColumnExpandTypeProperty extends AbstractObjectProperty {
	private AbstractMetaObject metaObject;

	GridColumnExpandTypeProperty(IPropertyEditorFactory factory, IPropertyObject object, AbstractMetaObject metaObject) {
		super(factory, object);
		this.metaObject = metaObject;
	}

	@Override
	public final void setValue(Object value) {
		MetaGridColumn column = (MetaGridColumn) this.metaObject;
		int expandType = ColumnExpandType.parse(value.toString());
		// Parsing comes first, so a -1 result never creates an expand only to drop it again.
		if (expandType != -1) {
			MetaColumnExpand expand = column.getColumnExpand();
			if (expand == null) {
				expand = new MetaColumnExpand();
				column.setMetaColumnExpand(expand);
			}
			expand.setExpandType(expandType);
		} else {
			column.setMetaColumnExpand(null);
		}
	}

	@Override
	public final Object getValue() {
		MetaColumnExpand expand = ((MetaGridColumn) this.metaObject).getColumnExpand();
		// A missing expand is reported as -1, the same code that setValue treats as removal.
		int value = expand == null ? -1 : expand.getExpandType();
		return ColumnExpandType.toString(value);
	}
}
