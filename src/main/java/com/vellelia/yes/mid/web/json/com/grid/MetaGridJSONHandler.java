/*
 * Converts a grid component's metadata between a MetaGrid and a JSONObject, in both directions.
 * fromJSONImpl lets the base handler read the shared component properties first. It then reads
 * flags, counts, index and key lists, nested rows, columns, traces and extension operations, and
 * the row event scripts. toJSONImpl writes the same values plus some derived ones: primary keys
 * looked up from the form, a nested row-layer tree, the comma-separated rowRange and option
 * strings split into arrays, and the detail row's key and tree settings. Nested metadata elements
 * are delegated to JSONHandlerUtil build and unbuild. Serialization ends by registering the grid's
 * owner dependency fields with the serialize hook.
 */
package com.vellelia.yes.mid.web.json.com.grid;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.json.BaseComponentJSONHandler;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yes.mid.web.json.JSONHandlerUtil;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.grid.IMetaGridRowObject;
import com.vellelia.yigo.meta.form.component.grid.MetaExtOpt;
import com.vellelia.yigo.meta.form.component.grid.MetaExtOptCollection;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumn;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumnCollection;
import com.vellelia.yigo.meta.form.component.grid.MetaGridFilter;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRowCollection;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRowLayer;
import com.vellelia.yigo.meta.form.component.grid.MetaRowAreaExpand;
import com.vellelia.yigo.meta.form.component.grid.MetaRowTree;
import com.vellelia.yigo.meta.form.component.grid.MetaTrace;
import com.vellelia.yigo.meta.form.component.grid.MetaTraceCollection;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.tools.ve.VE;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Grid-specific JSON handler; the generic component fields are handled by BaseComponentJSONHandler
 * through the super calls at the start of each direction.
 */
public class MetaGridJSONHandler extends BaseComponentJSONHandler<MetaGrid> {

