/*
 * Renders a button group to HTML by filling the FreeMarker template registered under the group's
 * tag name. The data model carries the group's button type as dataToggle, its element style and
 * attributes, and a list of per-button maps built by getButtonGroupItems. Each button map holds a
 * caption and an inline style. That style mixes the button's own width, box and font styles with
 * the group's height, so all buttons share the group height. Template errors are printed and make
 * render return null.
 */
package com.vellelia.yes.portal.form.renderer.proxy;

import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yes.mid.web.form.component.control.ToggleButton;
import com.vellelia.yes.mid.web.form.component.control.buttongroup.ButtonGroup;
import com.vellelia.yes.mid.web.form.component.control.buttongroup.ButtonItemCollection;
import com.vellelia.yes.portal.form.renderer.base.IHtmlRenderer;

import freemarker.template.Configuration;
import freemarker.template.Template;

import java.io.ByteArrayOutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;

public class ProxyButtonGroupRenderer extends ProxyElementHtmlRenderer {

	@Override
	public String render(IHtmlRenderer htmlRenderer, BaseComponent model) {
		ButtonGroup bgModel = (ButtonGroup) model;
		String buttongroup = ProxyHtmlRendererUtils.rendererFiles.get(bgModel.getTagName());
		HashMap<String, Object> data = new HashMap<>();
		data.put("dataToggle", bgModel.getButtonType());
		data.put("style", this.getElementStyle(bgModel));
		data.put("buttons", this.getButtonGroupItems(bgModel));
		data.put("attributes", this.getAttributes(bgModel));

		Configuration cfg = new Configuration();
		String html = null;
		try {
			Template template = new Template(null, buttongroup, cfg);
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			template.process(data, new OutputStreamWriter(output));
			html = output.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return html;
	}

	public ArrayList<Object> getButtonGroupItems(ButtonGroup bgModel) {
		ButtonItemCollection buttonItems = bgModel.getButtonItems();
		ArrayList<Object> buttons = new ArrayList<Object>();
		for (int i = 0; i < buttonItems.size(); i++) {
			// Items are cast through Object to ToggleButton, so an item of any other type fails
			// here with a ClassCastException.
			ToggleButton tbModel = (ToggleButton) (Object) buttonItems.get(i);
			HashMap<String, Object> button = new HashMap<String, Object>();
			button.put("caption", tbModel.getCaption());
			StringBuilder buttonStyle = new StringBuilder();
			if (tbModel.getWidth() != null) {
				buttonStyle.append("width: " + tbModel.getWidth().toString() + "; ");
			}
			// Height comes from the group, not the button. For example, a button with width W in a
			// group with height H gets "width: W; height: H; " followed by its box and font
			// styles.
			if (bgModel.getHeight() != null) {
				buttonStyle.append("height: " + bgModel.getHeight().toString() + "; ");
			}
			buttonStyle.append(this.getBoxStyle(tbModel));
			buttonStyle.append(this.getFontStyle(tbModel));
			button.put("style", buttonStyle);
			buttons.add(button);
		}
		return buttons;
	}

}
