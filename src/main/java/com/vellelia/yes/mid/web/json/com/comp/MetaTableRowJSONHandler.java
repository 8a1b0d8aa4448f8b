/*
 * Serializes a table view row definition to JSON and restores it. Both directions first delegate
 * to BaseComponentJSONHandler for the shared component fields. They then handle the row-specific
 * scalars, the separator offset, the row template, five event scripts and the row action buttons.
 * Nested parts (the template root and the actions) go through JSONHandlerUtil. Event scripts are
 * stored as bare text and rewrapped in MetaBaseScript objects on read.
 */
package com.vellelia.yes.mid.web.json.com.comp;

import java.util.List;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.json.BaseComponentJSONHandler;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yes.mid.web.json.JSONHandlerUtil;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.base.GenericKeyCollection;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.listview.MetaRowAction;
import com.vellelia.yigo.meta.form.component.control.listview.MetaRowActionCollection;
import com.vellelia.yigo.meta.form.component.control.tableview.MetaTableRow;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONArray;
import org.json.JSONObject;

public class MetaTableRowJSONHandler extends BaseComponentJSONHandler<MetaTableRow> {
	
	@Override
	public void toJSONImpl(VE ve, MetaForm form, JSONObject jobject, MetaTableRow tableRow, IJSONSerializeHook hook) throws Throwable {
		// Writes the shared component fields into the same jobject before the row-specific keys
		// are added next to them.
		super.toJSONImpl(ve, form, jobject, tableRow, hook);
		// 标签
		JSONHelper.writeToJSON(jobject, "tagName", tableRow.getTagName());
		// 上边距
		JSONHelper.writeToJSON(jobject, "topMargin", tableRow.getTopMargin());
		// 背景颜色
		JSONHelper.writeToJSON(jobject, "backColor", tableRow.getBackColor());
		// 行类型
		JSONHelper.writeToJSON(jobject, "rowType", tableRow.getRowType());
		// 行所在的表格视图Key
		JSONHelper.writeToJSON(jobject, "tableKey", tableRow.getTableKey());
		// 行风格
		JSONHelper.writeToJSON(jobject, "style", tableRow.getStyle());
		// 行的一排显示列数
		JSONHelper.writeToJSON(jobject, "columnCount", tableRow.getColumnCount());
		// 分组列的组合
		JSONHelper.writeToJSON(jobject, "groupColumnKeys", tableRow.getGroupColumnKeys());
		// 行分隔线
		JSONHelper.writeToJSON(jobject, "separatorStyle", tableRow.getSeparatorStyle());
		// 行分隔线颜色
		JSONHelper.writeToJSON(jobject, "separatorColor", tableRow.getSeparatorColor());
		// 是否在第一行行前显示边界
		JSONHelper.writeToJSON(jobject, "showFirstMargin", tableRow.isShowFirstMargin());
		// 点击颜色
		JSONHelper.writeToJSON(jobject, "selectColor", tableRow.getSelectColor());
		// 高亮颜色
		JSONHelper.writeToJSON(jobject, "highlightColor", tableRow.getHighlightColor());
		// 是否显示指示器
		JSONHelper.writeToJSON(jobject, "indicator", tableRow.isIndicator());
		// 鼠标移过表头是否变色
		JSONHelper.writeToJSON(jobject, "hoverHead", tableRow.isHoverHead());
		// 指示器组件Key
		JSONHelper.writeToJSON(jobject, "indicatorKey", tableRow.getIndicatorKey());
		// 分组是否收缩
		JSONHelper.writeToJSON(jobject, "groupCollapse", tableRow.isGroupCollapse());
		// 提示图片
		JSONHelper.writeToJSON(jobject, "promptImage", tableRow.getPromptImage());
		// 提示数据的行数
		JSONHelper.writeToJSON(jobject, "promptRowCount", tableRow.getPromptRowCount());
		// 分页加载时每页行数
		JSONHelper.writeToJSON(jobject, "pageRowCount", tableRow.getPageRowCount());
		// 分页加载类型
		JSONHelper.writeToJSON(jobject, "pageLoadType", tableRow.getPageLoadType());
		// 指定行的分割线的偏移 "0,0"
		DefSize size = tableRow.getSeparatorOffset();
		if (size != null) {
			// The offset travels as its string form and is parsed back with DefSize.parse in
			// fromJSONImpl, so toString and parse must agree on the format for a round trip to
			// work.
			JSONHelper.writeToJSON(jobject, "separatorOffset", size.toString(), "");
		}
		// 行模板
		MetaComponent root = tableRow.getRoot();
		if (root != null) {
			// The template component is built generically by JSONHandlerUtil. fromJSONImpl reads
			// it back with the untyped unbuild overload, which receives only this JSON object.
			JSONHelper.writeToJSON(jobject, "root", JSONHandlerUtil.build(ve, hook, form, root));
		}
		// 点击事件
		MetaBaseScript event = tableRow.getRowClick();
		if (event != null) {
			// Event bodies are trimmed before writing, so leading and trailing whitespace does not
			// survive a round trip. Only the content is written; the tag name is fixed again on
			// read.
			JSONHelper.writeToJSON(jobject, "rowClick", event.getContent().trim());
		}
		// 双击事件
		event = tableRow.getRowDblClick();
		if (event != null) {
			JSONHelper.writeToJSON(jobject, "rowDblClick", event.getContent().trim());
		}
		// 当前行变化事件
		event = tableRow.getFocusRowChanged();
		if (event != null) {
			JSONHelper.writeToJSON(jobject, "focusRowChanged", event.getContent().trim());
		}
		// 收缩时事件
		event = tableRow.getOnCollapse();
		if (event != null) {
			JSONHelper.writeToJSON(jobject, "onCollapse", event.getContent().trim());
		}
		// 展开时事件
		event = tableRow.getOnExpand();
		if (event != null) {
			JSONHelper.writeToJSON(jobject, "onExpand", event.getContent().trim());
		}
		// 动作按钮事件
		MetaRowActionCollection actionCollection = tableRow.getActionCollection();
		if (actionCollection != null) {
			// The action collection is passed as a GenericKeyCollection. fromJSONImpl reads the
			// result back as a JSON array of MetaRowAction objects.
			JSONHelper.writeToJSON(jobject, "actionCollection", JSONHandlerUtil.buildKeyCollection(ve, hook, form, (GenericKeyCollection) actionCollection));
		}
	}

