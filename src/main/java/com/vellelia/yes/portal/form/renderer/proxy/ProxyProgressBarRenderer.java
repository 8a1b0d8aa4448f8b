/*
 * Renders a progress bar from the template mapped to its tag name, passing a single entry,
 * attributes. It implements IElementHtmlRenderer directly instead of extending the element base
 * class, so none of the inherited style or attribute helpers take part.
 */
package com.vellelia.yes.portal.form.renderer.proxy;

import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yes.mid.web.form.component.control.ProgressBar;
import com.vellelia.yes.portal.form.renderer.base.IElementHtmlRenderer;
import com.vellelia.yes.portal.form.renderer.base.IHtmlRenderer;

import freemarker.template.Configuration;
import freemarker.template.Template;

import java.io.ByteArrayOutputStream;
import java.io.OutputStreamWriter;
import java.util.HashMap;

public class ProxyProgressBarRenderer implements IElementHtmlRenderer {

	/**
	 * Returns null after printing the stack trace when the template fails to build or process.
	 */
	@Override
	public String render(IHtmlRenderer htmlRenderer, BaseComponent model) {
		ProgressBar pbModel = (ProgressBar) model;
		String progressbar = ProxyHtmlRendererUtils.rendererFiles.get(pbModel.getTagName());

		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("attributes", getAttribute(pbModel));

		Configuration cfg = new Configuration();
		String html = null;
		try {
			Template template = new Template(null, progressbar, cfg);
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			template.process(data, new OutputStreamWriter(output));
			html = output.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return html;
	}

	/**
	 * Always returns an empty string, so the template's attributes value is blank.
	 */
	public String getAttribute(ProgressBar pbModel) {
		return "";
	}

}
