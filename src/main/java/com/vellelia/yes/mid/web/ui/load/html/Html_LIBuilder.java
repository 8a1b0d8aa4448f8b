/*
 * Builds a list item element model whose content is a single nested component. load runs the
 * shared HTML text loading and then builds that component through the root builder.
 */
package com.vellelia.yes.mid.web.ui.load.html;

import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.web.form.component.html.Html_LI;
import com.vellelia.yes.mid.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.web.ui.IRootModelBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.html.MetaHtml_LI;

public class Html_LIBuilder extends HtmlElementBuilder<Html_LI, MetaHtml_LI> {

	@Override
	public Html_LI newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent, MetaHtml_LI meta, Object layout)
			throws Throwable {
		return new Html_LI(form, parent);
	}

	@Override
	public void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent, Html_LI model, MetaHtml_LI meta, Object layout,
			IModelBuilderHook hook) throws Throwable {
		super.load(builder, form, parent, model, meta, layout, hook);

		// The nested component is built through the root builder with this list item as its parent
		// and no layout or hook. The result is stored as the item's element.
		model.setElement(builder.build(builder, form, model, meta.getComponent(), null, null));
	}

}
