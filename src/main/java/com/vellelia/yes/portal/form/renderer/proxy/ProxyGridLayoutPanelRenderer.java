/*
 * Renders a grid layout panel to HTML by building a model of rows and cells and passing it, with
 * the panel's attributes and style, to the FreeMarker template stored under the panel's tag name.
 * getPanelItems first fills each row with one placeholder cell per column definition. It then
 * walks the children in order, writes each child's rendered HTML into the cell at its x and y, and
 * deletes the cells that the child's spans cover. Children are rendered through the shared
 * IHtmlRenderer, and their models are changed in place first with default sizes and gap margins.
 */
package com.vellelia.yes.portal.form.renderer.proxy;

import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yes.mid.web.form.component.panel.gridpanel.ColumnDef;
import com.vellelia.yes.mid.web.form.component.panel.gridpanel.GridLayoutPanel;
import com.vellelia.yes.mid.web.form.component.panel.gridpanel.RowDef;
import com.vellelia.yes.portal.form.renderer.base.IHtmlRenderer;
import com.vellelia.yigo.common.def.DefSize;

import freemarker.template.Configuration;
import freemarker.template.Template;

import java.io.ByteArrayOutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProxyGridLayoutPanelRenderer extends ProxyPanelRenderer {

	@Override
	public String render(IHtmlRenderer htmlRenderer, BaseComponent model) {

		GridLayoutPanel glpModel = (GridLayoutPanel) model;
		// The template source is the raw text stored under the model's tag name in the shared
		// template map.
		String gridlayoutpanel = ProxyHtmlRendererUtils.rendererFiles.get(glpModel.getTagName());

		HashMap<String, Object> data = new HashMap<String, Object>();

		data.put("attributes", getAttributes(glpModel));
		data.put("style", getElementStyle(glpModel));

		data.put("rows", getPanelItems(htmlRenderer, glpModel));

		// A fresh FreeMarker configuration and a freshly parsed template are built on every call.
		// Any parse or processing failure is printed, html stays null, and null is what the caller
		// receives.
		Configuration cfg = new Configuration();
		String html = null;

		try {
			Template template = new Template(null, gridlayoutpanel, cfg);
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			// Output goes through an OutputStreamWriter and back to a String, and both steps use
			// the platform default charset.
			template.process(data, new OutputStreamWriter(output));
			html = output.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return html;
	}

	@Override
	public String getAttributes(BaseComponent model) {

		GridLayoutPanel glpModel = (GridLayoutPanel) model;
		StringBuilder attributes = new StringBuilder();

		attributes.append(super.getAttributes(model));

		// Gap and size attributes are written only when set: a zero or negative gap, or a null
		// widths or heights value, adds nothing.
		if (glpModel.getRowGap() > 0) {
			attributes.append("data-rowGap = '" + glpModel.getRowGap() + "' ");
		}
		if (glpModel.getColumnGap() > 0) {
			attributes.append("data-columnGap = '" + glpModel.getColumnGap() + "' ");
		}
		if (glpModel.getWidths() != null) {
			attributes.append("data-widths = '" + glpModel.getWidths() + "' ");
		}
		if (glpModel.getHeights() != null) {
			attributes.append("data-heights = '" + glpModel.getHeights() + "' ");
		}
		return attributes.toString();

	}

	/**
	 * Picks the row by the component's y index and returns that row's own cell list, so removing
	 * cells through it changes the row.
	 */
	private ArrayList<HashMap<String, Object>> getRow(List<HashMap<String, Object>> rows, BaseComponent baseComponent) {
		return (ArrayList<HashMap<String, Object>>) rows.get(baseComponent.getY()).get("cols");
	}

	/**
	 * Returns the cell in the given row list whose "x" value equals the given column, or null.
	 */
	private HashMap<String, Object> getCell(ArrayList<HashMap<String, Object>> cols, int x) {
		for (HashMap<String, Object> cell : cols) {
			if (((Integer) cell.get("x")).intValue() == x) {
				return cell;
			}
		}
		return null;
	}

	public ArrayList<HashMap<String, Object>> getPanelItems(IHtmlRenderer htmlRenderer, GridLayoutPanel glpModel) {

		ArrayList<HashMap<String, Object>> rows = new ArrayList<HashMap<String, Object>>();

		int rowCount = glpModel.getRowDefCollection().getRowDefArray().size();

		int columnCount = glpModel.getColumnDefCollection().getColumnDefArray().size();

		HashMap<String, Object> row = null;

		ArrayList<HashMap<String, Object>> cols = null;

		HashMap<String, Object> col = null;

		for (int i = 0; i < rowCount; i++) {
			row = new HashMap<String, Object>();

			cols = new ArrayList<HashMap<String, Object>>();

			for (int j = 0; j < columnCount; j++) {
				col = new HashMap<String, Object>();

				// Each placeholder starts as a single empty cell. The x value records its column,
				// so a cell can still be found after spans have removed its neighbours; this is
				// why getCell searches by x rather than by list index.
				col.put("x", j);
				col.put("colspan", 1);
				col.put("rowspan", 1);
				col.put("content", "");
				col.put("width", glpModel.getColumnDefCollection().getColumnDefArray().get(j).getWidth().toString());
				cols.add(col);
			}
			// An empty row height falls back to the collection's default row height in pixels, so
			// a default of 30 gives "30px". Any other height string is used as given.
			if ("".equals(glpModel.getRowDefCollection().getRowDefArray().get(i).getHeight().toString())) {
				row.put("height", glpModel.getRowDefCollection().getDefaultRowHeight() + "px");
			} else {
				row.put("height", glpModel.getRowDefCollection().getRowDefArray().get(i).getHeight().toString());
			}
			row.put("y", i);
			row.put("cols", cols);
			rows.add(row);
		}
		// Children are placed in child order. Each child's spans are removed from the model right
		// after that child is rendered.
		for (int i = 0; i < glpModel.getChildCount(); i++) {
			BaseComponent bcModel = glpModel.getChild(i);
			col = getCell(getRow(rows, bcModel), bcModel.getX());
			col.replace("colspan", bcModel.getXSpan());
			col.replace("rowspan", bcModel.getYSpan());

			// Missing sizes are filled in on the child model itself with DefSize(1, 100), so the
			// change stays on the model after rendering.
			if (bcModel.getHeight() == null)
				bcModel.setHeight(new DefSize(1, 100));
			if (bcModel.getWidth() == null)
				bcModel.setWidth(new DefSize(1, 100));

			// Row and column gaps become a top and a left margin on each child, in pixels.
			if (glpModel.getRowGap() > 0) {
				bcModel.setTopMargin(glpModel.getRowGap() + "px");
			}
			if (glpModel.getColumnGap() > 0) {
				bcModel.setLeftMargin(glpModel.getColumnGap() + "px");
			}

			col.replace("content", htmlRenderer.render(bcModel));

			// Example with three columns: a child at x=0, y=0 with xSpan=2 and ySpan=2 keeps its
			// own cell x=0 in row 0 and removes x=1, leaving x=0 and x=2. The loop below then
			// removes x=0 and x=1 from row 1.
			if (bcModel.getXSpan() > 1) {
				getRow(rows, bcModel).removeIf(c -> (Integer) c.get("x") > bcModel.getX()
						&& (Integer) c.get("x") < bcModel.getX() + bcModel.getXSpan());
			}

			// Following rows also lose the child's own column, since the test uses >=. Math.max
			// keeps at least that one column removed when xSpan is below 1.
			if (bcModel.getYSpan() > 1) {
				for (int j = bcModel.getY() + 1; j < bcModel.getY() + bcModel.getYSpan(); j++) {
					((ArrayList<HashMap<String, Object>>) rows.get(j).get("cols")).removeIf(c -> (Integer) c.get("x") >= bcModel.getX()
							&& (Integer) c.get("x") < bcModel.getX() + Math.max(1, bcModel.getXSpan()));
				}
			}
		}
		return rows;
	}
}
