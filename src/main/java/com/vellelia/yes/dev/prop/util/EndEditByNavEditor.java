/*
 * Binds a property sheet entry to the end-edit-by-navigation flag of the MetaGrid given at
 * construction, storing edits on that grid and reading them back.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;

/**
 * Whether moving with the arrow keys ends the editing of a grid cell.
 */
final class EndEditByNavEditor extends AbstractObjectProperty {

	private MetaGrid node = null;

	EndEditByNavEditor(IPropertyEditorFactory factory, IPropertyObject o, AbstractMetaObject metaObject) {
		super(factory, o);
		// metaObject must be a MetaGrid, or this cast throws at construction.
		this.node = (MetaGrid) metaObject;
	}

	@Override
	public final void setValue(Object value) {
		// TypeConvertor.toBoolean turns the editor's value into the flag, so non-Boolean input is
		// accepted as well.
		this.node.setEndEditByNav(TypeConvertor.toBoolean(value));
	}

	@Override
	public final Object getValue() {
		return this.node.isEndEditByNav();
	}
}
