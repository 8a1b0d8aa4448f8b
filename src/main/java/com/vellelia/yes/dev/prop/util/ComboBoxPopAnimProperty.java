/*
 * Edits the pop anim string of a combo box. setValue stores the editor value converted by
 * TypeConvertor.toString, and getValue adjusts its case before handing it back.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.control.properties.MetaComboBoxProperties;

final class ComboBoxPopAnimProperty extends AbstractObjectProperty {
	ComboBoxPopAnimProperty(IPropertyEditorFactory editorFactory, IPropertyObject object) {
		super(editorFactory, object);
	}

	/**
	 * The text is stored in whatever case the editor supplied, and only getValue changes it, so a
	 * stored "ab" reads back as "AB".
	 */
	@Override
	public final void setValue(Object object) {
		((MetaComboBoxProperties) super.getProperties(o)).setPopAnim(TypeConvertor.toString(object));
	}

	/**
	 * Shown in upper case to match the editor's keys; a null stored animation is returned as null.
	 */
	@Override
	public final Object getValue() {
		String popAnim = ((MetaComboBoxProperties) super.getProperties(o)).getPopAnim();
		return popAnim == null ? null : popAnim.toUpperCase();
	}
}
