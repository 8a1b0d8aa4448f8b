/*
 * Serializes a list view control into the JSON for the web UI, following the same steps as
 * ListLayoutViewJSONBuilder but without row layouts or repeatCount. getMetaJSON extends the base
 * component JSON and attaches the column array and the row definition built through
 * rootBuilder.build. It then adds selection, paging, prompt and appearance settings, and the
 * trimmed text of each row event script that is defined.
 */
package com.vellelia.yes.mid.web.ui.load.control.listview;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.ui.IRootJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.BaseComponentJSONBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListView;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumnCollection;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class ListViewJSONBuilder extends BaseComponentJSONBuilder<MetaListView> {

	@Override
	public JSONObject getMetaJSON(VE ve, IRootJSONBuilder<AbstractMetaObject> rootBuilder, MetaForm form,
			MetaListView control) throws Throwable {
		// The superclass result is extended in place and returned, so base and list view keys end
		// up in one object.
		JSONObject controlJSON = super.getMetaJSON(ve, rootBuilder, form, control);

		MetaListViewColumnCollection cols = control.getColumnCollection();
		if (cols != null) {
			// Only the items array of the built collection is kept, giving one entry per column in
			// the collection's order.
			controlJSON.put("columnInfo", rootBuilder.build(ve, rootBuilder, form, cols).getJSONArray("items"));
		}

		if (control.getRow() != null) {
			JSONObject rowJSON = rootBuilder.build(ve, rootBuilder, form, control.getRow());
			controlJSON.put("rowInfo", rowJSON);
		}

		JSONHelper.writeToJSON(controlJSON, "hasSelectField", control.hasSelectField(), false);
		JSONHelper.writeToJSON(controlJSON, "selectFieldIndex", control.getSelectFieldIndex(), -1);
		// primaryKeys is always put, whatever the table key, while tableKey itself goes through
		// writeToJSON with an empty-string default.
		controlJSON.put("primaryKeys", MetaUtil.getPrimaryKeys(ve.getMetaFactory(), form, control.getTableKey()));
		JSONHelper.writeToJSON(controlJSON, "tableKey", control.getTableKey(), "");
		JSONHelper.writeToJSON(controlJSON, "defaultSelectRow", control.getDefaultSelectRow(), -1);

		JSONHelper.writeToJSON(controlJSON, "pageLoadType", control.getPageLoadType(), 0);
		JSONHelper.writeToJSON(controlJSON, "pageRowCount", control.getPageRowCount(), 50);
		JSONHelper.writeToJSON(controlJSON, "promptText", control.getPromptText(), "");
		JSONHelper.writeToJSON(controlJSON, "promptImage", control.getPromptImage(), "");
		// promptRowCount, like orientation below, takes its default from the control's own
		// getDefault method instead of a fixed constant.
		JSONHelper.writeToJSON(controlJSON, "promptRowCount", control.getPromptRowCount(),
				control.getDefaultPromptRowCount());

		JSONHelper.writeToJSON(controlJSON, "itemAnim", control.getItemAnim(), "");
		JSONHelper.writeToJSON(controlJSON, "layoutAnim", control.getLayoutAnim(), "");
		JSONHelper.writeToJSON(controlJSON, "rowHeight", control.getRowHeight(), 0);

		JSONHelper.writeToJSON(controlJSON, "showHead", control.isShowHead(), false);
		JSONHelper.writeToJSON(controlJSON, "orientation", control.getOrientation(), control.getDefaultOrientation());

		// A null row back color adds nothing; writeToJSON is only called when the control returns
		// a color.
		String rowBackColor = control.getRowBackColor();
		if (rowBackColor != null) {
			JSONHelper.writeToJSON(controlJSON, "rowBackColor", rowBackColor, "");
		}

		// Each row event script is put only when it is defined, with its content trimmed; absent
		// scripts leave their keys out.
		MetaBaseScript rowClick = control.getRowClick();
		if (rowClick != null) {
			controlJSON.put("rowClick", rowClick.getContent().trim());
		}

		MetaBaseScript rowDblClick = control.getRowDblClick();
		if (rowDblClick != null) {
			controlJSON.put("rowDblClick", rowDblClick.getContent().trim());
		}

		MetaBaseScript focusRowChanged = control.getFocusRowChanged();
		if (focusRowChanged != null) {
			controlJSON.put("focusRowChanged", focusRowChanged.getContent().trim());
		}

		return controlJSON;
	}

}
