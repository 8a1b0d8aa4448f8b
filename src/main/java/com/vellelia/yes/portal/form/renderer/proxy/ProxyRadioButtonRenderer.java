/*
 * Renders a radio button through the template mapped to its tag name. The template receives the
 * caption, meta value and group key as model objects, the inherited attributes and style strings,
 * and a height string.
 */
package com.vellelia.yes.portal.form.renderer.proxy;

import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yes.mid.web.form.component.control.RadioButton;
import com.vellelia.yes.portal.form.renderer.base.IHtmlRenderer;

import freemarker.template.Configuration;
import freemarker.template.Template;

import java.io.ByteArrayOutputStream;
import java.io.OutputStreamWriter;
import java.util.HashMap;

public class ProxyRadioButtonRenderer extends ProxyElementHtmlRenderer {

	public String render(IHtmlRenderer htmlRenderer, BaseComponent model) {
		RadioButton rbModel = (RadioButton) model;
		String radiobutton = ProxyHtmlRendererUtils.rendererFiles.get(rbModel.getTagName());

		HashMap<String, Object> data = new HashMap<String, Object>();
		// These three values go into the template as the model returns them, without the XHTMLEnc
		// step used for attribute strings.
		data.put("caption", rbModel.getCaption());
		data.put("metaValue", rbModel.getMetaValue());
		data.put("groupKey", rbModel.getGroupKey());
		data.put("attributes", getAttributes(rbModel));
		data.put("style", getElementStyle(rbModel));
		// With no height on the model, the template receives a fixed 30px.
		if (rbModel.getHeight() != null) {
			data.put("height", rbModel.getHeight().toString());
		} else {
			data.put("height", "30px");
		}

		Configuration cfg = new Configuration();
		String html = null;
		try {
			Template template = new Template(null, radiobutton, cfg);
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			template.process(data, new OutputStreamWriter(output));
			html = output.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Null here means the template failed and its stack trace has been printed.
		return html;
	}
}
