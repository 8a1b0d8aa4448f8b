/*
 * Edits the form's animation type, kept as a string on the MetaForm of the DesignForm2 passed in.
 * The value is written exactly as entered but read back upper-cased, so the editor always shows
 * the upper-case spelling.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.DesignForm2;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;

final class AnimationTypeProperty extends AbstractObjectProperty {
	private DesignForm2 form;

	AnimationTypeProperty(IPropertyEditorFactory factory, IPropertyObject o, DesignForm2 form) {
		super(factory, o);
		this.form = form;
	}

	@Override
	public final void setValue(Object value) {
		// The string is stored without case change, so entering "ab" stores "ab" while getValue
		// shows "AB"; a null value throws here.
		this.form.getMetaForm().setAnimationType(value.toString());
	}

	@Override
	public final Object getValue() {
		// Upper-cased for display; a stored null animation type shows as empty.
		String type = this.form.getMetaForm().getAnimationType();
		return type == null ? null : type.toUpperCase();
	}

}
