/*
 * Serializes a list-layout-view control's metadata into the JSON object sent to the web UI.
 * getMetaJSON starts from the base component JSON and hands nested metadata to rootBuilder.build:
 * the column collection, the row layout collection and the row definition. It attaches each result
 * under its own key. It then adds selection, paging, prompt, animation and orientation settings,
 * and the trimmed text of each row event script that is defined.
 */
package com.vellelia.yes.mid.web.ui.load.control.listlayoutview;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.ui.IRootJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.BaseComponentJSONBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.listlayoutview.MetaListLayoutView;
import com.vellelia.yigo.meta.form.component.control.listlayoutview.MetaRowLayoutCollection;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumnCollection;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class ListLayoutViewJSONBuilder extends BaseComponentJSONBuilder<MetaListLayoutView> {

	@Override
	public JSONObject getMetaJSON(VE ve, IRootJSONBuilder<AbstractMetaObject> rootBuilder, MetaForm form,
			MetaListLayoutView control) throws Throwable {
		// Base component properties come first, so every key below extends this same object, which
		// is also the return value.
		JSONObject metaJSON = super.getMetaJSON(ve, rootBuilder, form, control);

		MetaListViewColumnCollection cols = control.getColumnCollection();
		if (cols != null) {
			// Only the items array of the built column collection is kept, so columnInfo is a
			// plain array with one entry per column, in the collection's order.
			metaJSON.put("columnInfo", rootBuilder.build(ve, rootBuilder, form, cols).getJSONArray("items"));
		}

		MetaRowLayoutCollection layouts = control.getRowLayoutCollection();
		if (layouts != null) {
			// Unlike columnInfo, the whole built row layout collection object is stored here, so
			// the layouts sit under rowLayouts.items.
			metaJSON.put("rowLayouts", rootBuilder.build(ve, rootBuilder, form, layouts));
		}

		if (control.getRow() != null) {
			JSONObject rowJSON = rootBuilder.build(ve, rootBuilder, form, control.getRow());
			metaJSON.put("rowInfo", rowJSON);
		}

		JSONHelper.writeToJSON(metaJSON, "hasSelectField", control.hasSelectField(), false);
		JSONHelper.writeToJSON(metaJSON, "selectFieldIndex", control.getSelectFieldIndex(), -1);
		// Primary keys are looked up from the form metadata through the meta factory, using the
		// control's table key, and are put as they are, without a default.
		metaJSON.put("primaryKeys", MetaUtil.getPrimaryKeys(ve.getMetaFactory(), form, control.getTableKey()));
		JSONHelper.writeToJSON(metaJSON, "tableKey", control.getTableKey(), "");
		JSONHelper.writeToJSON(metaJSON, "defaultSelectRow", control.getDefaultSelectRow(), -1);

		JSONHelper.writeToJSON(metaJSON, "pageLoadType", control.getPageLoadType(), 0);
		JSONHelper.writeToJSON(metaJSON, "pageRowCount", control.getPageRowCount(), 50);
		JSONHelper.writeToJSON(metaJSON, "promptText", control.getPromptText(), "");
		JSONHelper.writeToJSON(metaJSON, "promptImage", control.getPromptImage(), "");
		// The default passed here comes from the control itself rather than from a fixed constant;
		// orientation below works the same way.
		JSONHelper.writeToJSON(metaJSON, "promptRowCount", control.getPromptRowCount(), control.getDefaultPromptRowCount());

		JSONHelper.writeToJSON(metaJSON, "itemAnim", control.getItemAnim(), "");
		JSONHelper.writeToJSON(metaJSON, "layoutAnim", control.getLayoutAnim(), "");
		JSONHelper.writeToJSON(metaJSON, "rowHeight", control.getRowHeight(), 0);

		JSONHelper.writeToJSON(metaJSON, "showHead", control.isShowHead(), false);
		JSONHelper.writeToJSON(metaJSON, "orientation", control.getOrientation(), control.getDefaultOrientation());
		// repeatCount is written with a default of 1; ListViewJSONBuilder writes no such field.
		JSONHelper.writeToJSON(metaJSON, "repeatCount", control.getRepeatCount(), 1);

		String rowBackColor = control.getRowBackColor();
		// When the control returns no row back color, the key is not touched at all.
		if (rowBackColor != null) {
			JSONHelper.writeToJSON(metaJSON, "rowBackColor", rowBackColor, "");
		}

		MetaBaseScript rowClick = control.getRowClick();
		if (rowClick != null) {
			// Each event script is stored only when it is defined, as its content with surrounding
			// whitespace removed.
			metaJSON.put("rowClick", rowClick.getContent().trim());
		}

		MetaBaseScript rowDblClick = control.getRowDblClick();
		if (rowDblClick != null) {
			metaJSON.put("rowDblClick", rowDblClick.getContent().trim());
		}

		MetaBaseScript focusRowChanged = control.getFocusRowChanged();
		if (focusRowChanged != null) {
			metaJSON.put("focusRowChanged", focusRowChanged.getContent().trim());
		}

		return metaJSON;
	}

}
