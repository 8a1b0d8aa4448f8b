/*
 * Exposes the radius setting of an image list control as a design property, converting written
 * values to an integer with TypeConvertor and returning the stored radius on read.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control.ext;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.control.properties.MetaImageListProperties;

final class ImageListRadiusProperty extends AbstractObjectProperty {
	ImageListRadiusProperty(IPropertyEditorFactory propertyEditorFactory, IPropertyObject designObject) {
		super(propertyEditorFactory, designObject);
	}

	/**
	 * The value may arrive as any type TypeConvertor.toInteger accepts, and the result is written
	 * straight to the properties object.
	 */
	@Override
	public final void setValue(Object value) {
		MetaImageListProperties prop = getProperties(this.o);
		prop.setRadius(TypeConvertor.toInteger(value));
	}

	@Override
	public final Object getValue() {
		MetaImageListProperties prop = getProperties(this.o);
		return prop.getRadius();
	}
}
