/*
 * Converts an image control's source type between its stored form and text for the property
 * editor. setValue parses the value's text with ImageSourceType.parse, and getValue turns the
 * stored type back into text with ImageSourceType.toString.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.def.ImageSourceType;
import com.vellelia.yigo.meta.form.component.control.properties.MetaImageProperties;

final class ImageSourceTypeProperty extends AbstractObjectProperty {

	ImageSourceTypeProperty(IPropertyEditorFactory editorFactory, IPropertyObject o) {
		super(editorFactory, o);
	}

	/**
	 * The value must be non-null because its toString text is what gets parsed.
	 */
	@Override
	public final void setValue(Object value) {
		((MetaImageProperties) this.getProperties(this.o))
				.setSourceType(ImageSourceType.parse(value.toString()));
	}

	@Override
	public final Object getValue() {
		return ImageSourceType
				.toString(((MetaImageProperties) this.getProperties(this.o)).getSourceType());
	}
}
