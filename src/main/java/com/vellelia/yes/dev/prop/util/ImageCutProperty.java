/*
 * Maps the editor's value to an image control's cut flag, stored on the MetaImageProperties that
 * getProperties returns for o.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.form.component.control.properties.MetaImageProperties;

final class ImageCutProperty extends AbstractObjectProperty {

	ImageCutProperty(IPropertyEditorFactory editorFactory, IPropertyObject o) {
		super(editorFactory, o);
	}

	/**
	 * The value must be non-null. Only "true", in any letter case, sets the flag; any other text
	 * clears it.
	 */
	@Override
	public final void setValue(Object value) {
		((MetaImageProperties) this.getProperties(this.o))
				.setImageCut(Boolean.parseBoolean(value.toString()));
	}

	@Override
	public final Object getValue() {
		return ((MetaImageProperties) this.getProperties(this.o)).isImageCut();
	}
}
