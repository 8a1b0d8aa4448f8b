/*
 * Exposes a rotator's looping-list flag as a boolean property. The rotator comes from the design
 * component's meta object on every call, so no reference to it is kept.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.control.listview.MetaRotator;

/**
 * 是否循环列表
 * 
 *
 */
final class RotatorRepeatProperty extends BaseComponentProperty {

	RotatorRepeatProperty(IPropertyEditorFactory editorFactory, BaseDesignComponent2 o) {
		super(editorFactory, o);
	}

	/**
	 * TypeConvertor.toBoolean reduces the editor value to the repeat flag. getValue returns it
	 * unchanged from the rotator.
	 */
	@Override
	public final void setValue(Object value) {
		MetaRotator rotator = (MetaRotator) this.o.getMetaObject();
		rotator.setRepeat(TypeConvertor.toBoolean(value));
	}

	@Override
	public final Object getValue() {
		MetaRotator rotator = (MetaRotator) this.o.getMetaObject();
		return rotator.isRepeat();
	}

}
