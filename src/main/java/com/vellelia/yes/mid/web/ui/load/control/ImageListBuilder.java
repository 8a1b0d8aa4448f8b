/*
 * Supplies the ImageList model for image list metadata: newModel returns a new ImageList bound
 * only to the form and its parent. The builder adds nothing to the load step, so any further setup
 * comes from the inherited BaseComponentBuilder.
 */
package com.vellelia.yes.mid.web.ui.load.control;

import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.web.form.component.control.ImageList;
import com.vellelia.yes.mid.web.ui.IRootModelBuilder;
import com.vellelia.yes.mid.web.ui.load.BaseComponentBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.control.MetaImageList;

public class ImageListBuilder extends BaseComponentBuilder<ImageList, MetaImageList> {
	
	public ImageList newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent, MetaImageList meta, Object layout) throws Throwable {		
		return new ImageList(form, parent);
	}
	
}
