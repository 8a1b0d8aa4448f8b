/*
 * Serializes table-layout panels. After the shared panel keys, it stores the component in a field
 * and puts column widths and row heights on parentObj. Each array is built by mapping every column
 * or row size by its size type.
 */
package com.vellelia.yes.mid.web.jsonfactory.policy.component.panel;

import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yes.mid.web.form.component.panel.table.TableColumn;
import com.vellelia.yes.mid.web.form.component.panel.table.TableColumnCollection;
import com.vellelia.yes.mid.web.form.component.panel.table.TableLayoutPanel;
import com.vellelia.yes.mid.web.form.component.panel.table.TableRow;
import com.vellelia.yes.mid.web.form.component.panel.table.TableRowCollection;
import com.vellelia.yigo.view.model.IForm;

import org.json.JSONArray;
import org.json.JSONObject;

public class TableLayoutPanelJsonPolicy extends BasePanelJsonPolicy {

	/**
	 * Set by `impl`; the public `getWidths` and `getHeights` read it, so they must run after
	 * `impl` has assigned it.
	 */
	private TableLayoutPanel tableLayoutPanel;
	@Override
	public void impl(IForm form, JSONObject childObj, JSONObject parentObj, BaseComponent comp, Object textResProvider)
			throws Throwable {
		super.impl(form, childObj, parentObj, comp, textResProvider);
		this.tableLayoutPanel = (TableLayoutPanel)comp;
		parentObj.put("widths", getWidths());
		parentObj.put("heights", getHeights());
	}
	
	
	public JSONArray getWidths() {
		JSONArray widths = new JSONArray();
		// Produces one entry per column, in column order.
		TableColumnCollection defCollection = tableLayoutPanel.getColumnCollectionModel();
		for(int i = 0; i < defCollection.getColumns().size(); i++) {
			TableColumn colModel = defCollection.getColumns().get(i);
			// Size type 0 puts the numeric size, and type 1 puts the size's string form. Type 2
			// puts "100%". Any other type falls back to the panel default width; for example, a
			// column of type 2 yields "100%".
			if(colModel.getWidth().getSizeType() == 0) {
				widths.put(colModel.getWidth().getSize());
			}else if (colModel.getWidth().getSizeType() == 1) {
				widths.put(colModel.getWidth().toString());
			}else if (colModel.getWidth().getSizeType() == 2) {
				widths.put("100%");
			}else {
				widths.put(tableLayoutPanel.getDefaultWidth());
			}
		}
		return widths;
	}
	
	/**
	 * Mirrors `getWidths` for rows: one entry per row, with types 0, 1 and 2 mapped the same way
	 * and other types taking the panel default height.
	 */
	public JSONArray getHeights() {
		JSONArray heights = new JSONArray();
		TableRowCollection defCollection = tableLayoutPanel.getRowCollectionModel();
		for(int i = 0; i < defCollection.getRows().size(); i++) {
			TableRow rowModel = defCollection.getRows().get(i);
			if(rowModel.getHeight().getSizeType() == 0) {
				heights.put(rowModel.getHeight().getSize());
			}else if (rowModel.getHeight().getSizeType() == 1) {
				heights.put(rowModel.getHeight().toString());
			}else if (rowModel.getHeight().getSizeType() == 2) {
				heights.put("100%");
			}else {
				heights.put(tableLayoutPanel.getDefaultHeight());
			}
		}
		return heights;
	}

}
