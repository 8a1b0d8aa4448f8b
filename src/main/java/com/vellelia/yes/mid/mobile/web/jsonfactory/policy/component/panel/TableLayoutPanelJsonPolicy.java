/*
 * Converts a table layout panel's column and row definitions into widths and heights arrays on the
 * top-level object. impl stores the panel in a field and then calls getWidths and getHeights,
 * which read that field. Those two methods therefore work only after impl has run for the panel in
 * question.
 */
package com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.panel;

import com.vellelia.yes.mid.mobile.web.form.component.BaseComponent;
import com.vellelia.yes.mid.mobile.web.form.component.panel.table.TableColumn;
import com.vellelia.yes.mid.mobile.web.form.component.panel.table.TableColumnCollection;
import com.vellelia.yes.mid.mobile.web.form.component.panel.table.TableLayoutPanel;
import com.vellelia.yes.mid.mobile.web.form.component.panel.table.TableRow;
import com.vellelia.yes.mid.mobile.web.form.component.panel.table.TableRowCollection;
import com.vellelia.yigo.view.model.IForm;

import org.json.JSONArray;
import org.json.JSONObject;

public class TableLayoutPanelJsonPolicy extends BasePanelJsonPolicy {

	/**
	 * Set on each impl call and replaced by the next one, so it always holds the panel of the
	 * latest call.
	 */
	private TableLayoutPanel tableLayoutPanel;

	@Override
	public void impl(IForm _form, JSONObject dataObj, JSONObject jsonObj, BaseComponent baseComponent, Object param) throws Throwable {
		super.impl(_form, dataObj, jsonObj, baseComponent, param);

		this.tableLayoutPanel = (TableLayoutPanel) baseComponent;

		jsonObj.put("widths", this.getWidths());
		jsonObj.put("heights", this.getHeights());
	}

	public JSONArray getWidths() {
		JSONArray widths = new JSONArray();

		// 返回具体宽度
		TableColumnCollection defCollection = this.tableLayoutPanel.getColumnCollectionModel();
		for (int i = 0; i < defCollection.getColumns().size(); i++) {
			TableColumn colModel = defCollection.getColumns().get(i);

			// Each column's size type picks its entry: 0 gives the numeric size, 1 the width's
			// string form, 2 the fixed string 100%, and any other type the panel's default width.
			// For three columns of types 0 (size 80), 2 and 7, the array is [80, "100%", default
			// width].
			if (colModel.getWidth().getSizeType() == 0) {
				widths.put(colModel.getWidth().getSize());
			} else if (colModel.getWidth().getSizeType() == 1) {
				widths.put(colModel.getWidth().toString());
			} else if (colModel.getWidth().getSizeType() == 2) {
				widths.put("100%");
			} else {
				widths.put(this.tableLayoutPanel.getDefaultWidth());
			}
		}

		return widths;
	}

	public JSONArray getHeights() {
		JSONArray heights = new JSONArray();

		// 返回具体高度
		TableRowCollection defCollection = this.tableLayoutPanel.getRowCollectionModel();
		for (int i = 0; i < defCollection.getRows().size(); i++) {
			TableRow rowModel = defCollection.getRows().get(i);

			// Rows follow the same size-type rules as columns, with the panel's default height as
			// the fallback for unlisted types.
			if (rowModel.getHeight().getSizeType() == 0) {
				heights.put(rowModel.getHeight().getSize());
			} else if (rowModel.getHeight().getSizeType() == 1) {
				heights.put(rowModel.getHeight().toString());
			} else if (rowModel.getHeight().getSizeType() == 2) {
				heights.put("100%");
			} else {
				heights.put(this.tableLayoutPanel.getDefaultHeight());
			}		
		}

		return heights;
	}
}
