/*
 * Converts grid component metadata between JSON and a MetaGrid object. fromJSONImpl reads flags,
 * counts, index lists, nested collections and event script text into a MetaGrid. toJSONImpl writes
 * the same keys back and adds values computed at write time: primary keys, the row layer tree,
 * rowRange and option split into arrays, and detail-row key and tree info. It then registers the
 * grid's dependent fields with the hook. Both methods call the base handler first, and they pass
 * nested rows, columns, traces, extension options, area expand and filter to JSONHandlerUtil by
 * class.
 */
package com.vellelia.yes.meta.json.com.grid;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.BaseComponentJSONHandler;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handler bound to MetaGrid; the same JSON key names must be kept in both directions, because a
 * key renamed on one side is silently read back as false, 0 or empty by the opt* getters.
 */
public class MetaGridJSONHandler extends BaseComponentJSONHandler<MetaGrid> {
	@Override
	public void fromJSONImpl(MetaGrid meta, JSONObject json) throws Throwable {
		// Common component properties are filled by the base handler before any grid-specific key
		// is read.
		super.fromJSONImpl(meta, json);

		// org.json optBoolean and optInt return false and 0 for a missing key, so an absent key
		// sets the property to false or 0 rather than leaving the MetaGrid default in place.
		meta.setHasColumnExpand(json.optBoolean("hasColExpand"));
		meta.setHasCellExpand(json.optBoolean("hasCellExpand"));
		meta.setHasRowExpand(json.optBoolean("hasRowExpand"));
		meta.setHasRowGroup(json.optBoolean("hasRowGroup"));
		meta.setHasFixRow(json.optBoolean("hasFixRow"));
		meta.setHasTotalRow(json.optBoolean("hasTotalRow"));
		meta.setHasFixCellMerge(json.optBoolean("hasFixCellMerge"));
		meta.setHasSubDetail(json.optBoolean("hasSubDetail"));
		meta.setHasTree(json.optBoolean("hasTree"));
		meta.setShowRowHead(json.optBoolean("showRowHead"));
		meta.setEndEditByNav(json.optBoolean("endEditByNav"));
		meta.setHideGroup4Editing(json.optBoolean("hideGroup4Editing"));
		meta.setMultiple(json.optBoolean("multiple"));
		meta.setNewEmptyRow(json.optBoolean("newEmptyRow"));
		meta.setSingleSelect(json.optBoolean("singleSelect"));
		// The JSON key is selectFieldIndex while the setter is setSelectIndex; toJSONImpl writes
		// the same key.
		meta.setSelectIndex(json.optInt("selectFieldIndex"));
		meta.setTreeIndex(json.optInt("treeIndex"));
		meta.setRowExpandIndex(json.optInt("rowExpandIndex"));
		meta.setTopFixRowCount(json.optInt("topFixRowCount"));
		meta.setTotalFirst(json.optBoolean("totalFirst"));
		meta.setBottomFixRowCount(json.optInt("bottomFixRowCount"));
		// optString yields an empty string when the key is absent.
		meta.setEditRowFormKey(json.optString("editRowFormKey"));
		// Each entry is appended with addGroupIndex in array order; an entry that is not a number
		// becomes 0 through optInt.
		JSONArray array = json.optJSONArray("groupIndexes");
		if (array != null) {
			int size = array.length();
			for (int i = 0; i < size; i++) {
				meta.addGroupIndex(array.optInt(i));
			}
		}

		array = json.optJSONArray("mergeCellKeys");
		if (array != null) {
			int size = array.length();
			for (int i = 0; i < size; i++) {
				meta.addMergeCell(array.optString(i));
			}
		}

		array = json.optJSONArray("tableKeys");
		if (array != null) {
			int size = array.length();
			for (int i = 0; i < size; i++) {
				meta.addTableKey(array.optString(i));
			}
		}

		// Paging and freeze settings; freezeRowCnt and freezeColCnt are the abbreviated wire names
		// for the freeze counts.
		meta.setPageLoadType(json.optInt("pageLoadType"));
		meta.setPageRowCount(json.optInt("pageRowCount"));
		meta.setPageIndicatorCount(json.optInt("pageIndicatorCount"));
		meta.setFreezeRowCount(json.optInt("freezeRowCnt"));
		meta.setFreezeColumnCount(json.optInt("freezeColCnt"));

		// The short keys add, del and shift carry the insert, delete and shift permissions,
		// matching what toJSONImpl writes.
		meta.setCanInsert(json.optBoolean("add"));
		meta.setCanDelete(json.optBoolean("del"));
		meta.setCanShift(json.optBoolean("shift"));
		meta.setFrozenRow(json.optBoolean("frozenRow"));
		meta.setFrozenColumn(json.optBoolean("frozenColumn"));
		meta.setBestWidth(json.optBoolean("bestWidth"));

		// Read under detailMetaRowIndex, which is also the key toJSONImpl writes from
		// getDetailMetaRowIndex.
		meta.setDetailRowIndex(json.optInt("detailMetaRowIndex"));

		meta.setSerialSeq(json.optBoolean("serialSeq"));
		meta.setSerialRowNum(json.optBoolean("serialRowNum"));
		// rowRange is kept as the raw comma-separated text; only toJSONImpl splits it into the
		// numeric rowList.
		meta.setRowRange(json.optString("rowRange"));
		meta.setOption(json.optString("option"));
		meta.setSelectMode(json.optInt("selectionMode"));
		// Each key of the object becomes a leaf entry with its integer value; a non-numeric value
		// becomes 0.
		JSONObject o = json.optJSONObject("leafIndexMap");
		if (o != null) {
			Set<String> keySet = o.keySet();
			for (String key : keySet) {
				meta.addLeafRowIndex(key, o.optInt(key));
			}
		}

		// A fresh collection is filled only when the key is present, so the grid's existing rows
		// stay untouched if rows is missing; addAll at index 0 into the empty collection keeps the
		// JSON order.
		array = json.optJSONArray("rows");
		if (array != null) {
			MetaGridRowCollection rowCollection = new MetaGridRowCollection();
			List<MetaGridRow> list = JSONHandlerUtil.unbuild(MetaGridRow.class, array);
			rowCollection.addAll(0, list);
			meta.setRowCollection(rowCollection);
		}

		array = json.optJSONArray("columns");
		if (array != null) {
			MetaGridColumnCollection columnCollection = new MetaGridColumnCollection();
			List<MetaGridColumn> list = JSONHandlerUtil.unbuild(MetaGridColumn.class, array);
			columnCollection.addAll(0, list);
			meta.setColumnCollection(columnCollection);
		}

		// The area expand and filter objects are rebuilt from their nested JSON by
		// JSONHandlerUtil.unbuild and set only when their keys are present.
		o = json.optJSONObject("areaExpand");
		if (o != null) {
			MetaRowAreaExpand areaExpand = JSONHandlerUtil.unbuild(MetaRowAreaExpand.class, o);
			meta.setRowAreaExpand(areaExpand);
		}
		o = json.optJSONObject("filter");
		if (o != null) {
			MetaGridFilter filter = JSONHandlerUtil.unbuild(MetaGridFilter.class, o);
			meta.setFilter(filter);
		}
		array = json.optJSONArray("traces");
		if (array != null) {
			MetaTraceCollection tcs = new MetaTraceCollection();
			List<MetaTrace> list = JSONHandlerUtil.unbuild(MetaTrace.class, array);
			tcs.addAll(0, list);
			meta.setTraceCollection(tcs);
		}

		array = json.optJSONArray("extOpts");
		if (array != null) {
			MetaExtOptCollection eoc = new MetaExtOptCollection();
			List<MetaExtOpt> list = JSONHandlerUtil.unbuild(MetaExtOpt.class, array);
			eoc.addAll(0, list);
			meta.setExtOpts(eoc);
		}

		// Only non-empty text creates a script, named RowClick here, so an absent or empty key
		// leaves any existing handler as it was; the four blocks below follow the same rule.
		String s = json.optString("rowClick");
		if (s != null && !s.isEmpty()) {
			MetaBaseScript script = new MetaBaseScript("RowClick");
			script.setContent(s);
			meta.setRowClick(script);
		}
		s = json.optString("focusRowChanged");
		if (s != null && !s.isEmpty()) {
			MetaBaseScript script = new MetaBaseScript("FocusRowChanged");
			script.setContent(s);
			meta.setFocusRowChanged(script);
		}
		s = json.optString("rowDblClick");
		if (s != null && !s.isEmpty()) {
			MetaBaseScript script = new MetaBaseScript("RowDblClick");
			script.setContent(s);
			meta.setRowDblClick(script);
		}
		s = json.optString("rowInsert");
		if (s != null && !s.isEmpty()) {
			MetaBaseScript script = new MetaBaseScript("RowInsert");
			script.setContent(s);
			meta.setRowInsert(script);
		}
		s = json.optString("rowDelete");
		if (s != null && !s.isEmpty()) {
			MetaBaseScript script = new MetaBaseScript("RowDelete");
			script.setContent(s);
			meta.setRowDelete(script);
		}
	}

