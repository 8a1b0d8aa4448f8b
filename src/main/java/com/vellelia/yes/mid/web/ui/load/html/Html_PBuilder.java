/*
 * Builds a paragraph element model. It has no load override, so the inherited HtmlElementBuilder
 * load sets its text and nothing more.
 */
package com.vellelia.yes.mid.web.ui.load.html;

import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.web.form.component.html.Html_P;
import com.vellelia.yes.mid.web.ui.IRootModelBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.html.MetaHtml_P;

public class Html_PBuilder extends HtmlElementBuilder<Html_P, MetaHtml_P> {

	@Override
	public Html_P newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent, MetaHtml_P meta, Object layout)
			throws Throwable {
		return new Html_P(form, parent);
	}
}
