/*
 * Edits the form's disable-keyboard setting as a three-state value: unset (null), true or false.
 * The empty string stands for unset in both directions, so it survives a get-then-set round trip.
 * Other values go through TypeConvertor.toBoolean.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.DesignForm2;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.util.TypeConvertor;

final class DisableKeyboardProperty extends AbstractObjectProperty {

	private DesignForm2 form;

	DisableKeyboardProperty(IPropertyEditorFactory factory, IPropertyObject o, DesignForm2 form) {
		super(factory, o);
		this.form = form;
	}

	@Override
	public final void setValue(Object value) {
		// An empty string clears the setting to null instead of storing false. A null value
		// throws, because toString is called first.
		if (value.toString().length() == 0) {
			this.form.getMetaForm().setDisableKeyboard(null);
		} else {
			this.form.getMetaForm().setDisableKeyboard(TypeConvertor.toBoolean(value));
		}
	}

	@Override
	public final Object getValue() {
		// An unset setting is shown as "", the same empty string that setValue turns back into
		// null.
		if (this.form.getMetaForm().isDisableKeyboard() == null) {
			return "";
		} else {
			return TypeConvertor.toBoolean(this.form.getMetaForm().isDisableKeyboard());
		}
	}

}
