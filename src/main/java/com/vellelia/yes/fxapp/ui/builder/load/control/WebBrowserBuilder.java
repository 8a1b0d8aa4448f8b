/*
 * Builds a web browser component: create makes a WebBrowser for the form and parent, and build
 * takes the component returned by the base builder and attaches a WebBrowserHandler created for
 * the same form, the only extra setting applied.
 */
package com.vellelia.yes.fxapp.ui.builder.load.control;

import com.vellelia.yes.fxapp.Form;
import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.form.control.WebBrowser;
import com.vellelia.yes.fxapp.ui.builder.IComponentBuilderHook;
import com.vellelia.yes.fxapp.ui.builder.IRootComponentBuilder;
import com.vellelia.yes.fxapp.ui.builder.load.BaseComponentBuilder;
import com.vellelia.yes.fxapp.ui.handle.WebBrowserHandler;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaWebBrowser;

public class WebBrowserBuilder  extends BaseComponentBuilder<WebBrowser, MetaWebBrowser> {
	@Override
	public WebBrowser build(IRootComponentBuilder<BaseComponent, MetaComponent> builder, Form form, BaseComponent parent, MetaWebBrowser meta, Object layout, IComponentBuilderHook hook) throws Throwable {
		WebBrowser webBrowser = super.build(builder, form, parent, meta, layout, hook);
		// Each browser gets its own handler instance, and that handler is constructed with the
		// form rather than with the browser.
		webBrowser.setHandler(new WebBrowserHandler(form));
        return webBrowser;
	}

	@Override
	public WebBrowser create(IRootComponentBuilder<BaseComponent, MetaComponent> builder, Form form, BaseComponent parent, MetaWebBrowser meta, Object layout) throws Throwable {
		 return new WebBrowser(form, parent);
	}
}
