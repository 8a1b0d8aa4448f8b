/*
 * Renders a text button by passing its caption as "text", together with its attributes and element
 * style, into the template found under its tag name. The caption is handed over as it stands.
 * Parse or processing errors are printed and leave the result null.
 */
package com.vellelia.yes.portal.form.renderer.proxy;

import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yes.mid.web.form.component.control.TextButton;
import com.vellelia.yes.portal.form.renderer.base.IHtmlRenderer;

import freemarker.template.Configuration;
import freemarker.template.Template;

import java.io.ByteArrayOutputStream;
import java.io.OutputStreamWriter;
import java.util.HashMap;

public class ProxyTextButtonRenderer extends ProxyElementHtmlRenderer {

	@Override
	public String render(IHtmlRenderer htmlRenderer, BaseComponent model) {
		TextButton tbModel = (TextButton)model;
		String textbutton = ProxyHtmlRendererUtils.rendererFiles.get(tbModel.getTagName());
		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("text", tbModel.getCaption());
		data.put("attributes", getAttributes(tbModel));
		data.put("style", getElementStyle(tbModel));
		Configuration cfg = new Configuration();
		String html = null;
		try
		{
			// The template source is parsed anew on every render with a fresh default
			// Configuration.
			Template template = new Template(null, textbutton, cfg);
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			template.process(data, new OutputStreamWriter(output));
			html = output.toString();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return html;
	}
}
