/*
 * Exposes the default prompt image of an image list control as a design property. Writes convert
 * the value to text with TypeConvertor.toString, and reads return the stored text.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control.ext;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.control.properties.MetaImageListProperties;

/**
 * 图片列表框控件---默认提示图片
 * 
 */
final class ImageListPromptImageProperty extends AbstractObjectProperty {

	ImageListPromptImageProperty(IPropertyEditorFactory propertyEditorFactory, IPropertyObject designObject) {
		super(propertyEditorFactory, designObject);
	}

	/**
	 * Whatever TypeConvertor.toString yields for the value is stored as is; no blank check or
	 * trimming is done here.
	 */
	@Override
	public final void setValue(Object value) {
		MetaImageListProperties metaImgListProperties = getProperties(o);

		metaImgListProperties.setPromptImage(TypeConvertor.toString(value));
	}

	@Override
	public final Object getValue() {
		MetaImageListProperties metaImgListProperties = getProperties(o);
		return metaImgListProperties.getPromptImage();
	}

}