	@Override
	public void fromJSONImpl(MetaTableRow tableRow, JSONObject jobject) throws Throwable {
		// Restores the shared component fields through the base handler before the row-specific
		// keys are read.
		super.fromJSONImpl(tableRow, jobject);
		// 上边距
		tableRow.setTopMargin(jobject.optString("topMargin"));
		// 背景颜色
		tableRow.setBackColor(jobject.optString("backColor"));
		// 行类型
		tableRow.setRowType(jobject.optInt("rowType"));
		// 行所在的表格视图Key
		tableRow.setTableKey(jobject.optString("tableKey"));
		// 行风格
		tableRow.setStyle(jobject.optInt("style"));
		// 行的一排显示列数
		tableRow.setColumnCount(jobject.optInt("columnCount"));
		// 分组列的组合
		tableRow.setGroupColumnKeys(jobject.optString("groupColumnKeys"));
		// 行分隔线
		tableRow.setSeparatorStyle(jobject.optString("separatorStyle"));
		// 行分隔线颜色
		tableRow.setSeparatorColor(jobject.optString("separatorColor"));
		// 是否在第一行行前显示边界
		tableRow.setShowFirstMargin(jobject.optBoolean("showFirstMargin"));
		// 点击颜色
		tableRow.setSelectColor(jobject.optString("selectColor"));
		// 高亮颜色
		tableRow.setHighlightColor(jobject.optString("highlightColor"));
		// 是否显示指示器
		tableRow.setIndicator(jobject.optBoolean("indicator"));
		// 鼠标移过表头是否变色
		tableRow.setHoverHead(jobject.optBoolean("hoverHead"));
		// 指示器组件Key
		tableRow.setIndicatorKey(jobject.optString("indicatorKey"));
		// 分组是否收缩
		tableRow.setGroupCollapse(jobject.optBoolean("groupCollapse"));
		// 提示图片
		tableRow.setPromptImage(jobject.optString("promptImage"));
		// 提示数据的行数
		tableRow.setPromptRowCount(jobject.optInt("promptRowCount"));
		// 分页加载时每页行数
		tableRow.setPageRowCount(jobject.optInt("pageRowCount"));
		// 分页加载类型
		tableRow.setPageLoadType(jobject.optInt("pageLoadType"));
		// 指定行的分割线的偏移 "0,0"
		String separatorOffset = jobject.optString("separatorOffset");
		// An empty or missing offset leaves the row's separator offset untouched. For a non-empty
		// string, DefSize.parse decides how it is interpreted.
		if (separatorOffset != null && !separatorOffset.isEmpty()) {
			tableRow.setSeparatorOffset(DefSize.parse(separatorOffset));
		}
		// 行模板
		JSONObject root = jobject.optJSONObject("root");
		if (root != null) {
			// Rebuilt through the untyped unbuild overload, the same call the toolbar-collapse
			// handler uses for its root.
			tableRow.setRoot(JSONHandlerUtil.unbuild(root));
		}
		// 点击事件
		String event = jobject.optString("rowClick");
		// Each event is wrapped in a new MetaBaseScript whose tag name matches the event, and only
		// when the text is non-empty. The empty string optString returns for a missing key leaves
		// that event unset.
		if (event != null && !event.isEmpty()) {
			MetaBaseScript script = new MetaBaseScript("RowClick");
			script.setContent(event);
			tableRow.setRowClick(script);
		}
		// 当前行变化事件
		event = jobject.optString("focusRowChanged");
		if (event != null && !event.isEmpty()) {
			MetaBaseScript script = new MetaBaseScript("FocusRowChanged");
			script.setContent(event);
			tableRow.setFocusRowChanged(script);
		}
		// 双击事件
		event = jobject.optString("rowDblClick");
		if (event != null && !event.isEmpty()) {
			MetaBaseScript script = new MetaBaseScript("RowDblClick");
			script.setContent(event);
			tableRow.setRowDblClick(script);
		}
		// 收缩时事件
		event = jobject.optString("onCollapse");
		if (event != null && !event.isEmpty()) {
			MetaBaseScript script = new MetaBaseScript("OnCollapse");
			script.setContent(event);
			tableRow.setOnCollapse(script);
		}
		// 展开时事件
		event = jobject.optString("onExpand");
		if (event != null && !event.isEmpty()) {
			MetaBaseScript script = new MetaBaseScript("OnExpand");
			script.setContent(event);
			tableRow.setOnExpand(script);
		}
		// 动作按钮事件
		JSONArray actionCollection = jobject.optJSONArray("actionCollection");
		if (actionCollection != null) {
			// The unbuilt MetaRowAction list is added to a new, empty collection, which then
			// replaces whatever action collection the row had.
			MetaRowActionCollection collection = new MetaRowActionCollection();
			List<MetaRowAction> actions = JSONHandlerUtil.unbuild(MetaRowAction.class, actionCollection);
			collection.addAll(actions);
			tableRow.setActionCollection(collection);
		}
	}

	@Override
	public MetaTableRow newInstance() {
		return new MetaTableRow();
	}
}
