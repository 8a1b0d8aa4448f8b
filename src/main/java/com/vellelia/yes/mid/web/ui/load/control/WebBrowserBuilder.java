/*
 * Creates web-browser models tied to the given form and parent. Loading adds nothing beyond the
 * shared component loading of the base class, so a web browser gets only the common properties.
 */
package com.vellelia.yes.mid.web.ui.load.control;

import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.web.form.component.control.WebBrowser;
import com.vellelia.yes.mid.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.web.ui.IRootModelBuilder;
import com.vellelia.yes.mid.web.ui.load.BaseComponentBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.control.MetaWebBrowser;

public class WebBrowserBuilder extends BaseComponentBuilder<WebBrowser, MetaWebBrowser> {

	public void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> rootBuilder, Form context, AbstractModelObject parent, WebBrowser webBrowser, MetaWebBrowser metaObject, Object uiObject, IModelBuilderHook hook) throws Throwable {
		// The override forwards every argument unchanged, so it behaves exactly like the base
		// load.
		super.load(rootBuilder, context, parent, webBrowser, metaObject, uiObject, hook);
	}

	public WebBrowser newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> rootBuilder, Form model, AbstractModelObject parent, MetaWebBrowser metaObject, Object uiObject)
			throws Throwable {	
		return new WebBrowser(model, parent);	
	}
}
