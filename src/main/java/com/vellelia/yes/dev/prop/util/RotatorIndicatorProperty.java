/*
 * Exposes whether a rotator shows its indicator as a boolean property. The flag lives on the
 * design component's meta object, which is cast to MetaRotator on each call.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.control.listview.MetaRotator;

/**
 * 是否显示指示器
 * 
 *
 */
final class RotatorIndicatorProperty extends BaseComponentProperty {

	RotatorIndicatorProperty(IPropertyEditorFactory editorFactory, BaseDesignComponent2 o) {
		super(editorFactory, o);
	}

	/**
	 * The editor value is reduced to a boolean by TypeConvertor.toBoolean before it is stored.
	 * getValue reports the rotator's flag as is.
	 */
	@Override
	public final void setValue(Object value) {
		MetaRotator rotator = (MetaRotator) this.o.getMetaObject();
		rotator.setIndicator(TypeConvertor.toBoolean(value));
	}

	@Override
	public final Object getValue() {
		MetaRotator rotator = (MetaRotator) this.o.getMetaObject();
		return rotator.isIndicator();
	}

}
