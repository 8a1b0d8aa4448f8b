/*
 * Turns a table layout panel into HTML by filling a FreeMarker template with an id, an inline CSS
 * string and a grid of rows and cells. The template text is looked up in
 * ProxyHtmlRendererUtils.rendererFiles by the component's tag name and parsed fresh on every call.
 * The grid starts as rowCount × columnCount default cells. Each child component is then placed at
 * its x/y cell, takes its span, and has its HTML produced through the shared htmlRenderer, so
 * nested components render recursively. Cells covered by a span are marked hidden. Any template
 * failure is printed and null is returned.
 */
package com.vellelia.yes.portal.form.renderer.proxy;

import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yes.mid.web.form.component.panel.table.TableColumn;
import com.vellelia.yes.mid.web.form.component.panel.table.TableLayoutPanel;
import com.vellelia.yes.mid.web.form.component.panel.table.TableRow;
import com.vellelia.yes.portal.form.renderer.base.IElementHtmlRenderer;
import com.vellelia.yes.portal.form.renderer.base.IHtmlRenderer;

import freemarker.template.Configuration;
import freemarker.template.Template;

import java.io.ByteArrayOutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProxyTableLayoutPanelRenderer implements IElementHtmlRenderer {

	@Override
	public String render(IHtmlRenderer htmlRenderer, BaseComponent model) {
		TableLayoutPanel tlpModel = (TableLayoutPanel)model;
		String tablelayoutpanel = ProxyHtmlRendererUtils.rendererFiles.get(tlpModel.getTagName());
		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("id", tlpModel.getKey());
		
		StringBuilder style = new StringBuilder();
		// Width and height count as unset when null, the four offsets when -1, and the margin,
		// padding, colour and border-colour strings when empty; only set values add a declaration.
		if(tlpModel.getWidth() != null) style.append("width: " + tlpModel.getWidth().toString() + "; ");
		if(tlpModel.getHeight() != null) style.append("height: " + tlpModel.getHeight().toString() + "; ");
		if (tlpModel.getLeft() != -1) style.append("left: " + tlpModel.getLeft() + "; ");
		if (tlpModel.getRight() != -1) style.append("right: " + tlpModel.getRight() + "; ");
		if (tlpModel.getTop() != -1) style.append("top: " + tlpModel.getTop() + "; ");
		if (tlpModel.getBottom() != -1) style.append("bottom: " + tlpModel.getBottom() + "; ");
		
		if (!"".equals(tlpModel.getMargin())) style.append("margin: " + tlpModel.getMargin() + "; ");
		if (!"".equals(tlpModel.getLeftMargin())) style.append("margin-left: " + tlpModel.getLeftMargin() + "; ");
		if (!"".equals(tlpModel.getRightMargin())) style.append("margin-right: " + tlpModel.getRightMargin() + "; ");
		if (!"".equals(tlpModel.getTopMargin())) style.append("margin-top: " + tlpModel.getTopMargin() + "; ");
		if (!"".equals(tlpModel.getBottomMargin())) style.append("margin-bottom: " + tlpModel.getBottomMargin() + "; ");
		
		if (!"".equals(tlpModel.getPadding())) style.append("padding: " + tlpModel.getPadding() + "; ");
		if (!"".equals(tlpModel.getLeftPadding())) style.append("padding-left: " + tlpModel.getLeftPadding() + "; ");
		if (!"".equals(tlpModel.getRightPadding())) style.append("padding-right: " + tlpModel.getRightPadding() + "; ");
		if (!"".equals(tlpModel.getTopPadding())) style.append("padding-top: " + tlpModel.getTopPadding() + "; ");
		if (!"".equals(tlpModel.getBottomPadding())) style.append("padding-bottom: " + tlpModel.getBottomPadding() + "; ");
		
		// float type 2 = left, 3 = right
		if (tlpModel.getFloatType() == 2) {
			style.append("float: left; ");
		} else if (tlpModel.getFloatType() == 3) {
			style.append("float: right; ");
		}
		
		if (tlpModel.getStyleFormat() != null) {
			if (!"".equals(tlpModel.getStyleFormat().getForeColor())) style.append("color: " + tlpModel.getStyleFormat().getForeColor() + "; ");
			if (!"".equals(tlpModel.getStyleFormat().getBackColor())) style.append("background-color: " + tlpModel.getStyleFormat().getBackColor() + "; ");
		}
		
		// The border switch and the border colour are independent, so a colour can be emitted
		// without a visible border.
		if(tlpModel.isHasBorder()) style.append("border-width: 1px !important; border-style: solid !important;");
		if (!"".equals(tlpModel.getBorderColor())) style.append("border-color: " + tlpModel.getBorderColor() + " !important; ");
		
		data.put("style", style.toString());
		
		// Each row map holds "y", "height" and "cols". Each cell map holds "x", "width",
		// "colspan", "rowspan", "visibility" and "content", and the template reads exactly these
		// keys.
		ArrayList<HashMap<String, Object>> rows = new ArrayList<HashMap<String, Object>>();
		
		int rowCount = tlpModel.getRowCollectionModel().getRows().size();
		int columnCount = tlpModel.getColumnCollectionModel().getColumns().size();
		
		for (int i = 0; i < rowCount; i++) {
			HashMap<String, Object> row = new HashMap<String, Object>();
			ArrayList<HashMap<String, Object>> cols = new ArrayList<HashMap<String, Object>>();
			for (int j = 0; j < columnCount; j++) {
				HashMap<String, Object> col = new HashMap<String, Object>();
				col.put("x", j);
				// Placeholder values that hold only for cells no child occupies; a placed child
				// overwrites width, spans and content.
				col.put("width", tlpModel.getDefaultWidth() + "px");
				col.put("colspan", 1);
				col.put("rowspan", 1);
				col.put("visibility", "visible");
				col.put("content", "");
				cols.add(col);
			}
			
			// An empty row height falls back to the panel default, so defaultHeight 30 gives
			// "30px"; any other height string is passed through unchanged.
			if ("".equals(tlpModel.getRowCollectionModel().getRows().get(i).getHeight().toString())) {
				row.put("height", tlpModel.getDefaultHeight() + "px");
			} else {
				row.put("height", tlpModel.getRowCollectionModel().getRows().get(i).getHeight().toString());
			}
			row.put("y", i);
			row.put("cols", cols);
			rows.add(row);
		}
		
		for (int i = 0; i < tlpModel.getChildCount(); i++) {
			BaseComponent bcModel = tlpModel.getChild(i);
			
			// getRow selects the row by the child's y, and the cell is then picked by its x; a
			// child outside the grid throws IndexOutOfBoundsException.
			HashMap<String, Object> col = this.getRow(rows, bcModel).get(bcModel.getX());
			col.replace("colspan", bcModel.getXSpan());
			col.replace("rowspan", bcModel.getYSpan());
			// A column width of "pref" becomes "100%" in the cell, and any other column width
			// string is copied as is.
			if (tlpModel.getColumnCollectionModel().getColumns().get(bcModel.getX()).getWidth().toString().equals("pref")) {
				col.replace("width", "100%");
			} else {
				col.replace("width", tlpModel.getColumnCollectionModel().getColumns().get(bcModel.getX()).getWidth().toString());
			}
			col.replace("content", htmlRenderer.render(bcModel));
			
			if (bcModel.getXSpan() > 1) {
				// The origin cell stays visible and carries the colspan; only the following cells
				// are hidden, clipped at the grid edge. For example, x=1, xSpan=3 with 3 columns
				// hides only column 2.
				for (int j = bcModel.getX() + 1; j < bcModel.getX() + bcModel.getXSpan() && j < columnCount; j++) {
					this.getRow(rows, bcModel).get(j).replace("visibility", "hidden");
				}
			}
			// A vertical span hides the same columns in the rows below, limited by rowCount; every
			// column of the horizontal span is hidden in those rows, limited by columnCount.
			if (bcModel.getYSpan() > 1) {
				for (int j = bcModel.getY() + 1; j < bcModel.getY() + bcModel.getYSpan() && j < rowCount; j++) {
					// Math.max keeps at least the origin column hidden when xSpan is 0. For
					// example, x=0, y=0, xSpan=2, ySpan=2 hides (1,0) above, then (0,1) and (1,1)
					// here.
					for (int k = bcModel.getX(); k < bcModel.getX() + Math.max(1, bcModel.getXSpan()) && k < columnCount; k++) {
						((ArrayList<HashMap<String, Object>>) rows.get(j).get("cols")).get(k).replace("visibility", "hidden");
					}
				}
			}
		}
		data.put("rows", rows);
		
		Configuration cfg = new Configuration();
		String html = null;
		try
		{
			Template template = new Template(null, tablelayoutpanel, cfg);
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			// The writer uses the platform default charset, and output.toString() decodes with
			// that same default.
			template.process(data, new OutputStreamWriter(output));
			html = output.toString();
		}
		catch(Exception e)
		{
			// Any parse or processing error is only printed, so callers receive null instead of
			// markup.
			e.printStackTrace();
		}
		return html;
	}
	
	/**
	 * Returns the live cell list of the child's row, so replacements made on it change the data
	 * passed to the template.
	 */
	private ArrayList<HashMap<String, Object>> getRow(List<HashMap<String, Object>> rows, BaseComponent baseComponent) {
		return (ArrayList<HashMap<String, Object>>)(rows.get(baseComponent.getY()).get("cols"));
	}
}
