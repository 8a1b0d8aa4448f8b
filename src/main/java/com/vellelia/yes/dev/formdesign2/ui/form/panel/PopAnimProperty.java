/*
 * Edits the pop-up animation setting of a pop view. setValue writes the value as a string into the
 * component's MetaPopView metadata, and getValue reads it back in upper case, so a stored "fade"
 * is offered to the editor as "FADE".
 */
package com.vellelia.yes.dev.formdesign2.ui.form.panel;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.MetaPopView;

final class PopAnimProperty extends BaseComponentProperty {
	private DesignPopView2 popView;

	PopAnimProperty(DesignPopView2 popView, IPropertyEditorFactory factory, BaseDesignComponent2 component) {
		super(factory, component);
		this.popView = popView;
	}

	@Override
	public final void setValue(Object value) {
		MetaPopView popControl = (MetaPopView) this.o.getMetaObject();
		// TypeConvertor.toString turns whatever object the editor supplies into the string form
		// that the metadata keeps.
		popControl.setPopAnim(TypeConvertor.toString(value));
	}

	@Override
	public final Object getValue() {
		MetaPopView popControl = (MetaPopView) this.o.getMetaObject();
		return popControl.getPopAnim().toUpperCase();
	}
}
