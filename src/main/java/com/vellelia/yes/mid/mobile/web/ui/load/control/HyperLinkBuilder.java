/*
 * Builds a hyperlink model. newModel creates an empty HyperLink. load runs the shared base loading
 * and then copies the URL and the target show type from the metadata.
 */
package com.vellelia.yes.mid.mobile.web.ui.load.control;

import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.mobile.web.form.component.control.HyperLink;
import com.vellelia.yes.mid.mobile.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.mobile.web.ui.IRootModelBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.BaseComponentBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.control.MetaHyperLink;

public class HyperLinkBuilder extends BaseComponentBuilder<HyperLink, MetaHyperLink> {

	@Override
	public HyperLink newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form,
			AbstractModelObject parent, MetaHyperLink meta, Object layout) throws Throwable {
		return new HyperLink(form, parent);
	}

	@Override
	public void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form,
			AbstractModelObject parent, HyperLink model, MetaHyperLink meta, Object layout,IModelBuilderHook hook) throws Throwable {
		super.load(builder, form, parent, model, meta, layout,hook);
		model.setURL(meta.getURL());
		// The metadata's target show type is stored on the model as its target type.
		model.setTargetType(meta.getTargetShowType());
	}
}
