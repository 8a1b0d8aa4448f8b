/*
 * Builds Picture models from image metadata (MetaImage). newModel makes a bare Picture for the
 * form and parent. load runs the inherited loading, then copies the source type, image, stretch
 * flag, maximum size and image cut flag onto the picture.
 */
package com.vellelia.yes.mid.web.ui.load.control;

import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.web.form.component.control.Picture;
import com.vellelia.yes.mid.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.web.ui.IRootModelBuilder;
import com.vellelia.yes.mid.web.ui.load.BaseComponentBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.control.MetaImage;

public class PictureBuilder extends BaseComponentBuilder<Picture, MetaImage>{
	
	public Picture newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form,
			AbstractModelObject parent, MetaImage meta, Object layout) throws Throwable {
		return new Picture(form, parent);
	}
	
	public void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent, Picture model, MetaImage meta, Object layout, IModelBuilderHook hook) throws Throwable {
		super.load(builder, form, parent, model, meta, layout, hook);
		// The source type is set before the image reference, so the picture already holds its
		// source kind when the image value arrives.
		model.setSourceType(meta.getSourceType());
		
		model.setImage(meta.getImage());
		model.setStretch(meta.isStretch());
		model.setMaxSize(meta.getMaxSize());
		model.setImageCut(meta.isImageCut());
	}
}
