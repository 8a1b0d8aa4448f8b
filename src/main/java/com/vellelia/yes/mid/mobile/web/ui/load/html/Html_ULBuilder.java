/*
 * Builds a list element model and its items. After the inherited text loading, each item metadata
 * in the list's array is built through the root builder and added as a child, so the item order
 * follows the array.
 */
package com.vellelia.yes.mid.mobile.web.ui.load.html;

import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.mobile.web.form.component.html.Html_LI;
import com.vellelia.yes.mid.mobile.web.form.component.html.Html_UL;
import com.vellelia.yes.mid.mobile.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.mobile.web.ui.IRootModelBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.html.MetaHtml_LI;
import com.vellelia.yigo.meta.form.component.html.MetaHtml_UL;

public class Html_ULBuilder extends HtmlElementBuilder<Html_UL, MetaHtml_UL> {

    @Override
    public Html_UL newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent, MetaHtml_UL meta, Object layout) throws Throwable {
        return new Html_UL(form, parent);
    }

    @Override
    public void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent, Html_UL model, MetaHtml_UL meta, Object layout, IModelBuilderHook hook) throws Throwable {
        super.load(builder, form, parent, model, meta, layout, hook);
        // An empty item array leaves the list with no children.
        for (MetaHtml_LI metaHtmlLi : meta.getLiArray()) {
            // The list model is the parent of each item. The result is cast to Html_LI, so a build
            // that returns any other type fails with a ClassCastException.
            model.addChild((Html_LI) builder.build(builder, form, model, metaHtmlLi, null, null));
        }
    }
}