	/**
	 * JSONObject -> 表格组件对象
	 * 
	 * @param obj
	 *            表格组件对象
	 * @param jsonObject
	 *            待转换的JSONObject
	 */
	@Override
	public void fromJSONImpl(MetaGrid obj, JSONObject jsonObject) throws Throwable {
		// Runs first so the base component properties are in place before the grid-specific
		// settings below are applied.
		super.fromJSONImpl(obj, jsonObject);

		// optBoolean returns false for a missing or non-boolean key, so every absent flag is set
		// to false rather than left at its current value.
		obj.setHasColumnExpand(jsonObject.optBoolean("hasColExpand"));
		obj.setHasCellExpand(jsonObject.optBoolean("hasCellExpand"));
		obj.setHasRowExpand(jsonObject.optBoolean("hasRowExpand"));
		obj.setHasRowGroup(jsonObject.optBoolean("hasRowGroup"));
		obj.setHasFixRow(jsonObject.optBoolean("hasFixRow"));
		obj.setHasTotalRow(jsonObject.optBoolean("hasTotalRow"));
		obj.setHasFixCellMerge(jsonObject.optBoolean("hasFixCellMerge"));
		obj.setHasSubDetail(jsonObject.optBoolean("hasSubDetail"));
		obj.setHasTree(jsonObject.optBoolean("hasTree"));
		obj.setShowRowHead(jsonObject.optBoolean("showRowHead"));
		obj.setEndEditByNav(jsonObject.optBoolean("endEditByNav"));
		obj.setHideGroup4Editing(jsonObject.optBoolean("hideGroup4Editing"));
		obj.setMultiple(jsonObject.optBoolean("multiple"));
		obj.setNewEmptyRow(jsonObject.optBoolean("newEmptyRow"));
		obj.setSingleSelect(jsonObject.optBoolean("singleSelect"));
		// optInt yields 0 when the key is absent, so a JSON without selectFieldIndex, treeIndex or
		// rowExpandIndex sets that index to 0, not to any "none" marker.
		obj.setSelectIndex(jsonObject.optInt("selectFieldIndex"));
		obj.setTreeIndex(jsonObject.optInt("treeIndex"));
		obj.setRowExpandIndex(jsonObject.optInt("rowExpandIndex"));
		obj.setTopFixRowCount(jsonObject.optInt("topFixRowCount"));
		obj.setTotalFirst(jsonObject.optBoolean("totalFirst"));
		obj.setBottomFixRowCount(jsonObject.optInt("bottomFixRowCount"));
		// optString gives an empty string, never null, when editRowFormKey is missing.
		obj.setEditRowFormKey(jsonObject.optString("editRowFormKey"));

		// 表格分组列索引
		JSONArray groupIndexesJson = jsonObject.optJSONArray("groupIndexes");
		// optJSONArray returns null when the key is missing or holds a non-array value, and the
		// whole list is then skipped. Values are appended through addGroupIndex, and this loop
		// does not drop duplicates.
		if (groupIndexesJson != null) {
			int length = groupIndexesJson.length();
			for (int i = 0; i < length; ++i) {
				// A non-numeric element reads as 0 through optInt, so it becomes group index 0.
				int groupIndex = groupIndexesJson.optInt(i);
				obj.addGroupIndex(groupIndex);
			}
		}
		// 单元格合并
		JSONArray mergeCellKeysJson = jsonObject.optJSONArray("mergeCellKeys");
		if (mergeCellKeysJson != null) {
			int length = mergeCellKeysJson.length();
			for (int i = 0; i < length; ++i) {
				String mergeCellKey = mergeCellKeysJson.optString(i);
				obj.addMergeCell(mergeCellKey);
			}
		}
		// 表格使用的表key
		JSONArray tableKeysJson = jsonObject.optJSONArray("tableKeys");
		if (tableKeysJson != null) {
			int length = tableKeysJson.length();
			for (int i = 0; i < length; ++i) {
				String tableKey = tableKeysJson.optString(i);
				obj.addTableKey(tableKey);
			}
		}

		// Paging and freeze counts follow the same default-to-0 rule for absent keys.
		obj.setPageLoadType(jsonObject.optInt("pageLoadType"));
		obj.setPageRowCount(jsonObject.optInt("pageRowCount"));
		obj.setPageIndicatorCount(jsonObject.optInt("pageIndicatorCount"));
		obj.setFreezeRowCount(jsonObject.optInt("freezeRowCnt"));
		obj.setFreezeColumnCount(jsonObject.optInt("freezeColCnt"));
		// The JSON uses the short keys add, del and shift for the insert, delete and shift
		// permissions; toJSONImpl writes the same keys.
		obj.setCanInsert(jsonObject.optBoolean("add"));
		obj.setCanDelete(jsonObject.optBoolean("del"));
		obj.setCanShift(jsonObject.optBoolean("shift"));
		obj.setFrozenRow(jsonObject.optBoolean("frozenRow"));
		obj.setFrozenColumn(jsonObject.optBoolean("frozenColumn"));
		obj.setBestWidth(jsonObject.optBoolean("bestWidth"));
		// Read from detailMetaRowIndex, the same key that toJSONImpl fills from
		// getDetailMetaRowIndex.
		obj.setDetailRowIndex(jsonObject.optInt("detailMetaRowIndex"));
		obj.setSerialSeq(jsonObject.optBoolean("serialSeq"));
		obj.setSerialRowNum(jsonObject.optBoolean("serialRowNum"));
		obj.setRowRange(jsonObject.optString("rowRange"));
		obj.setOption(jsonObject.optString("option"));
		obj.setSelectMode(jsonObject.optInt("selectionMode"));

		// Each key of the leafIndexMap object is stored with its integer value; a value that is
		// not numeric is stored as 0.
		JSONObject leafIndexMap = jsonObject.optJSONObject("leafIndexMap");
		if (leafIndexMap != null) {
			Set<String> keys = leafIndexMap.keySet();
			for (String key : keys) {
				obj.addLeafRowIndex(key, leafIndexMap.optInt(key));
			}
		}

		// One variable is reused for each nested array section below.
		JSONArray array = null;

		// 表格行列表
		if ((array = jsonObject.optJSONArray("rows")) != null) {
			MetaGridRowCollection coll = new MetaGridRowCollection();
			// The rows go into a fresh collection that replaces the grid's row collection as a
			// whole, so rows already on the grid are not merged with the new ones.
			coll.addAll(0, JSONHandlerUtil.unbuild(MetaGridRow.class, array));
			obj.setRowCollection(coll);
		}
		// 表格列列表
		if ((array = jsonObject.optJSONArray("columns")) != null) {
			MetaGridColumnCollection coll = new MetaGridColumnCollection();
			coll.addAll(0, JSONHandlerUtil.unbuild(MetaGridColumn.class, array));
			obj.setColumnCollection(coll);
		}

		JSONObject areaExpand = null;
		// 展开行
		if ((areaExpand = jsonObject.optJSONObject("areaExpand")) != null) {
			// The expand-panel object is rebuilt only when an areaExpand object is present;
			// otherwise the grid's existing value is kept.
			obj.setRowAreaExpand(JSONHandlerUtil.unbuild(MetaRowAreaExpand.class, areaExpand));
		}

		JSONObject filter = null;
		// 表格过滤
		if ((filter = jsonObject.optJSONObject("filter")) != null) {
			obj.setFilter(JSONHandlerUtil.unbuild(MetaGridFilter.class, filter));
		}

		// 表格导航
		if ((array = jsonObject.optJSONArray("traces")) != null) {
			MetaTraceCollection coll = new MetaTraceCollection();
			coll.addAll(0, JSONHandlerUtil.unbuild(MetaTrace.class, array));
			obj.setTraceCollection(coll);
		}
		// 表格外扩展操作
		if ((array = jsonObject.optJSONArray("extOpts")) != null) {
			MetaExtOptCollection coll = new MetaExtOptCollection();
			coll.addAll(0, JSONHandlerUtil.unbuild(MetaExtOpt.class, array));
			obj.setExtOpts(coll);
		}

		// optString returns an empty string for a missing key, so the isEmpty test is what skips
		// absent scripts. An absent or empty script leaves that event unset on the grid.
		String str = null;

		// 当鼠标点击到表格上的任意行时执行的脚本
		if ((str = jsonObject.optString("rowClick")) != null && !str.isEmpty()) {
			// The script name given to the constructor identifies the event. Only the content
			// travels in JSON, so the name is supplied here.
			MetaBaseScript script = new MetaBaseScript("RowClick");
			script.setContent(str);
			obj.setRowClick(script);
		}
		// 焦点行改变时
		if ((str = jsonObject.optString("focusRowChanged")) != null && !str.isEmpty()) {
			MetaBaseScript script = new MetaBaseScript("FocusRowChanged");
			script.setContent(str);
			obj.setFocusRowChanged(script);
		}
		// 当鼠标双击在表格的任意行时执行的脚本
		if ((str = jsonObject.optString("rowDblClick")) != null && !str.isEmpty()) {
			MetaBaseScript script = new MetaBaseScript("RowDblClick");
			script.setContent(str);
			obj.setRowDblClick(script);
		}
		// 当在表格中插入一行时执行的脚本
		if ((str = jsonObject.optString("rowInsert")) != null && !str.isEmpty()) {
			MetaBaseScript script = new MetaBaseScript("RowInsert");
			script.setContent(str);
			obj.setRowInsert(script);
		}
		// 当在表格中删除一行时执行的脚本
		if ((str = jsonObject.optString("rowDelete")) != null && !str.isEmpty()) {
			MetaBaseScript script = new MetaBaseScript("RowDelete");
			script.setContent(str);
			obj.setRowDelete(script);
		}
	}

