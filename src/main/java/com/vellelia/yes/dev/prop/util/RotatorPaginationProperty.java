/*
 * Exposes whether a rotator shows its navigation bar as a boolean property. It reads and writes
 * through the design component's meta object, cast to MetaRotator each call.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.control.listview.MetaRotator;

/**
 * 是否显示导航条
 * 
 *
 */
final class RotatorPaginationProperty extends BaseComponentProperty {

	RotatorPaginationProperty(IPropertyEditorFactory editorFactory, BaseDesignComponent2 o) {
		super(editorFactory, o);
	}

	/**
	 * The editor's value passes through TypeConvertor.toBoolean before setPagination. getValue
	 * returns the rotator's own flag.
	 */
	@Override
	public final void setValue(Object value) {
		MetaRotator rotator = (MetaRotator) this.o.getMetaObject();
		rotator.setPagination(TypeConvertor.toBoolean(value));
	}

	@Override
	public final Object getValue() {
		MetaRotator rotator = (MetaRotator) this.o.getMetaObject();
		return rotator.isPagination();
	}

}
