/*
 * Edits the horizontal alignment of a list view column, converting between the editor's text and
 * the HAlignment value kept in the column's MetaFormat. Writing goes through ensureFormat, while
 * reading accepts a column that has no format yet.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.listview.impl.model.DesignListViewColumn;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.def.HAlignment;
import com.vellelia.yigo.meta.form.component.MetaFormat;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumn;

final class ListViewColumnHAlignProperty extends AbstractObjectProperty {
	private DesignListViewColumn listViewColumn = null;

	ListViewColumnHAlignProperty(IPropertyEditorFactory propertyEditorFactory, IPropertyObject object) {
		super(propertyEditorFactory, object);
		this.listViewColumn = (DesignListViewColumn) this.o;
	}

	@Override
	public final void setValue(Object value) {
		final MetaListViewColumn metaListViewColumn = (MetaListViewColumn) this.listViewColumn.getMetaObject();
		// The text is parsed with HAlignment.parse and stored on the format returned by
		// ensureFormat.
		metaListViewColumn.ensureFormat().setHAlign(HAlignment.parse(value.toString()));
	}

	@Override
	public final Object getValue() {
		final MetaListViewColumn metaListViewColumn = (MetaListViewColumn) this.listViewColumn.getMetaObject();
		MetaFormat metaFormat = metaListViewColumn.getMetaFormat();
		// With no format, the value 0 is passed to HAlignment.toString so the editor still
		// receives text.
		return HAlignment.toString(metaFormat == null ? 0 : metaFormat.getHAlign());
	}

}