	/**
	 * 表格组件对象-> JSONObject
	 * 
	 * @param jsonObject
	 *            JSONObject对象
	 * @param obj
	 *            表格组件对象
	 * @throws Throwable
	 */
	@Override
	public void toJSONImpl(VE ve, MetaForm metaForm, JSONObject jsonObject, MetaGrid obj, IJSONSerializeHook listener)
			throws Throwable {
		// Same order as when reading: base component properties first, then the grid-specific
		// keys.
		super.toJSONImpl(ve, metaForm, jsonObject, obj, listener);

		JSONHelper.writeToJSON(jsonObject, "hasColExpand", obj.hasColumnExpand()); // 表格是否有列展开
		JSONHelper.writeToJSON(jsonObject, "hasCellExpand", obj.hasCellExpand()); // 表格是否有单元格展开
		JSONHelper.writeToJSON(jsonObject, "hasRowExpand", obj.hasRowExpand());// 表格是否支持行展开
		// hasRowAreaExpand, hasDetailRow, hasDetailCellMerge and groupCells are written for the
		// client, but fromJSONImpl does not read them back.
		JSONHelper.writeToJSON(jsonObject, "hasRowAreaExpand", obj.hasRowAreaExpand());// 表格是否可以展开面板
		JSONHelper.writeToJSON(jsonObject, "hasRowGroup", obj.hasRowGroup());// 行分组
		JSONHelper.writeToJSON(jsonObject, "hasFixRow", obj.hasFixRow()); // 是否有表格位置固定行
		JSONHelper.writeToJSON(jsonObject, "hasTotalRow", obj.hasTotalRow()); // 是否有表格累计行
		JSONHelper.writeToJSON(jsonObject, "hasFixCellMerge", obj.hasFixCellMerge()); // 表格是否有固定列单元格合并
		JSONHelper.writeToJSON(jsonObject, "hasDetailRow", obj.hasDetailRow()); // 表格是否有明细行
		JSONHelper.writeToJSON(jsonObject, "hasDetailCellMerge", obj.hasDetailCellMerge()); // 表格是否有明细单元格合并
		JSONHelper.writeToJSON(jsonObject, "hasSubDetail", obj.hasSubDetail()); // 表格是否有子明细
		JSONHelper.writeToJSON(jsonObject, "hasTree", obj.hasTree());// 表格是否有树形
		JSONHelper.writeToJSON(jsonObject, "totalFirst", obj.totalFirst());// 汇总行显示的位置-第一行
		JSONHelper.writeToJSON(jsonObject, "showRowHead", obj.isShowRowHead());// 表格是否显示行头
		JSONHelper.writeToJSON(jsonObject, "endEditByNav", obj.isEndEditByNav()); // 控制表格单元格在进行键盘导航时是否结束编辑状态
		JSONHelper.writeToJSON(jsonObject, "hideGroup4Editing", obj.isHideGroup4Editing());// 编辑时是否隐藏组
		JSONHelper.writeToJSON(jsonObject, "multiple", obj.isMultiple());// 表格是否支持复选
		JSONHelper.writeToJSON(jsonObject, "newEmptyRow", obj.isNewEmptyRow());// 新建空行
		JSONHelper.writeToJSON(jsonObject, "singleSelect", obj.singleSelect()); // 表格是否单选
		JSONHelper.writeToJSON(jsonObject, "selectFieldIndex", obj.getSelectIndex()); // 获取选中控件在表格的列索引
		JSONHelper.writeToJSON(jsonObject, "treeIndex", obj.getTreeIndex()); // 获取树在表格的列索引
		JSONHelper.writeToJSON(jsonObject, "rowExpandIndex", obj.getRowExpandIndex()); // 获表格行展开按钮所在列的索引
		JSONHelper.writeToJSON(jsonObject, "topFixRowCount", obj.getTopFixRowCount()); // 表格中顶部固定行数
		JSONHelper.writeToJSON(jsonObject, "bottomFixRowCount", obj.getBottomFixRowCount()); // 表格中底部固定行数
		JSONHelper.writeToJSON(jsonObject, "editRowFormKey", obj.getEditRowFormKey()); // 行编辑表单key
		// Primary keys are not stored on the grid. They are looked up through the meta factory
		// from the form and the grid's table key on every serialization.
		JSONHelper.writeToJSON(jsonObject, "primaryKeys",
				MetaUtil.getPrimaryKeys(ve.getMetaFactory(), metaForm, obj.getTableKey())); // 表格主键
		JSONHelper.writeToJSON(jsonObject, "groupIndexes", obj.getGroupIndexes()); // 获取所有分组列的索引
		JSONHelper.writeToJSON(jsonObject, "groupCells", obj.getGroupCells()); // 获取表格的所有分组的单元格的属性
		JSONHelper.writeToJSON(jsonObject, "mergeCellKeys", obj.getMergeCells()); // 获取所有的合并单元格
		JSONHelper.writeToJSON(jsonObject, "tableKeys", obj.getTableKeys()); // 表格使用的表Key
		JSONHelper.writeToJSON(jsonObject, "pageLoadType", obj.getPageLoadType()); // 表格按页装载的方式
		JSONHelper.writeToJSON(jsonObject, "pageRowCount", obj.getPageRowCount()); // 表格按页装载的行数
		JSONHelper.writeToJSON(jsonObject, "pageIndicatorCount", obj.getPageIndicatorCount()); // 表格按页装载指示器个数
		JSONHelper.writeToJSON(jsonObject, "freezeRowCnt", obj.getFreezeRowCount()); // 表格上下冻结行数
		JSONHelper.writeToJSON(jsonObject, "freezeColCnt", obj.getFreezeColumnCount()); // 表格左右冻结列数
		JSONHelper.writeToJSON(jsonObject, "rowRange", obj.getRowRange()); // 表格可选行范围
		JSONHelper.writeToJSON(jsonObject, "option", obj.getOption()); // 表格选项
		// The row layer becomes a nested tree of containers and rows, built by initRowLayer and
		// rowObj2JSON.
		JSONHelper.writeToJSON(jsonObject, "rowLayer", this.initRowLayer(obj));
		JSONHelper.writeToJSON(jsonObject, "add", obj.canInsert()); // 表格是否可增行
		JSONHelper.writeToJSON(jsonObject, "del", obj.canDelete()); // 表格是否可删行
		JSONHelper.writeToJSON(jsonObject, "shift", obj.canShift()); // 表格是否可移动行
		JSONHelper.writeToJSON(jsonObject, "frozenRow", obj.canFrozenRow()); // 是否支持行固定
		JSONHelper.writeToJSON(jsonObject, "frozenColumn", obj.canFrozenColumn()); // 是否支持列固定
		JSONHelper.writeToJSON(jsonObject, "bestWidth", obj.getBestWidth()); // 表格最优宽度
		JSONHelper.writeToJSON(jsonObject, "detailMetaRowIndex", obj.getDetailMetaRowIndex()); // 表格明细行索引
		JSONHelper.writeToJSON(jsonObject, "serialSeq", obj.isSerialSeq());
		JSONHelper.writeToJSON(jsonObject, "serialRowNum", obj.isSerialRowNum());
		JSONHelper.writeToJSON(jsonObject, "selectionMode", obj.getSelectMode()); // 选择模式

		// The leaf index map is copied entry by entry into a new JSON object so the grid's own map
		// is not written out directly.
		JSONObject leafIndexObject = new JSONObject();
		Map<String, Integer> leafIndexMap = obj.getLeafIndexMap();
		for (String key : leafIndexMap.keySet()) {
			leafIndexObject.put(key, leafIndexMap.get(key));
		}
		JSONHelper.writeToJSON(jsonObject, "leafIndexMap", leafIndexObject);

		// detailKey is written only when the grid has a detail row; otherwise the key is left out
		// of the output.
		MetaGridRow detailRow = obj.getDetailMetaRow();
		if (detailRow != null) {
			JSONHelper.writeToJSON(jsonObject, "detailKey", detailRow.getKey()); // 表格明细行的key
		}

		MetaRowTree row = null;
		if (detailRow != null) {
			row = detailRow.getRowTree();
		}
		// The tree type and expand flag come from the detail row's row tree. Both keys are omitted
		// when there is no detail row or it has no tree.
		if (row != null) {
			JSONHelper.writeToJSON(jsonObject, "treeType", row.getTreeType()); // 表格树的类型
			JSONHelper.writeToJSON(jsonObject, "treeExpand", row.isExpand()); // 表格树是否展开
		}

		// 行集合
		JSONHelper.writeToJSON(jsonObject, "rows",
				JSONHandlerUtil.buildNoKeyCollection(ve, listener, metaForm, obj.getRowCollection()));

		// 列集合
		JSONHelper.writeToJSON(jsonObject, "columns",
				JSONHandlerUtil.buildNoKeyCollection(ve, listener, metaForm, obj.getColumnCollection()));

		MetaRowAreaExpand extendPanel = obj.getRowAreaExpand();

		// 在表格上对展开行情况下的展开面板进行设置
		if (extendPanel != null) {
			JSONHelper.writeToJSON(jsonObject, "areaExpand",
					JSONHandlerUtil.build(ve, listener, metaForm, extendPanel));
		}

		// rowRange is written raw above and also as integers. For example, "0, 2,5" becomes
		// [0,2,5], since each piece is trimmed before Integer.parseInt. A piece that is not an
		// integer throws NumberFormatException and stops serialization.
		String rowRange = obj.getRowRange();
		if (rowRange != null && !rowRange.trim().isEmpty()) {
			JSONArray rowList = new JSONArray();
			String[] rangeOfRows = rowRange.split(",");
			for (String r : rangeOfRows) {
				rowList.put(Integer.parseInt(r.trim()));
			}
			JSONHelper.writeToJSON(jsonObject, "rowList", rowList);
		}
		// 表格的过滤
		MetaGridFilter filter = obj.getFilter();
		// Filter, traces and extOpts are written only when present, which matches the null checks
		// fromJSONImpl applies when reading them.
		if (filter != null) {
			JSONHelper.writeToJSON(jsonObject, "filter", JSONHandlerUtil.build(ve, listener, metaForm, filter));
		}

		// 表格的导航
		MetaTraceCollection traceColl = obj.getTraceCollection();
		if (traceColl != null) {
			JSONHelper.writeToJSON(jsonObject, "traces",
					JSONHandlerUtil.buildNoKeyCollection(ve, listener, metaForm, traceColl));
		}
		MetaExtOptCollection extOptColl = obj.getExtOpts();
		if (extOptColl != null) {
			JSONHelper.writeToJSON(jsonObject, "extOpts",
					JSONHandlerUtil.buildNoKeyCollection(ve, listener, metaForm, extOptColl));
		}

		// option is also written raw; here it is split on commas without trimming. For example,
		// "a, b" yields ["a"," b"].
		String option = obj.getOption();
		if (option != null && !option.isEmpty()) {
			String[] optArr = option.split(",");
			JSONArray opts = new JSONArray();
			for (String operator : optArr) {
				opts.put(operator);
			}
			JSONHelper.writeToJSON(jsonObject, "opts", opts);
		}

		// Only the script content is written. fromJSONImpl recreates the script object and its
		// name from the key alone.
		MetaBaseScript rowClickScript = obj.getRowClick(); // 当鼠标点击到表格上的任意行时执行的脚本
		if (rowClickScript != null) {
			JSONHelper.writeToJSON(jsonObject, "rowClick", rowClickScript.getContent());
		}

		MetaBaseScript focusRowChangedScript = obj.getFocusRowChanged(); // 焦点行改变时
		if (focusRowChangedScript != null) {
			JSONHelper.writeToJSON(jsonObject, "focusRowChanged", focusRowChangedScript.getContent());
		}

		MetaBaseScript rowDblClickScript = obj.getRowDblClick(); // 当鼠标双击在表格的任意行时执行的脚本
		if (rowDblClickScript != null) {
			JSONHelper.writeToJSON(jsonObject, "rowDblClick", rowDblClickScript.getContent());
		}

		MetaBaseScript rowInsertScript = obj.getRowInsert(); // 当在表格中插入一行时执行的脚本
		if (rowInsertScript != null) {
			JSONHelper.writeToJSON(jsonObject, "rowInsert", rowInsertScript.getContent());
		}

		MetaBaseScript rowDeleteScript = obj.getRowDelete(); // 当在表格中删除一行时执行的脚本
		if (rowDeleteScript != null) {
			JSONHelper.writeToJSON(jsonObject, "rowDelete", rowDeleteScript.getContent());
		}

		// Runs last and requires a non-null listener. The grid key is mapped to a new list copied
		// from its owner dependency fields.
		listener.addRelations(obj.getKey(), new ArrayList<String>(obj.getOwnerDepFields()));
	}

