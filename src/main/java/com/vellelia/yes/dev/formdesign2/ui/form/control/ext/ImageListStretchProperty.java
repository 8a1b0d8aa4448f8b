/*
 * Exposes the stretch flag of an image list control as a design property, parsing the text of the
 * written value as a boolean and returning the stored flag on read.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control.ext;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.form.component.control.properties.MetaImageListProperties;

/**
 * 图片列表框控件---是否拉伸填充
 * 
 */
final class ImageListStretchProperty extends AbstractObjectProperty {

	ImageListStretchProperty(IPropertyEditorFactory propertyEditorFactory, IPropertyObject designObject) {
		super(propertyEditorFactory, designObject);
	}

	/**
	 * Boolean.parseBoolean is true only for the text "true", ignoring case, so "yes" or "1" store
	 * false. The value itself must be non-null.
	 */
	@Override
	public final void setValue(Object value) {
		MetaImageListProperties metaImgListProperties = getProperties(o);

		metaImgListProperties.setStretch(Boolean.parseBoolean(value.toString()));
	}

	@Override
	public final Object getValue() {
		MetaImageListProperties metaImgListProperties = getProperties(o);
		return metaImgListProperties.isStretch();
	}

}
