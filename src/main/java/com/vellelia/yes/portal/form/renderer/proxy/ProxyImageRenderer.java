/*
 * Renders a Picture model as an image element from its template. It adds a src attribute to the
 * inherited attributes and builds a style from the element, box and font styles.
 */
package com.vellelia.yes.portal.form.renderer.proxy;

import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yes.mid.web.form.component.control.Picture;
import com.vellelia.yes.portal.form.renderer.base.IHtmlRenderer;

import freemarker.template.Configuration;
import freemarker.template.Template;
import freemarker.template.utility.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.OutputStreamWriter;
import java.util.HashMap;

public class ProxyImageRenderer extends ProxyElementHtmlRenderer {

	@Override
	public String render(IHtmlRenderer htmlRenderer, BaseComponent model) {

		Picture pictureModel = (Picture) model;
		String picture = ProxyHtmlRendererUtils.rendererFiles.get(pictureModel.getTagName());

		HashMap<String, Object> data = new HashMap<String, Object>();

		data.put("attributes", getAttributes(pictureModel));
		data.put("style", getImageStyle(pictureModel));
		// As in the other renderers, failures are printed and null is returned.
		Configuration cfg = new Configuration();
		String html = null;

		try {
			Template template = new Template(null, picture, cfg);
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			template.process(data, new OutputStreamWriter(output));
			html = output.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return html;
	}

	@Override
	public String getAttributes(BaseComponent model) {

		Picture pictureModel = (Picture) model;
		StringBuilder attributes = new StringBuilder();

		attributes.append(super.getAttributes(pictureModel));

		// An empty image path adds no src. A non-empty path is XHTML-escaped before it is placed
		// inside single quotes.
		if (!pictureModel.getImage().isEmpty()) {
			attributes.append("src = '" + StringUtil.XHTMLEnc(pictureModel.getImage()) + "' ");
		}

		return attributes.toString();
	}

	public String getImageStyle(Picture pictureModel) {

		// The parts are simply concatenated, so a property repeated in a later part overrides the
		// earlier one under normal CSS rules.
		StringBuilder style = new StringBuilder();
		style.append(getElementStyle(pictureModel));
		style.append(getBoxStyle(pictureModel));
		style.append(getFontStyle(pictureModel));
		return style.toString();
	}

}
