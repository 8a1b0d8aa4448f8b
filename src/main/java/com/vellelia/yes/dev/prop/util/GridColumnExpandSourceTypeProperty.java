/*
 * Maps a grid column expand's numeric source type to and from the text shown in the property
 * editor. ExpandSourceType.parse converts the text on the way in, and ExpandSourceType.toString
 * formats the code on the way out.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.def.ExpandSourceType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.grid.MetaColumnExpand;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumn;

final class GridColumnExpandSourceTypeProperty extends AbstractObjectProperty {
	private AbstractMetaObject metaObject;

	GridColumnExpandSourceTypeProperty(IPropertyEditorFactory factory, IPropertyObject object, AbstractMetaObject metaObject) {
		super(factory, object);
		this.metaObject = metaObject;
	}

	@Override
	public final void setValue(Object value) {
		MetaGridColumn column = (MetaGridColumn) this.metaObject;
		MetaColumnExpand expand = column.getColumnExpand();
		if (expand == null) {
			expand = new MetaColumnExpand();
			column.setMetaColumnExpand(expand);
		}
		// The editor text is parsed to the stored int code; a missing expand is attached first so
		// the code has a holder.
		expand.setExpandSourceType(ExpandSourceType.parse(value.toString()));
	}

	@Override
	public final Object getValue() {
		MetaColumnExpand expand = ((MetaGridColumn) this.metaObject).getColumnExpand();
		// With no expand, the code 1 is formatted instead, so the editor shows that type's name
		// rather than nothing.
		int value = expand == null ? 1 : expand.getExpandSourceType();
		return ExpandSourceType.toString(value);
	}
}
