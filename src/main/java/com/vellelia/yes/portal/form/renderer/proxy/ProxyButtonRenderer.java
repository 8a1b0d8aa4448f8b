/*
 * Renders a plain button to HTML through the FreeMarker template registered under its tag name,
 * passing the caption, icon, attributes, a combined style and a separate font style.
 * getElementStyle is overridden to append the box and font styles after the base element style.
 * The font style therefore reaches the template twice: inside style and again as fontStyle. On any
 * template error the exception is printed and render returns null.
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

public class ProxyButtonRenderer extends ProxyElementHtmlRenderer {

	@Override
	public String render(IHtmlRenderer htmlRenderer, BaseComponent model) {
		Button buttonModel = (Button) model;
		String button = ProxyHtmlRendererUtils.rendererFiles.get(buttonModel.getTagName());
		HashMap<String, Object> data = new HashMap<>();
		data.put("style", this.getElementStyle(buttonModel));
		data.put("fontStyle", this.getFontStyle(buttonModel));
		data.put("caption", buttonModel.getCaption());
		data.put("icon", buttonModel.getIcon());
		data.put("attributes", this.getAttributes(buttonModel));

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

	@Override
	public String getElementStyle(BaseComponent model) {
		Button buttonModel = (Button) model;
		StringBuilder style = new StringBuilder();

		// The base style comes first, so a property repeated by the box or font style later in the
		// inline string takes effect over it.
		style.append(super.getElementStyle(model));
		style.append(this.getBoxStyle(buttonModel));
		style.append(this.getFontStyle(buttonModel));
		return style.toString();
	}

}
