/*
 * Exposes whether a rotator list shows its indicator as a boolean property. The list is fetched
 * from the design component's meta object on each call.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.control.listview.MetaRotatorList;

/**
 * 是否显示指示器
 * 
 *
 */
final class RotatorListIndicatorProperty extends BaseComponentProperty {

	RotatorListIndicatorProperty(IPropertyEditorFactory editorFactory, BaseDesignComponent2 o) {
		super(editorFactory, o);
	}

	/**
	 * The value is normalised by TypeConvertor.toBoolean before setIndicator. getValue returns the
	 * list's current flag without conversion.
	 */
	@Override
	public final void setValue(Object value) {
		MetaRotatorList rotatorList = (MetaRotatorList) this.o.getMetaObject();
		rotatorList.setIndicator(TypeConvertor.toBoolean(value));
	}

	@Override
	public final Object getValue() {
		MetaRotatorList rotatorList = (MetaRotatorList) this.o.getMetaObject();
		return rotatorList.isIndicator();
	}

}
