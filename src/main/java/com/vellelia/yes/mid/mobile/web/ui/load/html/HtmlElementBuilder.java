/*
 * Shared loading for HTML-element builders: after the base component loading, it copies the
 * metadata text onto the model. Subclasses supply newModel, and those that extend load call this
 * first, so the text is set before their own fields.
 */
package com.vellelia.yes.mid.mobile.web.ui.load.html;

import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.mobile.web.form.component.html.HtmlElement;
import com.vellelia.yes.mid.mobile.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.mobile.web.ui.IRootModelBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.BaseComponentBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.html.MetaHtmlElement;

public abstract class HtmlElementBuilder<M extends HtmlElement, T extends MetaHtmlElement> extends BaseComponentBuilder<M, T> {

    @Override
    public void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent, M model, T meta, Object layout, IModelBuilderHook hook) throws Throwable {
        super.load(builder, form, parent, model, meta, layout, hook);
        model.setText(meta.getText());
    }

}
