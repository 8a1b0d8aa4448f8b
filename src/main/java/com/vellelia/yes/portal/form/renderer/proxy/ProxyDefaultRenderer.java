/*
 * Renders the fallback element by processing the template registered under the fixed key
 * DefaultElement with an empty data model, so the output does not depend on the component passed
 * in. A template error is printed and makes render return null.
 */
package com.vellelia.yes.portal.form.renderer.proxy;

import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yes.portal.form.renderer.base.IHtmlRenderer;

import freemarker.template.Configuration;
import freemarker.template.Template;

import java.io.ByteArrayOutputStream;
import java.io.OutputStreamWriter;
import java.util.HashMap;

public class ProxyDefaultRenderer extends ProxyElementHtmlRenderer {

	@Override
	public String render(IHtmlRenderer htmlRenderer, BaseComponent model) {
		// The lookup key is fixed rather than taken from the model's tag name, so every component
		// routed here gets the same markup.
		String defaultelement = ProxyHtmlRendererUtils.rendererFiles.get("DefaultElement");
		HashMap<String, Object> data = new HashMap<>();
		Configuration cfg = new Configuration();
		String html = null;
		try {
			Template template = new Template(null, defaultelement, cfg);
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			template.process(data, new OutputStreamWriter(output));
			html = output.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return html;
	}

}
