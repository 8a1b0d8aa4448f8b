/*
 * Edits the side spacing of the row separator line as a DefSize on the list view's row. A zero
 * offset is stored as null, and reading maps null back to DefSize(0, 0). The editor therefore
 * always receives a DefSize object, and a zero setting leaves nothing stored on the row.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListView;

// ListView属性"行分隔线两侧间距"
final class ListViewSeparatorOffsetProperty extends BaseComponentProperty {

	ListViewSeparatorOffsetProperty(IPropertyEditorFactory propertyEditorFactory, BaseDesignComponent2 component) {
		super(propertyEditorFactory, component);
	}
	
	@Override
	public final void setValue(Object value) {
		MetaListView temp = ((MetaListView)this.o.getMetaObject());
		// value must be non-null. A value whose string form is "0px" is stored as null rather than
		// as a size.
		if(value.toString().equals("0px")) {
			temp.ensureRow().setSeparatorOffset(null);
		} else {
			// Any other value must be a DefSize, or the cast throws ClassCastException.
			temp.ensureRow().setSeparatorOffset((DefSize)value);
		}
	}

	@Override
	public final Object getValue() {
		MetaListView temp = ((MetaListView)this.o.getMetaObject());
		// Both a missing row and a null offset read as DefSize(0, 0), the counterpart of the null
		// stored for "0px".
		if(temp.getRow() == null) return new DefSize(0, 0);
		if(temp.getRow().getSeparatorOffset() == null) return new DefSize(0, 0);
		return temp.getRow().getSeparatorOffset();
	}
}
