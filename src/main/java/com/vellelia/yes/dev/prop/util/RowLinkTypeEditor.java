/*
 * Converts a grid row's link type between its text form in the property sheet and the int the row
 * stores, using SubDetailLinkType.parse on write and SubDetailLinkType.toString on read.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.def.SubDetailLinkType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;

/**
 * How a sub-detail grid row is linked; the link type 1 clears the source and target fields.
 */
final class RowLinkTypeEditor extends AbstractObjectProperty {

	private MetaGridRow node = null;

	RowLinkTypeEditor(IPropertyEditorFactory factory, IPropertyObject o, AbstractMetaObject metaObject) {
		super(factory, o);
		this.node = (MetaGridRow) metaObject;
	}

	@Override
	public final void setValue(Object value) {
		// value must not be null, because its toString is called before parsing.
		int type = SubDetailLinkType.parse(value.toString());
		this.node.setLinkType(type);
		// The type is stored first. For any other parsed type, the row's existing source and
		// target are left as they were.
		if (type == 1) {
			this.node.setSource("");
			this.node.setTarget("");
		}
	}

	@Override
	public final Object getValue() {
		return SubDetailLinkType.toString(this.node.getLinkType());
	}
}
