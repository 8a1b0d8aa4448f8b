/*
 * Builds a paragraph element model. Only newModel is given here, and loading is inherited, so a
 * paragraph gets the base component settings plus the metadata text and nothing else.
 */
package com.vellelia.yes.mid.mobile.web.ui.load.html;

import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.mobile.web.form.component.html.Html_P;
import com.vellelia.yes.mid.mobile.web.ui.IRootModelBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.html.MetaHtml_P;

public class Html_PBuilder extends HtmlElementBuilder<Html_P, MetaHtml_P>{

    @Override
    public Html_P newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent, MetaHtml_P meta, Object layout) throws Throwable {
        // Creates the model empty; the text is set later by the inherited load.
        return new Html_P(form, parent);
    }

}
