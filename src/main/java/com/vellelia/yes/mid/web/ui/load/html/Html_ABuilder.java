/*
 * Builds a link element model tied to the form and its parent. load first lets the shared HTML
 * loading set the text, then copies the link address and the target type string from the metadata.
 */
package com.vellelia.yes.mid.web.ui.load.html;

import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.web.form.component.html.Html_A;
import com.vellelia.yes.mid.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.web.ui.IRootModelBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.html.MetaHtml_A;

public class Html_ABuilder extends HtmlElementBuilder<Html_A, MetaHtml_A> {

	@Override
	public Html_A newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent, MetaHtml_A meta, Object layout)
			throws Throwable {
		return new Html_A(form, parent);
	}

	@Override
	public void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent, Html_A model, MetaHtml_A meta, Object layout,
			IModelBuilderHook hook) throws Throwable {
		super.load(builder, form, parent, model, meta, layout, hook);

		// The href comes from the metadata's URL getter and the target from its string form of the
		// target type.
		model.setHref(meta.getHrefURL());
		model.setTarget(meta.getTargetTypeStr());
	}

}
