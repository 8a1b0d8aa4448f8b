/*
 * Builds a list-item model that holds one nested element. After the inherited text loading, the
 * item's component metadata is built through the root builder and stored as the item's element.
 */
package com.vellelia.yes.mid.mobile.web.ui.load.html;

import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.mobile.web.form.component.html.Html_LI;
import com.vellelia.yes.mid.mobile.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.mobile.web.ui.IRootModelBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.html.MetaHtml_LI;

public class Html_LIBuilder extends HtmlElementBuilder<Html_LI, MetaHtml_LI> {

    @Override
    public Html_LI newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent, MetaHtml_LI meta, Object layout) throws Throwable {
        return new Html_LI(form, parent);
    }

    @Override
    public void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent, Html_LI model, MetaHtml_LI meta, Object layout, IModelBuilderHook hook) throws Throwable {
        super.load(builder, form, parent, model, meta, layout, hook);
        // The item itself is passed as the parent, so the nested element sits under the list item;
        // layout and hook are passed as null.
        model.setElement(builder.build(builder, form, model, meta.getComponent(), null, null));
    }
}
