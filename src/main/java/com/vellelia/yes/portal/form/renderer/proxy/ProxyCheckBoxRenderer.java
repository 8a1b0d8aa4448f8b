/*
 * Renders a check box to HTML through the FreeMarker template registered under its tag name,
 * passing the caption, height, attributes and a combined style. When the model has no height, the
 * height falls back to a fixed 30px, so the template always receives a string. getElementStyle
 * appends the box and font styles after the base element style. Template errors are printed and
 * make render return null.
 */
package com.vellelia.yes.portal.form.renderer.proxy;

import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yes.mid.web.form.component.control.CheckBox;
import com.vellelia.yes.portal.form.renderer.base.IHtmlRenderer;

import freemarker.template.Configuration;
import freemarker.template.Template;

import java.io.ByteArrayOutputStream;
import java.io.OutputStreamWriter;
import java.util.HashMap;

public class ProxyCheckBoxRenderer extends ProxyElementHtmlRenderer {

	@Override
	public String render(IHtmlRenderer htmlRenderer, BaseComponent model) {
		CheckBox checkboxModel = (CheckBox) model;
		String checkbox = ProxyHtmlRendererUtils.rendererFiles.get(checkboxModel.getTagName());
		HashMap<String, Object> data = new HashMap<>();
		data.put("caption", checkboxModel.getCaption());
		// The height is passed as the string form of the model's size. Only a null height uses the
		// fallback below.
		if (checkboxModel.getHeight() != null) {
			data.put("height", checkboxModel.getHeight().toString());
		} else {
			data.put("height", "30px");
		}
		data.put("attributes", this.getAttributes(checkboxModel));
		data.put("style", this.getElementStyle(checkboxModel));
		Configuration cfg = new Configuration();
		String html = null;
		try {
			Template template = new Template(null, checkbox, cfg);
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
		StringBuilder style = new StringBuilder();
		CheckBox checkboxModel = (CheckBox) model;

		// The base style comes first, then box, then font, so later declarations override earlier
		// ones for the same property.
		style.append(super.getElementStyle(model));
		style.append(this.getBoxStyle(checkboxModel));
		style.append(this.getFontStyle(checkboxModel));
		return style.toString();
	}

}
