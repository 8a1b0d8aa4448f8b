/*
 * Renders a FluidTableLayoutPanel as a grid of rows with 2 × repeatCount cells each. A child
 * joined to another by a buddy key takes one cell. A child with no such link takes two cells: an
 * empty one, then its content. The rows, each a list of HTML strings, fill the panel's FreeMarker
 * template together with data attributes for the repeat, gap, row-height and width settings.
 */
package com.vellelia.yes.portal.form.renderer.proxy;

import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yes.mid.web.form.component.panel.FluidTableLayoutPanel;
import com.vellelia.yes.portal.form.renderer.base.IHtmlRenderer;

import freemarker.template.Configuration;
import freemarker.template.Template;

import java.io.ByteArrayOutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 代理组件
 * 灵活表格面板
 */
public class ProxyFluidTableLayoutPanelRenderer extends ProxyPanelRenderer {

	@Override
	public String render(IHtmlRenderer htmlRenderer, BaseComponent model) {
		FluidTableLayoutPanel ftlModel = (FluidTableLayoutPanel) model;
		String flowlayoutpanel = ProxyHtmlRendererUtils.rendererFiles.get(ftlModel.getTagName());
		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("attributes", getAttributes(ftlModel));
		data.put("style", getElementStyle(ftlModel));
		data.put("rows", getPanelItems(htmlRenderer, ftlModel));
		Configuration cfg = new Configuration();
		String html = null;
		try {
			Template template = new Template(null, flowlayoutpanel, cfg);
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
		FluidTableLayoutPanel ftlModel = (FluidTableLayoutPanel) model;
		StringBuilder attributes = new StringBuilder();
		attributes.append(super.getAttributes(ftlModel));
		// Each data attribute is written only past its neutral value: a repeat count above 1, gaps
		// and row height above 0, and widths that are non-null.
		if(ftlModel.getRepeatCount() > 1) {
			attributes.append("data-repeat-count = '" + ftlModel.getRepeatCount() + "' ");
		}
		if(ftlModel.getRepeatGap() > 0) {
			attributes.append("data-repeat-Gap = '" + ftlModel.getRepeatGap() + "' ");
		}
		if(ftlModel.getRowGap() > 0) {
			attributes.append("data-row-gap = '" + ftlModel.getRowGap() + "' ");
		}
		if(ftlModel.getColumnGap() > 0) {
			attributes.append("data-column-gap = '" + ftlModel.getColumnGap() + "' ");
		}
		if(ftlModel.getRowHeight() > 0) {
			attributes.append("data-row-height = '" + ftlModel.getRowHeight() + "' ");
		}
		if(ftlModel.getWidths() != null) {
			attributes.append("data-widths = '" + ftlModel.getWidths() + "' ");
		}
		return attributes.toString();
	}

	public List<Object> getPanelItems(IHtmlRenderer htmlRenderer, FluidTableLayoutPanel ftlModel) {
		List<Object> rows = new ArrayList<Object>();
		List<Object> cols = null;
		
		int repeatCount = ftlModel.getRepeatCount();
		int childCount = ftlModel.getChildCount();
		
		List<BaseComponent> children = ftlModel.getChildren();
		
		BaseComponent child = null;
		
		int count = 0;
		String buddyKey = "";
		String colContent = "";
		for(int i = 0; i < childCount; i++) {
			buddyKey = children.get(i).getBuddyKey();
			if(!buddyKey.isEmpty()) {
				count++;
			}
		}
		// With n children of which b carry a buddy key, count becomes n - 2b. rowCount is then (n
		// + n - 2b) / 2 = n - b, taking each buddy key as one pair.
		count = childCount - 2 * count;
		int rowCount = (childCount + count) / 2; //行数
		
		// Rounds up across repeatCount side-by-side copies, e.g. 5 children with 2 buddy keys give
		// 3 rows, and repeatCount 2 makes that 2. A repeatCount of 0 divides by zero.
		if(rowCount % repeatCount == 0) {
			rowCount = rowCount / repeatCount;
		} else {
			rowCount = rowCount / repeatCount + 1;
		}
		
		int columnCount = 2 * repeatCount; //列数
		int _index = 0;
		// E.g. A whose buddy key is B's key, then B and C, with repeatCount 1, gives [[A, B], ["",
		// C]].
		for(int i = 0; i < rowCount; i++) {
			cols = new ArrayList<Object>();
			for(int j = 0; j < columnCount; j++) {
				if(_index < childCount) {
					boolean hasBuddyKey = false;
					child = children.get(_index);
					if(null != child) {
						// A child without a buddy key still counts as paired when another child's
						// buddy key equals its key.
						if(child.getBuddyKey().isEmpty()) {
							for(int k = 0; k < childCount; k++) {
								BaseComponent _item = ftlModel.getChild(k);
								if(_item.getBuddyKey().equals(child.getKey())) {
									hasBuddyKey = true;
								}
							}
						}
						if(!child.getBuddyKey().isEmpty() || hasBuddyKey) {
							colContent = htmlRenderer.render(child);
						} else {
							// colContent is empty here, so this adds the blank leading cell; j
							// then skips the column the content fills.
							cols.add(colContent);
							colContent = htmlRenderer.render(child);
							j = j + 1;
						}
					}
				}
				// Past the last child, this adds empty cells that pad out the final row.
				cols.add(colContent);
				colContent = "";
				_index++;
			}
			rows.add(cols);
		}
		return rows;
	}
}
