/*
 * Exposes the gap between a rotator list's rows as an integer property. setValue converts the
 * editor value with TypeConvertor.toInteger and getValue reads the stored gap from the same
 * component.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.listview.MetaRotatorList;

/**
 * 行间距
 *
 */
final class RotatorListRowGapProperty extends BaseComponentProperty {

	/**
	 * Component supplied at construction and cast to MetaRotatorList on each read and write. The
	 * superclass's design component is not used to find the list.
	 */
	private MetaComponent component;
	
	RotatorListRowGapProperty(IPropertyEditorFactory editorFactory, BaseDesignComponent2 o, MetaComponent component) {
		super(editorFactory, o);
		this.component = component;
	}

	/**
	 * For example, an editor value of 10 stores a row gap of 10. The value is not bounded, so
	 * negative gaps pass through unchanged.
	 */
	@Override
	public final void setValue(Object value) {
		MetaRotatorList rotatorList = (MetaRotatorList) this.component;
		rotatorList.setRowGap(TypeConvertor.toInteger(value));
	}

	@Override
	public final Object getValue() {
		MetaRotatorList rotatorList = (MetaRotatorList) this.component;
		return rotatorList.getRowGap();
	}

}
