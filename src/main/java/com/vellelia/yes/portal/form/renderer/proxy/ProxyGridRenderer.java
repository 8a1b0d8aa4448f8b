/*
 * Renders a component by casting it to Button, fetching the template stored under its tag name,
 * and filling the template with element style, font style and attributes through a FreeMarker
 * configuration built for each call.
 */
package com.vellelia.yes.portal.form.renderer.proxy;

import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yes.mid.web.form.component.control.Button;
import com.vellelia.yes.portal.form.renderer.base.IHtmlRenderer;

import freemarker.template.Configuration;
import freemarker.template.Template;

import java.io.ByteArrayOutputStream;
import java.io.OutputStreamWriter;
import java.util.HashMap;

public class ProxyGridRenderer extends ProxyElementHtmlRenderer {

	@Override
	public String render(IHtmlRenderer htmlRenderer, BaseComponent model) {

		Button buttonModel = (Button) model;
		String button = ProxyHtmlRendererUtils.rendererFiles.get(buttonModel.getTagName());

		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("style", getElementStyle(buttonModel));
		data.put("fontStyle", getFontStyle(buttonModel));
		data.put("attributes", getAttributes(buttonModel));
		// Any template parse or processing exception is printed and leaves html null, which is
		// returned to the caller.
		Configuration cfg = new Configuration();
		String html = null;

		try {
			Template template = new Template(null, button, cfg);
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			template.process(data, new OutputStreamWriter(output));
			html = output.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return html;
	}
}
