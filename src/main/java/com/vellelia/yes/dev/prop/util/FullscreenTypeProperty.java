/*
 * Edits the form's full-screen type. The editor works with strings, while the MetaForm stores the
 * parsed value. FullscreenType.parse converts the text on set, and FullscreenType.format turns the
 * stored value back into text on get.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.DesignForm2;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.def.FullscreenType;

final class FullscreenTypeProperty extends AbstractObjectProperty {
	private DesignForm2 form;

	FullscreenTypeProperty(IPropertyEditorFactory factory, IPropertyObject o, DesignForm2 form) {
		super(factory, o);
		this.form = form;
	}

	@Override
	public final void setValue(Object value) {
		// The editor's text is parsed before it is stored; a null value throws at toString.
		this.form.getMetaForm().setFullScreenType(FullscreenType.parse(value.toString()));
	}

	@Override
	public final Object getValue() {
		// The stored value is formatted so the editor receives the same kind of string it sends to
		// setValue.
		return FullscreenType.format(this.form.getMetaForm().getFullScreenType());
	}

}
