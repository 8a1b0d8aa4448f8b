/*
 * Exposes the time a rotator's animation takes to switch as a numeric property. The rotator is
 * fetched from the design component's meta object on every call.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.control.listview.MetaRotator;

/**
 * 动画效果切换时间
 * 
 *
 */
final class RotatorAnimTimeProperty extends BaseComponentProperty {

	RotatorAnimTimeProperty(IPropertyEditorFactory editorFactory, BaseDesignComponent2 o) {
		super(editorFactory, o);
	}

	/**
	 * Converts through TypeConvertor.toBigDecimal and then doubleValue, so an input of 0.3 is
	 * stored as the double 0.3. getValue returns whatever the rotator holds.
	 */
	@Override
	public final void setValue(Object value) {
		MetaRotator rotator = (MetaRotator) this.o.getMetaObject();
		rotator.setAnimTime(TypeConvertor.toBigDecimal(value).doubleValue());
	}

	@Override
	public final Object getValue() {
		MetaRotator rotator = (MetaRotator) this.o.getMetaObject();
		return rotator.getAnimTime();
	}

}