	/**
	 * Produces {"areaIndex": n, "objectArray": [...]}, with one entry per top-level layer object,
	 * in layer order.
	 */
	private JSONObject initRowLayer(MetaGrid grid) {
		JSONObject jsnObj = new JSONObject();
		MetaGridRowLayer rowLayer = grid.getRowLayer();
		JSONArray objectArray = new JSONArray();
		for (int i = 0, n = rowLayer.getObjectCount(); i < n; i++) {
			objectArray.put(this.rowObj2JSON(grid, rowLayer.getObject(i)));
		}
		jsnObj.put("areaIndex", rowLayer.getAreaIndex());
		// JSONObject.put returns the same object, so this adds objectArray and returns the
		// finished layer in one step.
		return jsnObj.put("objectArray", objectArray);
	}

	/**
	 * Recursive. Object types 1 and 2 are containers whose children are serialized in order under
	 * objectArray. Any other type is cast to MetaGridRow, so a leaf that is not a MetaGridRow
	 * throws ClassCastException.
	 */
	private JSONObject rowObj2JSON(MetaGrid grid, IMetaGridRowObject obj) {
		JSONObject jsnObj = new JSONObject();
		int objType = obj.getObjectType();
		jsnObj.put("objectType", objType);
		// 类型1和2为包含子对象的容器，其余为具体的行
		if (objType == 1 || objType == 2) {
			JSONArray objectArray = new JSONArray();
			for (int i = 0, n = obj.getObjectCount(); i < n; i++) {
				objectArray.put(this.rowObj2JSON(grid, obj.getObject(i)));
			}
			jsnObj.put("objectArray", objectArray);
		} else {
			MetaGridRow row = (MetaGridRow) obj;
			jsnObj.put("key", row.getKey());
			// rowIndex is the row's position in the grid's row collection, found by searching it,
			// rather than its position within the layer tree.
			jsnObj.put("rowIndex", grid.getRowCollection().indexOf(row));
		}

		return jsnObj;
	}

	@Override
	public MetaGrid newInstance() {
		// Returns an empty grid for the handler to fill.
		return new MetaGrid();
	}

}
