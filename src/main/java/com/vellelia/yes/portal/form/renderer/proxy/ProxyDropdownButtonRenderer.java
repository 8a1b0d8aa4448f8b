/*
 * Renders a DropdownButton by filling the FreeMarker template stored under its tag name with the
 * key, the caption, the attribute and style strings, and the plain text of each item. The outer
 * style comes from the shared getElementStyle. The button style holds only the size the model sets
 * plus the box style, with no font settings. Template failures are printed and yield null.
 */
package com.vellelia.yes.portal.form.renderer.proxy;

import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yes.mid.web.form.component.control.dropdown.DropdownButton;
import com.vellelia.yes.mid.web.form.component.control.dropdown.DropdownItemCollection;
import com.vellelia.yes.portal.form.renderer.base.IHtmlRenderer;

import freemarker.template.Configuration;
import freemarker.template.Template;

import java.io.ByteArrayOutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 代理组件
 * 下拉按钮
 */
public class ProxyDropdownButtonRenderer extends ProxyElementHtmlRenderer {

	@Override
	public String render(IHtmlRenderer htmlRenderer, BaseComponent model) {
		DropdownButton dropdownButton = (DropdownButton) model;
		String dropdown = ProxyHtmlRendererUtils.rendererFiles.get(dropdownButton.getTagName());
		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("key", dropdownButton.getKey());
		// The caption shown comes from getValue, while the name attribute built by getAttributes
		// uses getCaption.
		data.put("caption", dropdownButton.getValue());
		data.put("attributes", getAttributes(dropdownButton));
		data.put("style", getElementStyle(model));
		data.put("buttonStyle", getDropdownButtonStyle(dropdownButton));
		data.put("items", getDropdownItems(dropdownButton));
		Configuration cfg = new Configuration();
		String html = null;
		try {
			Template template = new Template(null, dropdown, cfg);
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			template.process(data, new OutputStreamWriter(output));
			html = output.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return html;
	}

	/**
	 * No default size is applied: width and height appear only when the model sets them, and the
	 * box style follows.
	 */
	public String getDropdownButtonStyle(DropdownButton dropdownButton) {
		StringBuilder style = new StringBuilder();
		if (dropdownButton.getWidth() != null) {
			style.append("width: " + dropdownButton.getWidth().toString() + "; ");
		}
		if (dropdownButton.getHeight() != null) {
			style.append("height: " + dropdownButton.getHeight().toString() + "; ");
		}
		style.append(getBoxStyle(dropdownButton));
		return style.toString();
	}

	public ArrayList<String> getDropdownItems(DropdownButton dropdownButton) {
		DropdownItemCollection dropdowmItems = dropdownButton.getDropdownItems();
		ArrayList<String> items = new ArrayList<String>();
		// A null or empty item collection gives an empty list, so the template always receives a
		// list for items.
		if (dropdowmItems != null && dropdowmItems.size() > 0) {
			for (int i = 0; i < dropdowmItems.size(); i++) {
				items.add(dropdowmItems.get(i).getText());
			}
		}
		return items;
	}
}
