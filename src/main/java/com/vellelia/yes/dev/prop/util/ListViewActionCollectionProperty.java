/*
 * Edits the per-row action collection of a list view. Writes go through ensureRow() on the list
 * view. Reads check getRow() first, because the row may be absent, and in that case they report no
 * collection.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListView;
import com.vellelia.yigo.meta.form.component.control.listview.MetaRowActionCollection;

// ListView属性“行上操作”
final class ListViewActionCollectionProperty extends BaseComponentProperty {

	ListViewActionCollectionProperty(IPropertyEditorFactory propertyEditorFactory, BaseDesignComponent2 component) {
		super(propertyEditorFactory, component);
	}
	
	@Override
	public final void setValue(Object value) {
		// The meta object is looked up from the design component on every call, not cached.
		MetaListView r = (MetaListView)this.o.getMetaObject();
		// A null value clears the collection on the row and returns before the cast below.
		if(value == null) {
			r.ensureRow().setActionCollection(null);
			return;
		}
		r.ensureRow().setActionCollection((MetaRowActionCollection)value);
	}

	@Override
	public final Object getValue() {
		MetaListView temp = ((MetaListView)this.o.getMetaObject());
		// With no row there is nothing to read, so null is returned instead of dereferencing a
		// null row.
		if(temp.getRow() == null) return null;
		return temp.getRow().getActionCollection();
	}
}
