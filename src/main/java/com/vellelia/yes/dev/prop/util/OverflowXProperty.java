/*
 * Edits the horizontal overflow mode in the MetaBody of the DesignForm2 that is the property
 * object. The editor text is parsed with ScrollType.parse and shown with ScrollType.toString. When
 * there is no body, getValue returns null instead of a default, unlike the margin properties.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.DesignForm2;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.def.ScrollType;
import com.vellelia.yigo.meta.form.MetaBody;

final class OverflowXProperty extends AbstractObjectProperty {

	OverflowXProperty(IPropertyEditorFactory factory, IPropertyObject o) {
		super(factory, o);
	}

	@Override
	public final void setValue(Object value) {
		MetaBody body = ((DesignForm2) this.o).getMetaBody();
		if (body == null) {
			body = new MetaBody();
		}
		// A null value throws at toString before parsing starts.
		body.setOverflowX(ScrollType.parse(value.toString()));
	}

	@Override
	public final Object getValue() {
		MetaBody body = ((DesignForm2) this.o).getMetaBody();
		// Without a body there is no overflow value, so the editor receives null.
		if (body == null) {
			return null;
		}
		// Converts the stored scroll type back to the text form that setValue accepts.
		return ScrollType.toString(body.getOverflowX());
	}

}
