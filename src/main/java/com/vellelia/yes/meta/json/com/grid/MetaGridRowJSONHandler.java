/*
 * Converts a grid row's metadata to and from a JSON object. fromJSONImpl copies the flat values
 * with org.json's opt readers, then decodes the row expansion, row tree, dimension value, cell
 * list and check rules, each only when its key is present. toJSONImpl writes the flat values
 * through JSONHelper and hands nested parts and collections to JSONHandlerUtil, passing along the
 * VE, form and serialize hook. Cells are written on every call, while the other nested parts are
 * written only when set. newInstance returns an empty MetaGridRow for filling.
 */
package com.vellelia.yes.meta.json.com.grid;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.common.struct.report.MultiDimValue;
import com.vellelia.yes.mid.web.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yes.mid.web.json.JSONHandlerUtil;
import com.vellelia.yigo.common.def.RowType;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaUICheckRule;
import com.vellelia.yigo.meta.form.MetaUICheckRuleCollection;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;
import com.vellelia.yigo.meta.form.component.grid.MetaRowExpand;
import com.vellelia.yigo.meta.form.component.grid.MetaRowTree;
import com.vellelia.yigo.tools.ve.VE;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MetaGridRowJSONHandler extends AbstractJSONHandler<MetaGridRow> {

	/**
	 * Missing scalar keys fall back to the org.json defaults (0, false or the empty string), so a
	 * sparse JSON object still yields a complete row without throwing.
	 */
	@Override
	public void fromJSONImpl(MetaGridRow meta, JSONObject metaJSON) throws Throwable {
		meta.setKey(metaJSON.optString("key"));
		// The row type is read from the integer "type" key; the readable "rowType" string that
		// toJSONImpl also writes is never consulted here.
		meta.setRowType(metaJSON.optInt("type"));
		meta.setRowHeight(metaJSON.optInt("rowHeight"));

		meta.setGroupHead(metaJSON.optBoolean("isGroupHead"));
		meta.setGroupTail(metaJSON.optBoolean("isGroupTail"));
		meta.setAreaIndex(metaJSON.optInt("areaIndex"));
		meta.setDetailHead(metaJSON.optBoolean("isDetailHead"));
		meta.setDetailTail(metaJSON.optBoolean("isDetailTail"));
		meta.setDetailIndex(metaJSON.optInt("detailIndex"));

		meta.setLinkType(metaJSON.optInt("linkType"));
		meta.setTarget(metaJSON.optString("target"));
		meta.setSource(metaJSON.optString("source"));
		meta.setBackColor(metaJSON.optString("backColor"));
		meta.setDefaultLayer(metaJSON.optInt("defaultLayer"));
		meta.setTableKey(metaJSON.optString("tableKey"));
		meta.setGroupKey(metaJSON.optString("groupKey"));
		meta.setVisible(metaJSON.optString("visible"));
		meta.setFrozen(metaJSON.optBoolean("frozen"));
		meta.setRefKey(metaJSON.optString("refKey"));
		meta.setDetailKey(metaJSON.optString("detailKey"));
		meta.setRecycleMode(metaJSON.optInt("recycleMode"));

		meta.setAreaHead(metaJSON.optBoolean("isAreaHead"));
		meta.setAreaTail(metaJSON.optBoolean("isAreaTail"));
		meta.setAreaExpand(metaJSON.optBoolean("areaExpand"));

		// Each nested part is decoded only when its key exists, so an absent "rowExpand" or
		// "rowTree" leaves the row's current value as it was.
		JSONObject subJSON = metaJSON.optJSONObject("rowExpand");
		if (subJSON != null) {
			MetaRowExpand rowExpand = JSONHandlerUtil.unbuild(MetaRowExpand.class, subJSON);
			meta.setRowExpand(rowExpand);
		}

		subJSON = metaJSON.optJSONObject("rowTree");
		if (subJSON != null) {
			MetaRowTree rowTree = JSONHandlerUtil.unbuild(MetaRowTree.class, subJSON);
			meta.setRowTree(rowTree);
		}

		// The dimension value is rebuilt by MultiDimValue itself from the array, mirroring
		// toJSONArray on the write side.
		JSONArray subJSONArray = metaJSON.optJSONArray("dimValue");
		if (subJSONArray != null) {
			MultiDimValue dimValue = new MultiDimValue();
			dimValue.fromJSONArray(subJSONArray);
			meta.setDimValue(dimValue);
		}

		JSONArray rowCellsJSON = metaJSON.optJSONArray("cells");
		if (rowCellsJSON != null) {
			List<MetaGridCell> list = JSONHandlerUtil.unbuild(MetaGridCell.class, rowCellsJSON);
			// Inserting at index 0 puts the decoded cells, in array order, ahead of any cells the
			// row already holds.
			meta.addAll(0, list);
		}

		JSONArray checkRulesJSON = metaJSON.optJSONArray("checkRules");
		if (checkRulesJSON != null) {
			List<MetaUICheckRule> list = JSONHandlerUtil.unbuild(MetaUICheckRule.class, checkRulesJSON);
			// A fresh collection is built and set on the row, so any earlier check-rule collection
			// is replaced rather than merged.
			MetaUICheckRuleCollection collection = new MetaUICheckRuleCollection();
			collection.addAll(0, list);
			meta.setCheckRuleCollection(collection);
		}
	}

	/**
	 * Writes the flat fields first and the nested parts afterwards, with the serialize hook
	 * forwarded to every nested build call.
	 */
	@Override
	public void toJSONImpl(VE ve, MetaForm metaForm, JSONObject metaJSON, MetaGridRow meta, IJSONSerializeHook hook)
			throws Throwable {
		JSONHelper.writeToJSON(metaJSON, "key", meta.getKey());
		JSONHelper.writeToJSON(metaJSON, "objectType", meta.getObjectType());
		// The row type is written twice: as text from RowType.toString under "rowType", and as the
		// raw integer under "type", which is the only one fromJSONImpl reads.
		JSONHelper.writeToJSON(metaJSON, "rowType", RowType.toString(meta.getRowType()));
		JSONHelper.writeToJSON(metaJSON, "type", meta.getRowType());
		JSONHelper.writeToJSON(metaJSON, "tableKey", meta.getTableKey());
		JSONHelper.writeToJSON(metaJSON, "visible", meta.getVisible());
		JSONHelper.writeToJSON(metaJSON, "backColor", meta.getBackColor());
		JSONHelper.writeToJSON(metaJSON, "defaultLayer", meta.getDefaultLayer());
		JSONHelper.writeToJSON(metaJSON, "rowHeight", meta.getRowHeight());
		
		JSONHelper.writeToJSON(metaJSON, "isGroupHead", meta.isGroupHead());
		JSONHelper.writeToJSON(metaJSON, "isGroupTail", meta.isGroupTail());
		JSONHelper.writeToJSON(metaJSON, "isDetailHead", meta.isDetailHead());
		JSONHelper.writeToJSON(metaJSON, "isDetailTail", meta.isDetailTail());
		JSONHelper.writeToJSON(metaJSON, "areaIndex", meta.getAreaIndex());
		JSONHelper.writeToJSON(metaJSON, "isAreaHead", meta.isAreaHead());
		JSONHelper.writeToJSON(metaJSON, "isAreaTail", meta.isAreaTail());
		JSONHelper.writeToJSON(metaJSON, "detailIndex", meta.getDetailIndex());

		JSONHelper.writeToJSON(metaJSON, "linkType", meta.getLinkType());
		JSONHelper.writeToJSON(metaJSON, "target", meta.getTarget());
		JSONHelper.writeToJSON(metaJSON, "source", meta.getSource());
		// targetFields, sourceFields and keyWords, like objectType above, are written here but
		// have no matching setter call in fromJSONImpl.
		JSONHelper.writeToJSON(metaJSON, "targetFields", meta.getTargetFields());
		JSONHelper.writeToJSON(metaJSON, "sourceFields", meta.getSourceFields());
		JSONHelper.writeToJSON(metaJSON, "groupKey", meta.getGroupKey());
		JSONHelper.writeToJSON(metaJSON, "frozen", meta.isFrozen());
		JSONHelper.writeToJSON(metaJSON, "refKey", meta.getRefKey());
		JSONHelper.writeToJSON(metaJSON, "keyWords", meta.getKeywords());
		JSONHelper.writeToJSON(metaJSON, "areaExpand", meta.isAreaExpand());
		JSONHelper.writeToJSON(metaJSON, "detailKey", meta.getDetailKey());
		JSONHelper.writeToJSON(metaJSON, "recycleMode", meta.getRecycleMode());

		MetaRowExpand rowExpand = meta.getRowExpand();
		if (rowExpand != null) {
			JSONObject childJSON = JSONHandlerUtil.build(ve, hook, metaForm, rowExpand);
			JSONHelper.writeToJSON(metaJSON, "rowExpand", childJSON);
		}

		MetaRowTree rowTree = meta.getRowTree();
		if (rowTree != null) {
			JSONObject childJSON = JSONHandlerUtil.build(ve, hook, metaForm, rowTree);
			JSONHelper.writeToJSON(metaJSON, "rowTree", childJSON);
		}

		MultiDimValue dimValue = meta.getDimValue();
		if (dimValue != null) {
			JSONHelper.writeToJSON(metaJSON, "dimValue", dimValue.toJSONArray());
		}

		// The row itself is passed as the cell collection, so "cells" is written on every call,
		// even for a row with no cells.
		JSONArray cellsJSON = JSONHandlerUtil.buildNoKeyWithKeyCollection(ve, hook, metaForm, meta);
		JSONHelper.writeToJSON(metaJSON, "cells", cellsJSON);

		MetaUICheckRuleCollection checkRuleCollection = meta.getCheckRuleCollection();
		if (checkRuleCollection != null) {
			JSONArray checkRulesJSON = JSONHandlerUtil.buildNoKeyCollection(ve, hook, metaForm,
					checkRuleCollection);
			JSONHelper.writeToJSON(metaJSON, "checkRules", checkRulesJSON);
		}

	}

	/**
	 * Returns a new, empty row whose fields take their constructor defaults.
	 */
	@Override
	public MetaGridRow newInstance() {
		return new MetaGridRow();
	}

}
