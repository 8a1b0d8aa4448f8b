/*
 * Exposes the border style of a form component as an editable property. Writes and reads both act
 * on the MetaComponent reached through this.o, so a read returns the last text stored.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.base;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.MetaComponent;

/**
 * Stores the border style as text converted through TypeConvertor, so non-string values are
 * accepted.
 */
final class BorderStyleProperty extends BaseComponentProperty {
	private BaseDesignComponent2 designComponent;

	/**
	 * Only the second component is passed to the base class along with the editor factory; the
	 * first is kept in designComponent.
	 */
	BorderStyleProperty(BaseDesignComponent2 designComponent, IPropertyEditorFactory editorFactory, BaseDesignComponent2 designComp) {
		super(editorFactory, designComp);
		this.designComponent = designComponent;
	}

	@Override
	public final void setValue(Object value) {
		((MetaComponent) this.o.getMetaObject()).setBorderStyle(TypeConvertor.toString(value));
	}

	/**
	 * The style is read straight from the meta object, so a caller sees the converted text rather
	 * than any original non-string value.
	 */
	@Override
	public final Object getValue() {
		return ((MetaComponent) this.o.getMetaObject()).getBorderStyle();
	}
}
