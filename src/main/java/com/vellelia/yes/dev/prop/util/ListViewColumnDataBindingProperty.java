/*
 * Exposes the value-changed expression of a list view column's data binding as a text designer
 * property. setValue creates and attaches a MetaDataBinding when the column's MetaListViewColumn
 * has none, then stores the value's string form in it. getValue reads the same field and returns
 * null, not "", when the column has no binding.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.listview.impl.model.DesignListViewColumn;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.form.component.control.MetaDataBinding;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumn;

final class ListViewColumnDataBindingProperty extends AbstractObjectProperty {
	
	private DesignListViewColumn listViewColumn = null;

	/**
	 * 构造函数
	 */
	ListViewColumnDataBindingProperty(IPropertyEditorFactory factory, IPropertyObject object) {
		super(factory, object);
		// The cast runs once here, so the edited object must be a DesignListViewColumn.
		listViewColumn = (DesignListViewColumn)super.o;
	}
	
	/**
	 * @return Void
	 */
	@Override
	public final void setValue(Object value) {
		MetaListViewColumn metaObject =(MetaListViewColumn)listViewColumn.getMetaObject();
		MetaDataBinding dataBinding = metaObject.getDataBinding();
		if (dataBinding == null) {
			// Only a write adds a binding; reading leaves a column without one unchanged.
			dataBinding = new MetaDataBinding();
			metaObject.setDataBinding(dataBinding);
		}
		// Only the value-changed entry is written; other fields of an existing binding keep their
		// values. A null value throws at toString.
		dataBinding.setValueChanged(value.toString());
	}

	/**
	 * @return Object
	 */
	@Override
	public final Object getValue() {
		MetaListViewColumn metaObject =(MetaListViewColumn)listViewColumn.getMetaObject();
		MetaDataBinding dataBinding = metaObject.getDataBinding();
		if(dataBinding!=null){
			return dataBinding.getValueChanged();
		}
		// A column with no binding reads as null.
		return null;
	}
}
