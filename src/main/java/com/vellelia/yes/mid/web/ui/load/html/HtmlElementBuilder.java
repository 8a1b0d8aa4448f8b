/*
 * Shared base for the HTML element builders: load runs the base component loading and then copies
 * the element's text from its metadata. Subclasses supply newModel, and those that override load
 * call super.load first, so the text is in place before their own properties.
 */
package com.vellelia.yes.mid.web.ui.load.html;

import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.web.form.component.html.HtmlElement;
import com.vellelia.yes.mid.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.web.ui.IRootModelBuilder;
import com.vellelia.yes.mid.web.ui.load.BaseComponentBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.html.MetaHtmlElement;

public abstract class HtmlElementBuilder<M extends HtmlElement, T extends MetaHtmlElement> extends BaseComponentBuilder<M, T> {

	@Override
	public void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent, M model, T meta, Object layout,
			IModelBuilderHook hook) throws Throwable {
		super.load(builder, form, parent, model, meta, layout, hook);

		model.setText(meta.getText());
	}

}
