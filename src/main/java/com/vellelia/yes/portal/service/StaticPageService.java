/*
 * Renders a form, chosen by the formKey argument, into HTML. process loads the form's metadata,
 * builds an empty form around it, fills its document, and returns the rendered markup together
 * with the document as JSON. The command name passed to process is ignored, and the command table,
 * default command and prototype lookup all return null.
 */
package com.vellelia.yes.portal.service;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.base.MidVEHost;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.service.GeneralService;
import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.form.component.panel.BasePanel;
import com.vellelia.yes.mid.web.ui.WebProxyUIBuilder;
import com.vellelia.yes.portal.form.renderer.HtmlRendererFactory;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IServiceProvider;
import com.vellelia.yigo.view.model.FormSite;

import org.json.JSONObject;

public class StaticPageService extends GeneralService<DefaultContext>{
	
	@Override
	public String getServiceName() {
		return "StaticPage";
	}

	@SuppressWarnings("unchecked")
	@Override
	public Object process(DefaultContext context, String cmd, StringHashMap<Object> args) throws Throwable {
		String formKey = (String)args.get("formKey");
		String rendererType = (String)args.get("RendererType");
		DefaultContext defaultContext = context;
		// The same host supplies the metadata factory and is handed to the builder, so both the
		// lookup and the build work against the caller's context.
		MidVEHost veHost = new MidVEHost(defaultContext);
		IMetaFactory metaFactory = veHost.getVE().getMetaFactory();
		MetaForm metaForm = metaFactory.getMetaForm(formKey);
		WebProxyUIBuilder builder = new WebProxyUIBuilder();
		builder.setVEHost(veHost);
		builder.setFormSite(new FormSite());
		builder.setMetaForm(metaForm);
		// No container or parent form is set, so the form is built on its own.
		builder.setContainer(null);
		builder.setParentForm(null);
		Form form = builder.newEmpty();
		form = builder.build(form);
		// The document is shown before the pane is rendered and before the document is read below,
		// so both the HTML and the JSON reflect it.
		form.showDocument();
		JSONObject obj = new JSONObject();
		
		obj.put("html", HtmlRendererFactory.getHtmlRenderer(rendererType).render((BasePanel)form.toPane()));
		// With org.json, putting null removes the key, so a form without a document yields an
		// object holding only html.
		obj.put("document", form.getDocument() == null ? null : form.getDocument().toJSON());
		return obj;
	}

	@Override
	protected Object[][] getCmdImplTable() {
		return null;
	}

	@Override
	protected IServiceCmd<DefaultContext> getDefaultImpl() {
		return null;
	}

	@Override
	public IServiceCmd<DefaultContext> getPrototype(DefaultContext context, String cmd) {
		return null;
	}

	@Override
	public IServiceProvider<DefaultContext> newInstance() {
		return new StaticPageService();
	}
}