	/**
	 * Writes every grid property to json. Flags such as hasRowAreaExpand, hasDetailRow and
	 * hasDetailCellMerge, plus primaryKeys, groupCells, rowLayer, rowList, opts, detailKey and the
	 * tree fields, are output only and are never read back by fromJSONImpl.
	 */
	@Override
	public void toJSONImpl(VE ve, MetaForm metaForm, JSONObject json, MetaGrid meta, IJSONSerializeHook hook) throws Throwable {
		// The base handler writes the common component keys before the grid keys are added to the
		// same object.
		super.toJSONImpl(ve, metaForm, json, meta, hook);
		JSONHelper.writeToJSON(json, "hasColExpand", meta.hasColumnExpand());
		JSONHelper.writeToJSON(json, "hasCellExpand", meta.hasCellExpand());
		JSONHelper.writeToJSON(json, "hasRowExpand", meta.hasRowExpand());
		JSONHelper.writeToJSON(json, "hasRowAreaExpand", meta.hasRowAreaExpand());
		JSONHelper.writeToJSON(json, "hasRowGroup", meta.hasRowGroup());
		JSONHelper.writeToJSON(json, "hasFixRow", meta.hasFixRow());
		JSONHelper.writeToJSON(json, "hasTotalRow", meta.hasTotalRow());
		JSONHelper.writeToJSON(json, "hasFixCellMerge", meta.hasFixCellMerge());
		JSONHelper.writeToJSON(json, "hasDetailRow", meta.hasDetailRow());
		JSONHelper.writeToJSON(json, "hasDetailCellMerge", meta.hasDetailCellMerge());
		JSONHelper.writeToJSON(json, "hasSubDetail", meta.hasSubDetail());
		JSONHelper.writeToJSON(json, "hasTree", meta.hasTree());
		JSONHelper.writeToJSON(json, "totalFirst", meta.totalFirst());
		JSONHelper.writeToJSON(json, "showRowHead", meta.isShowRowHead());
		JSONHelper.writeToJSON(json, "endEditByNav", meta.isEndEditByNav());
		JSONHelper.writeToJSON(json, "hideGroup4Editing", meta.isHideGroup4Editing());
		JSONHelper.writeToJSON(json, "multiple", meta.isMultiple());
		JSONHelper.writeToJSON(json, "newEmptyRow", meta.isNewEmptyRow());
		JSONHelper.writeToJSON(json, "singleSelect", meta.singleSelect());
		JSONHelper.writeToJSON(json, "selectFieldIndex", meta.getSelectIndex());
		JSONHelper.writeToJSON(json, "treeIndex", meta.getTreeIndex());
		JSONHelper.writeToJSON(json, "rowExpandIndex", meta.getRowExpandIndex());
		JSONHelper.writeToJSON(json, "topFixRowCount", meta.getTopFixRowCount());
		JSONHelper.writeToJSON(json, "bottomFixRowCount", meta.getBottomFixRowCount());
		JSONHelper.writeToJSON(json, "editRowFormKey", meta.getEditRowFormKey());
		// Primary keys are looked up through the meta factory for the form and this grid's table
		// key.
		JSONHelper.writeToJSON(json, "primaryKeys", MetaUtil.getPrimaryKeys(ve.getMetaFactory(), metaForm, meta.getTableKey()));
		JSONHelper.writeToJSON(json, "groupIndexes", meta.getGroupIndexes());
		JSONHelper.writeToJSON(json, "groupCells", meta.getGroupCells());
		JSONHelper.writeToJSON(json, "mergeCellKeys", meta.getMergeCells());
		JSONHelper.writeToJSON(json, "tableKeys", meta.getTableKeys());

		JSONHelper.writeToJSON(json, "pageLoadType", meta.getPageLoadType());
		JSONHelper.writeToJSON(json, "pageRowCount", meta.getPageRowCount());
		JSONHelper.writeToJSON(json, "pageIndicatorCount", meta.getPageIndicatorCount());
		JSONHelper.writeToJSON(json, "freezeRowCnt", meta.getFreezeRowCount());
		JSONHelper.writeToJSON(json, "freezeColCnt", meta.getFreezeColumnCount());

		JSONHelper.writeToJSON(json, "rowRange", meta.getRowRange());
		JSONHelper.writeToJSON(json, "option", meta.getOption());
		// rowLayer is the nested group/row structure built by initRowLayer below.
		JSONHelper.writeToJSON(json, "rowLayer", initRowLayer(meta));
		JSONHelper.writeToJSON(json, "add", meta.canInsert());
		JSONHelper.writeToJSON(json, "del", meta.canDelete());
		JSONHelper.writeToJSON(json, "shift", meta.canShift());
		JSONHelper.writeToJSON(json, "frozenRow", meta.canFrozenRow());
		JSONHelper.writeToJSON(json, "frozenColumn", meta.canFrozenColumn());
		JSONHelper.writeToJSON(json, "bestWidth", meta.getBestWidth());
		JSONHelper.writeToJSON(json, "detailMetaRowIndex", meta.getDetailMetaRowIndex());

		JSONHelper.writeToJSON(json, "serialSeq", meta.isSerialSeq());
		JSONHelper.writeToJSON(json, "serialRowNum", meta.isSerialRowNum());
		JSONHelper.writeToJSON(json, "selectionMode", meta.getSelectMode());

		// The leaf index map is copied entry by entry, and leafIndexMap is always written; an
		// empty map produces {}.
		JSONObject leafIndexMapObj = new JSONObject();
		Map<String, Integer> map = meta.getLeafIndexMap();
		Iterator<String> it = map.keySet().iterator();
		while (it.hasNext()) {
			String key = it.next();
			leafIndexMapObj.put(key, map.get(key));
		}

		JSONHelper.writeToJSON(json, "leafIndexMap", leafIndexMapObj);

		// detailKey is written only when a detail row exists, and treeType and treeExpand only
		// when that row also has a row tree.
		MetaGridRow detailRow = meta.getDetailMetaRow();
		if (detailRow != null) {
			JSONHelper.writeToJSON(json, "detailKey", detailRow.getKey());
		}

		MetaRowTree rowTree = null;
		if (detailRow != null) {
			rowTree = detailRow.getRowTree();
		}

		if (rowTree != null) {
			JSONHelper.writeToJSON(json, "treeType", rowTree.getTreeType());
			JSONHelper.writeToJSON(json, "treeExpand", rowTree.isExpand());
		}

		MetaGridRowCollection rowCollection = meta.getRowCollection();
		// Rows and columns are always written, serialized without keys through the collection
		// builder with the same hook and form.
		JSONArray rowArray = JSONHandlerUtil.buildNoKeyCollection(ve, hook, metaForm, rowCollection);
		JSONHelper.writeToJSON(json, "rows", rowArray);

		MetaGridColumnCollection columnCollection = meta.getColumnCollection();
		JSONArray colArray = JSONHandlerUtil.buildNoKeyCollection(ve, hook, metaForm, columnCollection);
		JSONHelper.writeToJSON(json, "columns", colArray);

		MetaRowAreaExpand areaExpand = meta.getRowAreaExpand();
		if (areaExpand != null) {
			JSONObject o = JSONHandlerUtil.build(ve, hook, metaForm, areaExpand);
			JSONHelper.writeToJSON(json, "areaExpand", o);
		}

		// rowRange is split on commas and each piece is trimmed, so "0, 2,5" becomes [0,2,5]. A
		// piece that is not an integer, including an empty one in "1,,2", throws
		// NumberFormatException and aborts the whole serialization.
		String rowRange = meta.getRowRange();
		if (rowRange != null && !rowRange.trim().isEmpty()) {
			JSONArray rowList = new JSONArray();
			String[] arr = rowRange.split(",");
			for (int i = 0, length = arr.length; i < length; i++) {
				rowList.put(Integer.parseInt(arr[i].trim()));
			}
			JSONHelper.writeToJSON(json, "rowList", rowList);
		}

		MetaGridFilter filter = meta.getFilter();
		if (filter != null) {
			JSONObject o = JSONHandlerUtil.build(ve, hook, metaForm, filter);
			JSONHelper.writeToJSON(json, "filter", o);
		}

		// Traces and extension options are written only when their collections exist.
		MetaTraceCollection tcs = meta.getTraceCollection();
		if (tcs != null) {
			JSONArray array = JSONHandlerUtil.buildNoKeyCollection(ve, hook, metaForm, tcs);
			JSONHelper.writeToJSON(json, "traces", array);
		}

		MetaExtOptCollection eoc = meta.getExtOpts();
		if (eoc != null) {
			JSONArray opts = JSONHandlerUtil.buildNoKeyCollection(ve, hook, metaForm, eoc);
			JSONHelper.writeToJSON(json, "extOpts", opts);
		}

		// option is split on commas without trimming, so "a, b" yields ["a"," b"]; the unsplit
		// text is also written under option.
		String option = meta.getOption();
		if (option != null && !option.isEmpty()) {
			String[] options = option.split(",");
			JSONArray array = new JSONArray();
			for (String opt : options) {
				array.put(opt);
			}
			JSONHelper.writeToJSON(json, "opts", array);
		}

		// Only the script content is written; the fixed names given in fromJSONImpl are recreated
		// on read.
		MetaBaseScript rowClick = meta.getRowClick();
		if (rowClick != null) {
			JSONHelper.writeToJSON(json, "rowClick", rowClick.getContent());
		}
		MetaBaseScript focusRowChanged = meta.getFocusRowChanged();
		if (focusRowChanged != null) {
			JSONHelper.writeToJSON(json, "focusRowChanged", focusRowChanged.getContent());
		}
		MetaBaseScript rowDbClick = meta.getRowDblClick();
		if (rowDbClick != null) {
			JSONHelper.writeToJSON(json, "rowDblClick", rowDbClick.getContent());
		}
		MetaBaseScript rowInsert = meta.getRowInsert();
		if (rowInsert != null) {
			JSONHelper.writeToJSON(json, "rowInsert", rowInsert.getContent());
		}
		MetaBaseScript rowDelete = meta.getRowDelete();
		if (rowDelete != null) {
			JSONHelper.writeToJSON(json, "rowDelete", rowDelete.getContent());
		}

		// Registers the grid key together with a new list holding its owner dependency fields.
		hook.addRelations(meta.getKey(), new ArrayList<String>(meta.getOwnerDepFields()));
	}

