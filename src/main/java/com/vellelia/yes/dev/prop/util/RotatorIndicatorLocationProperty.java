/*
 * Exposes where a rotator's indicator is placed as a text property. Both directions convert
 * through HAlignment, so the rotator keeps the parsed alignment and the editor sees its string
 * form.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.common.def.HAlignment;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.control.listview.MetaRotator;

/**
 * 指示器位置
 * 
 *
 */
final class RotatorIndicatorLocationProperty extends BaseComponentProperty {

	RotatorIndicatorLocationProperty(IPropertyEditorFactory editorFactory, BaseDesignComponent2 o) {
		super(editorFactory, o);
	}

	/**
	 * The value is first made text by TypeConvertor.toString, and HAlignment.parse then maps it to
	 * an alignment. getValue reverses this with HAlignment.toString, so the editor always gets a
	 * string back.
	 */
	@Override
	public final void setValue(Object value) {
		MetaRotator rotator = (MetaRotator) this.o.getMetaObject();
		rotator.setIndicatorLocation(HAlignment.parse(TypeConvertor.toString(value)));
	}

	@Override
	public final Object getValue() {
		MetaRotator rotator = (MetaRotator) this.o.getMetaObject();
		return HAlignment.toString(rotator.getIndicatorLocation());
	}

}
