/*
 * Renders a hyperlink through its FreeMarker template, passing the link value as text, an href
 * attribute and a combined style. getHyperLinkStyle joins the element style with the box and font
 * styles. This class extends the element style with a line-height taken from the component's
 * height.
 */
package com.vellelia.yes.portal.form.renderer.proxy;

import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yes.mid.web.form.component.control.HyperLink;
import com.vellelia.yes.portal.form.renderer.base.IHtmlRenderer;

import freemarker.template.Configuration;
import freemarker.template.Template;
import freemarker.template.utility.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.OutputStreamWriter;
import java.util.HashMap;

public class ProxyHyperLinkRenderer extends ProxyElementHtmlRenderer {
	@Override
	public String render(IHtmlRenderer htmlRenderer, BaseComponent model) {

		HyperLink hlModel = (HyperLink) model;
		String hyperlink = ProxyHtmlRendererUtils.rendererFiles.get(hlModel.getTagName());

		HashMap<String, Object> data = new HashMap<String, Object>();

		data.put("text", hlModel.getValue());
		data.put("attributes", getAttributes(hlModel));
		data.put("style", getHyperLinkStyle(hlModel));
		Configuration cfg = new Configuration();
		String html = null;

		try {
			Template template = new Template(null, hyperlink, cfg);
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			template.process(data, new OutputStreamWriter(output));
			html = output.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return html;
	}

	@Override
	public String getElementStyle(BaseComponent model) {

		HyperLink hlModel = (HyperLink) model;
		StringBuilder style = new StringBuilder();

		style.append(super.getElementStyle(model));

		// Setting line-height to the component's height makes a single line of link text fill that
		// height.
		if (hlModel.getHeight() != null) {
			style.append("line-height: " + hlModel.getHeight().toString() + "; ");
		}

		return style.toString();
	}

	@Override
	public String getAttributes(BaseComponent model) {

		HyperLink hlModel = (HyperLink) model;
		StringBuilder attributes = new StringBuilder();

		// This method does not start from the inherited attributes. Only href is emitted, and only
		// when the URL is not the empty string.
		if (!"".equals(hlModel.getUrl())) {
			// The URL is XHTML-escaped, so quotes and angle brackets in it are turned into
			// entities inside the single-quoted attribute.
			attributes.append("href = '" + StringUtil.XHTMLEnc(hlModel.getUrl()) + "' ");
		}

		return attributes.toString();
	}

	public String getHyperLinkStyle(HyperLink hlModel) {

		StringBuilder style = new StringBuilder();
		style.append(getElementStyle(hlModel));
		style.append(getBoxStyle(hlModel));
		style.append(getFontStyle(hlModel));
		return style.toString();
	}
}
