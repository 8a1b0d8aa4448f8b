/*
 * Renders a column-layout panel to HTML by grouping its children into rows and filling the
 * FreeMarker template registered under the panel's tag name. getPanelItems walks the child list
 * and gathers every child that shares the first remaining child's Y into one row. It renders each
 * of those children through the shared IHtmlRenderer and records its X, Y and X span. Rows come
 * out in the order their first child appears, and columns within a row keep list order rather than
 * being sorted by X. Template errors are printed and make render return null.
 */
package com.vellelia.yes.portal.form.renderer.proxy;

import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yes.mid.web.form.component.panel.ColumnLayoutPanel;
import com.vellelia.yes.portal.form.renderer.base.IHtmlRenderer;

import freemarker.template.Configuration;
import freemarker.template.Template;

import java.io.ByteArrayOutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProxyColumnLayoutPanelRenderer extends ProxyPanelRenderer {

	@Override
	public String render(IHtmlRenderer htmlRenderer, BaseComponent model) {
		ColumnLayoutPanel clpModel = (ColumnLayoutPanel) model;
		String columnlayoutpanel = ProxyHtmlRendererUtils.rendererFiles.get(clpModel.getTagName());
		HashMap<String, Object> data = new HashMap<>();
		data.put("style", this.getElementStyle(clpModel));
		data.put("attributes", this.getAttributes(clpModel));
		data.put("rows", this.getPanelItems(htmlRenderer, clpModel));

		Configuration cfg = new Configuration();
		String html = null;
		try {
			Template template = new Template(null, columnlayoutpanel, cfg);
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			template.process(data, new OutputStreamWriter(output));
			html = output.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return html;
	}

	public List<Object> getPanelItems(IHtmlRenderer htmlRenderer, ColumnLayoutPanel clpModel) {
		List<Object> rows = new ArrayList<Object>();
		List<BaseComponent> childArray = clpModel.getChildren();

		// 每次取剩余的第一个子组件, 把同一行的组件收集后从剩余子组件列表中移除
		for (int i = 0; i < childArray.size(); i++) {
			BaseComponent bcModel1 = childArray.get(i);
			List<Object> child = new ArrayList<Object>();
			for (int j = 0; j < childArray.size(); j++) {
				BaseComponent bcModel2 = childArray.get(j);
				// Rows are formed by equal Y. For example, children at Y 0, 1, 0 give the row
				// [first, third] and then the row [second].
				if (bcModel1.getY() == bcModel2.getY()) {
					HashMap<String, Object> column = new HashMap<>();
					column.put("col", bcModel2.getX());
					column.put("row", bcModel2.getY());
					column.put("colspan", bcModel2.getXSpan());
					column.put("content", htmlRenderer.render(bcModel2));
					child.add(column);
					// Matched children are removed from the list returned by getChildren, and j--
					// keeps the scan on the element that slid into this slot.
					childArray.remove(j);
					j--;
				}
			}
			// This cancels the loop's i++, so index 0 is always the first remaining child, and the
			// loop ends once every child has been removed.
			i--;
			rows.add(child);
		}
		return rows;
	}
}
