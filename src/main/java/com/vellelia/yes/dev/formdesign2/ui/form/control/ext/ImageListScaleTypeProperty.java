/*
 * Maps the image scale type of an image list control between the string form shown in the property
 * editor and the stored ImageScaleType value. Writes use ImageScaleType.parse and reads use
 * ImageScaleType.toString.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control.ext;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.def.ImageScaleType;
import com.vellelia.yigo.meta.form.component.control.properties.MetaImageListProperties;

/**
 * 图片列表框控件---图片缩放类型
 * 
 */
final class ImageListScaleTypeProperty extends AbstractObjectProperty {

	ImageListScaleTypeProperty(IPropertyEditorFactory propertyEditorFactory, IPropertyObject designObject) {
		super(propertyEditorFactory, designObject);
	}

	/**
	 * The value must be non-null because its toString result is handed to parse. Since getValue
	 * also returns the string form, reads and writes both go through text.
	 */
	@Override
	public final void setValue(Object value) {
		MetaImageListProperties metaImgListProperties = getProperties(o);

		metaImgListProperties.setImageScaleType(ImageScaleType.parse(value.toString()));
	}

	@Override
	public final Object getValue() {
		MetaImageListProperties metaImgListProperties = getProperties(o);
		return ImageScaleType.toString(metaImgListProperties.getImageScaleType());
	}

}
