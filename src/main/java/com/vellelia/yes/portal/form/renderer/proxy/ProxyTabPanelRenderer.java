/*
 * Renders a tab panel whose direct children are the tabs. Each child panel contributes its title
 * and the joined HTML of its own children. The template mapped to the tag name receives these with
 * the panel's key, style and attributes, and no custom view.
 */
package com.vellelia.yes.portal.form.renderer.proxy;

import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yes.mid.web.form.component.panel.BasePanel;
import com.vellelia.yes.mid.web.form.component.panel.TabPanel;
import com.vellelia.yes.portal.form.renderer.base.IHtmlRenderer;

import freemarker.template.Configuration;
import freemarker.template.Template;

import java.io.ByteArrayOutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProxyTabPanelRenderer extends ProxyPanelRenderer {

	/**
	 * Returns null after printing the stack trace if the template fails to build or process.
	 */
	public String render(IHtmlRenderer htmlRenderer, BaseComponent model) {
		TabPanel tpModel = (TabPanel) model;
		String tabpanel = ProxyHtmlRendererUtils.rendererFiles.get(tpModel.getTagName());

		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("key", tpModel.getKey());
		data.put("style", getElementStyle(tpModel));
		data.put("attributes", getAttributes(tpModel));
		data.put("tabs", getPanelItems(htmlRenderer, tpModel));

		Configuration cfg = new Configuration();
		String html = null;
		try {
			Template template = new Template(null, tabpanel, cfg);
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			template.process(data, new OutputStreamWriter(output));
			html = output.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return html;
	}

	/**
	 * Both the active and the selected tab indexes start at 0.
	 */
	public String getAttributes(BaseComponent model) {
		StringBuilder attributes = new StringBuilder();
		attributes.append(super.getAttributes(model));
		attributes.append("data-activeTab = '0'");
		attributes.append("data-selectedTab = '0'");
		return attributes.toString();
	}

	/**
	 * The loop is bounded by getChildCount but indexes the list from getChildren, so the two must
	 * agree in size. Every child must be a BasePanel, or the cast throws. A child's own children
	 * are rendered recursively and joined in order with no separator.
	 */
	public List<Object> getPanelItems(IHtmlRenderer htmlRenderer, TabPanel tpModel) {
		List<BaseComponent> childarray = tpModel.getChildren();
		List<Object> tabs = new ArrayList<Object>();
		for (int i = 0; i < tpModel.getChildCount(); i++) {
			BasePanel child = (BasePanel) childarray.get(i);
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("title", child.getTitle());// 标题
			// 取到当前tab的children
			List<BaseComponent> children = child.getChildren();
			StringBuilder content = new StringBuilder();
			for (int j = 0; j < children.size(); j++) {
				content.append(htmlRenderer.render(children.get(j)));
			}
			map.put("content", content.toString());
			tabs.add(map);
		}
		return tabs;
	}
}
