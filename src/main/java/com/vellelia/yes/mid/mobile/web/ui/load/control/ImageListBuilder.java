/*
 * Creates an image list model under the given form and parent. There is no load override, so
 * loading is the inherited base loading and nothing image-list specific is copied from the
 * metadata.
 */
package com.vellelia.yes.mid.mobile.web.ui.load.control;

import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.mobile.web.form.component.control.ImageList;
import com.vellelia.yes.mid.mobile.web.ui.IRootModelBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.BaseComponentBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.control.MetaImageList;

public class ImageListBuilder extends BaseComponentBuilder<ImageList, MetaImageList> {

	@Override
	public ImageList newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form,
			AbstractModelObject parent, MetaImageList meta, Object layout) throws Throwable {
		return new ImageList(form, parent);
	}
}
