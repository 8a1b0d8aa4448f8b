/*
 * Configures a picture component from image metadata: stretch, size limit, image cutting, a
 * picture handler bound to the form and the form's shared value handler. The source type is passed
 * to the constructor in create. In build, the type 2 case also gets an initial value, taken from
 * the metadata image or from the component's theme.
 */
package com.vellelia.yes.fxapp.ui.builder.load.control;

import com.vellelia.yes.fxapp.Form;
import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.form.control.Picture;
import com.vellelia.yes.fxapp.ui.builder.IComponentBuilderHook;
import com.vellelia.yes.fxapp.ui.builder.IRootComponentBuilder;
import com.vellelia.yes.fxapp.ui.builder.UIBuilderUtil;
import com.vellelia.yes.fxapp.ui.builder.load.BaseComponentBuilder;
import com.vellelia.yes.fxapp.ui.handle.PictureHandler;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaImage;
import com.vellelia.yigo.meta.form.component.theme.MetaIDTheme;
import com.vellelia.yigo.meta.form.component.theme.MetaStyle;

public class PictureBuilder extends BaseComponentBuilder<Picture, MetaImage> {

	@Override
	public Picture build(IRootComponentBuilder<BaseComponent, MetaComponent> builder, Form form, BaseComponent parent, MetaImage meta, Object layout, IComponentBuilderHook hook) throws Throwable {
		Picture picture = super.build(builder, form, parent, meta, layout, hook);
		MetaImage metaPicture = meta;
		picture.setStretch(metaPicture.isStretch());
		picture.setPictureHandler(new PictureHandler(form));
		picture.setValueHandler(form.getUnitValueHandler());
		picture.setMaxSize(metaPicture.getMaxSize());
		picture.setImageCut(metaPicture.isImageCut());

		// 固定图片: 未配置时取主题样式中的图片
		if (metaPicture.getSourceType() == 2) {
			// The theme is consulted only when the metadata image is null or empty. If no theme or
			// no style is found, that null or empty value is still passed to setValue.
			String image = metaPicture.getImage();
			if (image == null || image.isEmpty()) {
				MetaIDTheme idTheme = UIBuilderUtil.findTheme(form, meta);
				if (idTheme != null) {
					MetaStyle style = idTheme.get("");
					if (style != null) {
						image = style.getProperty("Image");
					}
				}
			}
			// Only the type 2 case sets a value during build.
			picture.setValue(image);
		}

		return picture;
	}


	@Override
	public Picture create(IRootComponentBuilder<BaseComponent, MetaComponent> builder, Form form, BaseComponent parent, MetaImage meta, Object layout) throws Throwable {
		// The source type is fixed at construction, before build reads it again above.
		return new Picture(form, parent, meta.getSourceType());
	}

}