	/**
	 * Produces {areaIndex, objectArray}, converting each top-level object of the grid's row layer
	 * with rowObj2JSON; put returns the same JSONObject, so the returned value is rowLayerObj.
	 */
	private JSONObject initRowLayer(MetaGrid metaGrid) {
		JSONObject rowLayerObj = new JSONObject();
		MetaGridRowLayer rowLayer = metaGrid.getRowLayer();
		JSONArray array = new JSONArray();
		for (int i = 0, size = rowLayer.getObjectCount(); i < size; i++) {
			array.put(this.rowObj2JSON(metaGrid, rowLayer.getObject(i)));
		}
		rowLayerObj.put("areaIndex", rowLayer.getAreaIndex());
		return rowLayerObj.put("objectArray", array);
	}

	/**
	 * Walks a row-layer node recursively. Types 1 and 2 emit their children under objectArray,
	 * while any other type is cast to MetaGridRow and emits its key and its position in the grid's
	 * row collection. For example, a type 1 node holding two rows yields objectType 1 with a
	 * two-element objectArray, each element carrying key and rowIndex.
	 */
	private JSONObject rowObj2JSON(MetaGrid metaGrid, IMetaGridRowObject rowObj) {
		JSONObject json = new JSONObject();
		int objectType = rowObj.getObjectType();
		json.put("objectType", objectType);
		// object types 1 and 2 hold nested row objects; any other type is a single grid row
		if (objectType == 1 || objectType == 2) {
			JSONArray array = new JSONArray();
			for (int i = 0, size = rowObj.getObjectCount(); i < size; i++) {
				array.put(rowObj2JSON(metaGrid, rowObj.getObject(i)));
			}
			json.put("objectArray", array);
		} else {
			// The cast relies on every node type other than 1 and 2 being a MetaGridRow; any other
			// class throws ClassCastException.
			MetaGridRow metaRow = (MetaGridRow) rowObj;
			json.put("key", metaRow.getKey());
			// rowIndex is found with indexOf, so it reflects the row's current position in the row
			// collection rather than a stored value.
			json.put("rowIndex", metaGrid.getRowCollection().indexOf(metaRow));
		}
		return json;
	}

	/**
	 * Supplies the empty MetaGrid that fromJSONImpl then fills.
	 */
	@Override
	public MetaGrid newInstance() {
		return new MetaGrid();
	}

}
