/*
 * Builds a hyperlink control. newModel constructs it, and load runs the inherited loading and then
 * copies the URL and the target show type from the metadata onto the link.
 */
package com.vellelia.yes.mid.web.ui.load.control;

import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.web.form.component.control.HyperLink;
import com.vellelia.yes.mid.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.web.ui.IRootModelBuilder;
import com.vellelia.yes.mid.web.ui.load.BaseComponentBuilder;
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
			AbstractModelObject parent, HyperLink model, MetaHyperLink meta, Object layout, IModelBuilderHook hook)
			throws Throwable {
		super.load(builder, form, parent, model, meta, layout, hook);
		model.setURL(meta.getURL());
		// The metadata's target show type is stored through setTargetType, and both values are
		// copied unchanged.
		model.setTargetType(meta.getTargetShowType());
	}

}
