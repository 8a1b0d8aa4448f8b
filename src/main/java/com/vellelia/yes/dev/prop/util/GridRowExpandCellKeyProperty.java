/*
 * Edits the cell key of a grid row's expand. Writes set the key on the object returned by
 * MetaGridRow.ensureRowExpand. Reads use getRowExpand and report an empty string when that returns
 * null.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;
import com.vellelia.yigo.meta.form.component.grid.MetaRowExpand;

final class GridRowExpandCellKeyProperty extends AbstractObjectProperty {
	private AbstractMetaObject metaObject;

	GridRowExpandCellKeyProperty(IPropertyEditorFactory factory, IPropertyObject object, AbstractMetaObject metaObject) {
		super(factory, object);
		this.metaObject = metaObject;
	}

	@Override
	public final void setValue(Object value) {
		MetaGridRow row = (MetaGridRow) this.metaObject;
		// TypeConvertor does the conversion, so value is not dereferenced here.
		String valueStr = TypeConvertor.toString(value);
		row.ensureRowExpand().setCellKey(valueStr);
	}

	@Override
	public final Object getValue() {
		MetaGridRow row = (MetaGridRow) this.metaObject;
		MetaRowExpand expand = row.getRowExpand();
		return expand == null ? "" : expand.getCellKey();
	}
}
