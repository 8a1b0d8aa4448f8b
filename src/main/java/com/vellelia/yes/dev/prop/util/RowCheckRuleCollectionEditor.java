/*
 * Binds a grid row's check rule collection to the property sheet: the row is fixed at
 * construction, setValue stores the collection object it is given, and getValue returns the
 * collection the row holds.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaUICheckRuleCollection;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;

/**
 * Check rules of a grid row, as the check rule dialog gives them.
 */
final class RowCheckRuleCollectionEditor extends AbstractObjectProperty {

	private MetaGridRow node = null;

	RowCheckRuleCollectionEditor(IPropertyEditorFactory factory, IPropertyObject o, AbstractMetaObject metaObject) {
		super(factory, o);
		// The cast throws ClassCastException when metaObject is not a MetaGridRow, so a wrong
		// object fails when the editor is built rather than on the first read or write.
		this.node = (MetaGridRow) metaObject;
	}

	@Override
	public final void setValue(Object value) {
		this.node.setCheckRuleCollection((MetaUICheckRuleCollection) value);
	}

	@Override
	public final Object getValue() {
		return this.node.getCheckRuleCollection();
	}
}
