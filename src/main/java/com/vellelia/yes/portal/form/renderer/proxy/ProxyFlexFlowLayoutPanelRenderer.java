/*
 * Renders a FlexFlowLayoutPanel by pairing each child's rendered HTML with that child's own height
 * in an item map. The panel's FreeMarker template is filled with these items plus the shared
 * attribute and style strings. Children are rendered through the passed IHtmlRenderer.
 */
package com.vellelia.yes.portal.form.renderer.proxy;

import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yes.mid.web.form.component.panel.FlexFlowLayoutPanel;
import com.vellelia.yes.portal.form.renderer.base.IHtmlRenderer;
import com.vellelia.yigo.common.def.DefSize;

import freemarker.template.Configuration;
import freemarker.template.Template;

import java.io.ByteArrayOutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 代理组件
 * 灵活布局面板
 */
public class ProxyFlexFlowLayoutPanelRenderer extends ProxyPanelRenderer {

	@Override
	public String render(IHtmlRenderer htmlRenderer, BaseComponent model) {
		FlexFlowLayoutPanel fflpModel = (FlexFlowLayoutPanel) model;
		String flexflowlayoutpanel = ProxyHtmlRendererUtils.rendererFiles.get(fflpModel.getTagName());
		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("attributes", getAttributes(fflpModel));
		data.put("style", getElementStyle(fflpModel));
		data.put("items", getPanelItems(htmlRenderer, fflpModel));
		Configuration cfg = new Configuration();
		String html = null;
		try {
			Template template = new Template(null, flexflowlayoutpanel, cfg);
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			template.process(data, new OutputStreamWriter(output));
			html = output.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return html;
	}

	public List<Object> getPanelItems(IHtmlRenderer htmlRenderer, FlexFlowLayoutPanel fflpModel) {
		List<Object> items = new ArrayList<Object>();
		for (int i = 0; i < fflpModel.getChildCount(); i++) {
			HashMap<String, Object> item = new HashMap<String, Object>();
			BaseComponent bcModel = fflpModel.getChild(i);
			// The height is read before it is replaced below, so the item keeps the child's
			// configured height; every child needs a non-null height.
			item.put("height", bcModel.getHeight().toString());
			// The child model itself is changed to DefSize(1, 100) and stays changed, so rendering
			// the same model again puts the replaced height into the item.
			bcModel.setHeight(new DefSize(1, 100));
			item.put("content", htmlRenderer.render(bcModel));
			items.add(item);
		}
		return items;
	}
}
