/*
 * Builds a Picture control model from image metadata. newModel creates the bare control, and load
 * copies the source type, image, stretch flag, maximum size and cut flag after the common
 * component settings.
 */
package com.vellelia.yes.mid.mobile.web.ui.load.control;

import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.mobile.web.form.component.control.Picture;
import com.vellelia.yes.mid.mobile.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.mobile.web.ui.IRootModelBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.BaseComponentBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.control.MetaImage;

public class PictureBuilder extends BaseComponentBuilder<Picture, MetaImage> {

	@Override
	public Picture newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent,
			MetaImage meta, Object layout) throws Throwable {
		return new Picture(form, parent);
	}


	@Override
	public void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent, Picture model,
			MetaImage meta, Object layout, IModelBuilderHook hook) throws Throwable {
		// The common settings from the base builder are applied before the image-specific ones, so
		// the latter win where the two overlap.
		super.load(builder, form, parent, model, meta, layout, hook);
		model.setSourceType(meta.getSourceType());
		model.setImage(meta.getImage());
		model.setStretch(meta.isStretch());
		model.setMaxSize(meta.getMaxSize());
		model.setImageCut(meta.isImageCut());
	}
}
