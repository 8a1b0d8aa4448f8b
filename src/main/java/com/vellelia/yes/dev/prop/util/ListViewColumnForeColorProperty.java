/*
 * Exposes a list view column's foreground color as a designer property, stored in the MetaFormat
 * of the column's MetaListViewColumn. setValue creates and attaches a MetaFormat when none exists,
 * then writes the value's text as the color. getValue returns "" for a column with no format and
 * never creates one.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.listview.impl.model.DesignListViewColumn;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.form.component.MetaFormat;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumn;

final class ListViewColumnForeColorProperty extends AbstractObjectProperty {
	
	private DesignListViewColumn listViewColumn = null;

	/**
	 * 构造函数
	 */
	ListViewColumnForeColorProperty(IPropertyEditorFactory factory, IPropertyObject object) {
		super(factory, object);
		// The edited object must be a DesignListViewColumn, or this cast fails at construction.
		listViewColumn = (DesignListViewColumn)super.o;
	}
	
	/**
	 * @return Void
	 */
	@Override
	public final void setValue(Object value) {
		MetaFormat metaFormat = ((MetaListViewColumn)listViewColumn.getMetaObject()).getMetaFormat();
		if (metaFormat == null) {
			// The format is attached before the color is written, and both steps use the same
			// reference, so the color ends up on the column.
			metaFormat = new MetaFormat();
			((MetaListViewColumn)listViewColumn.getMetaObject()).setMetaFormat(metaFormat);
		}
		// The value must be non-null, since its toString text is what gets stored.
		metaFormat.setForeColor(value.toString());
	}

	/**
	 * @return Object
	 */
	@Override
	public final Object getValue() {
		MetaFormat metaFormat = ((MetaListViewColumn)listViewColumn.getMetaObject()).getMetaFormat();
		if (metaFormat == null) {
			// A missing format reads as "" instead of null; only setValue creates one.
			return "";
		}
		return metaFormat.getForeColor();
	}
}
