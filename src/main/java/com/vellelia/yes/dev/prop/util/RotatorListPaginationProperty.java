/*
 * Exposes whether a rotator list shows its navigation bar as a boolean property. It works on the
 * design component's meta object, fetched again on each call.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.control.listview.MetaRotatorList;

/**
 * 是否显示导航条
 * 
 *
 */
final class RotatorListPaginationProperty extends BaseComponentProperty {

	RotatorListPaginationProperty(IPropertyEditorFactory editorFactory, BaseDesignComponent2 o) {
		super(editorFactory, o);
	}

	/**
	 * TypeConvertor.toBoolean turns the editor's value into the flag passed to setPagination.
	 */
	@Override
	public final void setValue(Object value) {
		MetaRotatorList rotatorList = (MetaRotatorList) this.o.getMetaObject();
		rotatorList.setPagination(TypeConvertor.toBoolean(value));
	}

	@Override
	public final Object getValue() {
		MetaRotatorList rotatorList = (MetaRotatorList) this.o.getMetaObject();
		return rotatorList.isPagination();
	}

}
