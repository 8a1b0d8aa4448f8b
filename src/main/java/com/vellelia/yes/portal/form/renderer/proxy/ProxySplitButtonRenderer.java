/*
 * Renders a split button through the template mapped to its tag name. The template receives the
 * key, a caption, the inherited attributes, a map of three style strings and the list of dropdown
 * item texts. The style map keeps the button and its dropdown part separate: both share the box
 * style, but only the button carries the font style.
 */
package com.vellelia.yes.portal.form.renderer.proxy;

import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yes.mid.web.form.component.control.SplitButton;
import com.vellelia.yes.mid.web.form.component.control.dropdown.DropdownItem;
import com.vellelia.yes.mid.web.form.component.control.dropdown.DropdownItemCollection;
import com.vellelia.yes.portal.form.renderer.base.IHtmlRenderer;

import freemarker.template.Configuration;
import freemarker.template.Template;

import java.io.ByteArrayOutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;

public class ProxySplitButtonRenderer extends ProxyElementHtmlRenderer {

	/**
	 * The caption entry is taken from getValue, not from a caption getter. The style entry is a
	 * map rather than a single string. Returns null after printing the stack trace if the template
	 * fails.
	 */
	public String render(IHtmlRenderer htmlRenderer, BaseComponent model) {
		SplitButton splitButton = (SplitButton) model;
		String dropdown = ProxyHtmlRendererUtils.rendererFiles.get(splitButton.getTagName());

		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("key", splitButton.getKey());
		data.put("caption", splitButton.getValue());
		data.put("style", getSplitButtonStyle(splitButton));
		data.put("attributes", getAttributes(splitButton));
		data.put("items", getDropdownItems(splitButton));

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
	 * Builds three styles. divStyle is the inherited element style for the wrapper.
	 * splitButtonStyle is the box style followed by the font style. dropdownStyle is the box style
	 * alone. Both box style calls read the same model, so the two parts get identical box rules.
	 */
	public HashMap<String, String> getSplitButtonStyle(SplitButton splitButton) {

		HashMap<String, String> style = new HashMap<String, String>();
		StringBuilder splitButtonStyle = new StringBuilder();
		StringBuilder dropdownStyle = new StringBuilder();

		// 获取boxStyle
		splitButtonStyle.append(getBoxStyle(splitButton));
		dropdownStyle.append(getBoxStyle(splitButton));

		// 获取FontStyle
		splitButtonStyle.append(getFontStyle(splitButton));

		// 组成div的style
		style.put("divStyle", getElementStyle(splitButton));
		// 分下拉框公用style
		style.put("splitButtonStyle", splitButtonStyle.toString());
		style.put("dropdownStyle", dropdownStyle.toString());

		return style;
	}

	/**
	 * A null or empty collection yields an empty list, never null. Otherwise each item's text is
	 * copied in collection order, so index i in the list matches item i.
	 */
	public ArrayList<String> getDropdownItems(SplitButton splitButton) {
		DropdownItemCollection dropdowmItems = splitButton.getDropdownItems();
		ArrayList<String> items = new ArrayList<String>();
		if (dropdowmItems != null && dropdowmItems.size() > 0) {
			for (int i = 0; i < dropdowmItems.size(); i++) {
				items.add(dropdowmItems.get(i).getText());
			}
		}
		return items;
	}

}
