/*
 * Renders an extended tab panel. Each container pane becomes a tab holding a title and the
 * concatenated HTML of that pane's direct children. A custom view is rendered as a dropdown
 * button, and the tabs and custom view are passed with the panel's style, attributes and key to
 * the template mapped to its tag name.
 */
package com.vellelia.yes.portal.form.renderer.proxy;

import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yes.mid.web.form.component.Container;
import com.vellelia.yes.mid.web.form.component.control.dropdown.DropdownButton;
import com.vellelia.yes.mid.web.form.component.panel.BasePanel;
import com.vellelia.yes.portal.form.renderer.base.IHtmlRenderer;
import com.vellelia.yigo.view.model.component.container.IContainerPane;

import freemarker.template.Configuration;
import freemarker.template.Template;

import java.io.ByteArrayOutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProxyTabExPanelRenderer extends ProxyPanelRenderer {

	/**
	 * The custom view is cast to DropdownButton and rendered through the shared renderer, and the
	 * result is stored under the key custonView as spelled. Returns null after printing the stack
	 * trace on template failure.
	 */
	public String render(IHtmlRenderer htmlRenderer, BaseComponent model) {
		Container tpModel = (Container) model;
		String tabpanel = ProxyHtmlRendererUtils.rendererFiles.get(tpModel.getTagName());

		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("style", getElementStyle(tpModel));
		data.put("attributes", getAttributes(tpModel));
		data.put("key", tpModel.getKey());
		data.put("tabs", getPanelItems(htmlRenderer, tpModel));
		data.put("custonView", htmlRenderer.render((DropdownButton)tpModel.getCustomView()));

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
	 * Both the active and the selected tab start at index 0, which is the first tab.
	 */
	public String getAttributes(BaseComponent model) {
		StringBuilder attributes = new StringBuilder();
		attributes.append(super.getAttributes(model));
		attributes.append("data-activeTab = '0'");
		attributes.append("data-selectedTab = '0'");
		return attributes.toString();
	}

	/**
	 * Each pane from getAllContainerPane must be a BasePanel, or the cast throws. Children are
	 * rendered in order and joined with no separator, so a pane without children gets an empty
	 * content string.
	 */
	public List<Object> getPanelItems(IHtmlRenderer htmlRenderer, Container tpModel) {
		List<IContainerPane> childarray = tpModel.getAllContainerPane();
		List<Object> tabs = new ArrayList<Object>();
		for (int i = 0; i < childarray.size(); i++) {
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
