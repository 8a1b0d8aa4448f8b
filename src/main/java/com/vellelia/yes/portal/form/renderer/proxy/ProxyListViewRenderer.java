/*
 * Renders a list view by turning its columns and row data into plain lists and maps, which are
 * passed to the FreeMarker template under "listView". getListViewColumns builds each row as a list
 * of display strings, one per column. It builds each column as a map of width, key, caption, type
 * and string flags. render then processes the template with this data plus attributes and style.
 */
package com.vellelia.yes.portal.form.renderer.proxy;

import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yes.mid.web.form.component.listview.ListView;
import com.vellelia.yes.mid.web.form.component.listview.ListViewColumn;
import com.vellelia.yes.mid.web.form.component.listview.ListViewColumnCollection;
import com.vellelia.yes.mid.web.form.component.listview.ListViewRow;
import com.vellelia.yes.portal.form.renderer.base.IHtmlRenderer;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.view.model.unit.IUnitData;
import com.vellelia.yigo.view.model.unit.data.UnitDataBoolean;

import freemarker.template.Configuration;
import freemarker.template.Template;

import java.io.ByteArrayOutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;

public class ProxyListViewRenderer extends ProxyElementHtmlRenderer {

	@Override
	public String render(IHtmlRenderer htmlRenderer, BaseComponent model) {

		ListView lvModel = (ListView) model;
		String listView = ProxyHtmlRendererUtils.rendererFiles.get(lvModel.getTagName());

		HashMap<String, Object> data = new HashMap<String, Object>();

		data.put("attributes", getAttributes(lvModel));
		data.put("style", getElementStyle(lvModel));
		data.put("listView", getListViewColumns(htmlRenderer, lvModel));

		Configuration cfg = new Configuration();
		String html = null;

		try {
			Template template = new Template(null, listView, cfg);
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			template.process(data, new OutputStreamWriter(output));
			html = output.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return html;
	}

	public HashMap<String, Object> getListViewColumns(IHtmlRenderer htmlRenderer, ListView lvModel) {

		HashMap<String, Object> listView = new HashMap<String, Object>();

		ListViewColumnCollection columnCollection = lvModel.getColumnCollection();

		int columnCount = columnCollection.size();

		ListViewColumn listViewColumn = null;

		int rowCount = lvModel.getRowCount();

		ListViewRow listViewRow = null;

		ArrayList<Object> rows = new ArrayList<Object>();

		ArrayList<Object> cols = null;

		IUnitData unitData = null;

		String caption = "";

		// Rows are read by index up to getRowCount, and cells by column index up to the column
		// collection's size, so each row list holds exactly columnCount entries.
		for (int i = 0; i < rowCount; i++) {

			cols = new ArrayList<Object>();

			listViewRow = (ListViewRow) lvModel.getRow(i);

			for (int j = 0; j < columnCount; j++) {

				unitData = listViewRow.getData(j);

				// Boolean cells become "1" when true and an empty string when false, missing cells
				// become empty, and other cells use their caption rather than their raw value. For
				// example, a row with a true boolean, a null cell and a text cell yields ["1", "",
				// that caption].
				if (unitData != null) {
					if (unitData instanceof UnitDataBoolean) {
						boolean b = TypeConvertor.toBoolean(unitData.getValue());
						if (b) {
							caption = "1";
						} else {
							caption = "";
						}
					} else {
						caption = unitData.getCaption();
					}
				} else {
					caption = "";
				}
				cols.add(caption);
			}
			rows.add(cols);
		}

		ArrayList<Object> columns = new ArrayList<Object>();
		HashMap<String, Object> column = null;

		for (int i = 0; i < columnCount; i++) {
			column = new HashMap<String, Object>();

			listViewColumn = columnCollection.get(i);

			column.put("width", listViewColumn.getWidth());
			column.put("key", listViewColumn.getKey());
			column.put("caption", listViewColumn.getCaption());
			column.put("columnType", listViewColumn.getColumnType());
			// The flags are stored as the strings "true" or "false", so the template receives them
			// as text.
			column.put("enable", listViewColumn.isEnable() + "");
			column.put("visible", listViewColumn.isVisible() + "");
			columns.add(column);
		}

		// The result map holds exactly two keys: rows, the cell strings per row, and columns, the
		// column descriptions.
		listView.put("rows", rows);
		listView.put("columns", columns);

		return listView;
	}

}
