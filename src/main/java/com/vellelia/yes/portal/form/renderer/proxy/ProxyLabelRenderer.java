/*
 * Renders a label from its template using the caption, the inherited attributes and a style string
 * that getElementStyle builds.
 */
package com.vellelia.yes.portal.form.renderer.proxy;

import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yes.mid.web.form.component.control.Label;
import com.vellelia.yes.portal.form.renderer.base.IHtmlRenderer;

import freemarker.template.Configuration;
import freemarker.template.Template;

import java.io.ByteArrayOutputStream;
import java.io.OutputStreamWriter;
import java.util.HashMap;

public class ProxyLabelRenderer extends ProxyElementHtmlRenderer {

	@Override
	public String render(IHtmlRenderer htmlRenderer, BaseComponent model) {

		Label labelmodel = (Label) model;
		String label = ProxyHtmlRendererUtils.rendererFiles.get(labelmodel.getTagName());

		HashMap<String, Object> data = new HashMap<String, Object>();

		data.put("caption", labelmodel.getCaption());
		data.put("attributes", getAttributes(labelmodel));
		data.put("style", getElementStyle(labelmodel));

		Configuration cfg = new Configuration();
		String html = null;

		try {
			Template template = new Template(null, label, cfg);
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

		Label labelmodel = (Label) model;
		StringBuilder style = new StringBuilder();

		style.append(super.getElementStyle(model));

		// Line-height follows the label's height, or is 30px when no height is set, so the caption
		// is laid out to that height.
		if (labelmodel.getHeight() != null) {
			style.append("line-height: " + labelmodel.getHeight().toString() + "; ");
		} else {
			style.append("line-height: 30px; ");
		}

		// Box and font styles are added here rather than in render, so any caller of
		// getElementStyle on a label also gets them.
		style.append(getBoxStyle(labelmodel));
		style.append(getFontStyle(labelmodel));
		return style.toString();
	}
}
