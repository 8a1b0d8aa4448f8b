/*
 * Maps a grid row expand's numeric type to and from editor text with RowExpandType.parse and
 * RowExpandType.toString. Writes store the parsed code on the object from ensureRowExpand. Reads
 * fall back to code 0 when getRowExpand returns null, so the editor always receives a formatted
 * name.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.def.RowExpandType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;
import com.vellelia.yigo.meta.form.component.grid.MetaRowExpand;

final class GridRowExpandTypeProperty extends AbstractObjectProperty {
	private AbstractMetaObject metaObject;

	GridRowExpandTypeProperty(IPropertyEditorFactory factory, IPropertyObject object, AbstractMetaObject metaObject) {
		super(factory, object);
		this.metaObject = metaObject;
	}

	@Override
	public final void setValue(Object value) {
		MetaGridRow row = (MetaGridRow) this.metaObject;
		// Requires a non-null value, since its toString is parsed.
		row.ensureRowExpand().setExpandType(RowExpandType.parse(value.toString()));
	}

	@Override
	public final Object getValue() {
		MetaGridRow row = (MetaGridRow) this.metaObject;
		MetaRowExpand expand = row.getRowExpand();
		int value = expand == null ? 0 : expand.getExpandType();
		return RowExpandType.toString(value);
	}
}
