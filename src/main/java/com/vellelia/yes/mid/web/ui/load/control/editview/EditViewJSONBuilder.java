/*
 * Builds the client JSON for an edit view on top of the base component JSON. Columns and the row
 * template are each built through the root builder, and only the column array is taken from the
 * column result. The method then adds selection, primary keys, table key, paging, prompt,
 * animation and layout settings. Row click, double-click and focus-change scripts are added only
 * when they exist.
 */
package com.vellelia.yes.mid.web.ui.load.control.editview;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.ui.IRootJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.BaseComponentJSONBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.editview.MetaEditView;
import com.vellelia.yigo.meta.form.component.control.editview.MetaEditViewColumnCollection;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class EditViewJSONBuilder extends BaseComponentJSONBuilder<MetaEditView> {
	@Override
	public JSONObject getMetaJSON(VE ve, IRootJSONBuilder<AbstractMetaObject> builder, MetaForm form, MetaEditView editView) throws Throwable {
		JSONObject res = super.getMetaJSON(ve, builder, form, editView);
		MetaEditViewColumnCollection columnCollection = editView.getColumnCollection();
		if (columnCollection != null) {
			// The collection's JSON is reduced to its "items" array, which its builder always
			// writes, even when empty.
			res.put("columnInfo", builder.build(ve, builder, form, columnCollection).getJSONArray("items"));
		}

		// 加入表格的行信息
		if (editView.getRow() != null) {
			// The row is built through the root builder and stored whole, not reduced to a single
			// field.
			JSONObject row = builder.build(ve, builder, form, editView.getRow());
			res.put("rowInfo", row);
		}

		JSONHelper.writeToJSON(res, "hasSelectField", editView.hasSelectField(), false);
		JSONHelper.writeToJSON(res, "selectFieldIndex", editView.getSelectFieldIndex(), -1);

		// Primary keys are resolved from the meta factory for this form and the view's table key.
		res.put("primaryKeys", MetaUtil.getPrimaryKeys(ve.getMetaFactory(), form, editView.getTableKey()));
		JSONHelper.writeToJSON(res, "tableKey", editView.getTableKey(), "");

		JSONHelper.writeToJSON(res, "defaultSelectRow", editView.getDefaultSelectRow().intValue(), -1);	

		JSONHelper.writeToJSON(res, "pageLoadType", editView.getPageLoadType().intValue(), 0);
		// 50 is passed as the default page size. pageLoadType and the other Integer getters here
		// are unboxed and would throw on null.
		JSONHelper.writeToJSON(res, "pageRowCount", editView.getPageRowCount().intValue(), 50);	

		JSONHelper.writeToJSON(res, "promptText", editView.getPromptText(), "");	
		JSONHelper.writeToJSON(res, "promptImage", editView.getPromptImage(), "");	
		// The defaults for prompt row count and orientation come from the edit view itself rather
		// than fixed constants.
		JSONHelper.writeToJSON(res, "promptRowCount", editView.getPromptRowCount().intValue(), editView.getDefaultPromptRowCount());		

		// ItemAnim和LayoutAnim的解析
		JSONHelper.writeToJSON(res, "itemAnim", editView.getItemAnim(), "");
		JSONHelper.writeToJSON(res, "layoutAnim", editView.getLayoutAnim(), "");	
		JSONHelper.writeToJSON(res, "rowHeight", editView.getRowHeight().intValue(), 0);
		JSONHelper.writeToJSON(res, "showHead", editView.isShowHead().booleanValue(), false);
		JSONHelper.writeToJSON(res, "orientation", editView.getOrientation().intValue(), editView.getDefaultOrientation());

		String backColor = editView.getRowBackColor();
		if (backColor != null) {
			// rowBackColor is written only when the view sets a row back color.
			JSONHelper.writeToJSON(res, "rowBackColor", backColor, "");
		}

		// 表格行点击事件
		MetaBaseScript content = null;
		// The same variable is reused for each event. Each script's trimmed text is stored under
		// its own key only when that script exists.
		if ((content = editView.getRowClick()) != null) {
			res.put("rowClick", content.getContent().trim());
		}

		// 表格行双击事件
		if ((content = editView.getRowDblClick()) != null) {
			res.put("rowDblClick", content.getContent().trim());
		}

		// 表格焦点行改变事件
		if ((content = editView.getFocusRowChanged()) != null) {
			res.put("focusRowChanged", content.getContent().trim());
		}
		return res;
	}
}
