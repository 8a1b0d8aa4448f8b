/*
 * Creates the WebBrowser model for web-browser metadata. Unlike the other control builders in this
 * package, load adds nothing of its own and only forwards to the base builder. Every property the
 * browser receives here therefore comes from the shared component loading. newModel just binds a
 * fresh browser to the form and parent.
 */
package com.vellelia.yes.mid.mobile.web.ui.load.control;

import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.mobile.web.form.component.control.WebBrowser;
import com.vellelia.yes.mid.mobile.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.mobile.web.ui.IRootModelBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.BaseComponentBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.control.MetaWebBrowser;

public class WebBrowserBuilder extends BaseComponentBuilder<WebBrowser, MetaWebBrowser> {

    @Override
    public void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> rootModelBuilder, Form form,
                     AbstractModelObject parentModelObject, WebBrowser webBrowser, MetaWebBrowser meta,
                     Object unifiedLayout, IModelBuilderHook hook) throws Throwable {
        // Pure delegation: no browser-specific metadata is read, so the model ends with exactly
        // what the base loading sets.
        super.load(rootModelBuilder, form, parentModelObject, webBrowser, meta, unifiedLayout, hook);
    }


    @Override
    public WebBrowser newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> rootModelBuilder, Form form,
                               AbstractModelObject parentModelObject, MetaWebBrowser meta, Object unifiedLayout) throws Throwable {
        return new WebBrowser(form, parentModelObject);
    }
}
