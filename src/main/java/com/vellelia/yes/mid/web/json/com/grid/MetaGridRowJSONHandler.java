/*
 * Converts a grid row definition to and from a JSON object. toJSONImpl writes the row's scalar
 * properties under fixed keys. It then hands the nested row expansion, tree, cells and check rules
 * to JSONHandlerUtil build methods, passing on the same VE, form and hook it received.
 * fromJSONImpl reads those keys back into a MetaGridRow, rebuilding nested parts with
 * JSONHandlerUtil.unbuild. The dimension value skips the handler route and uses MultiDimValue's
 * own JSON array conversion in both directions. Optional parts are written only when present and
 * restored only when their key holds an object or array.
 */
package com.vellelia.yes.mid.web.json.com.grid;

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
     * Returns a blank row with no cells or nested parts, ready to be populated by fromJSONImpl.
     */
    @Override
    public MetaGridRow newInstance() {
        return new MetaGridRow();
    }

    @Override
    public void toJSONImpl(VE ve, MetaForm metaForm, JSONObject json, MetaGridRow meta, IJSONSerializeHook hook) throws Throwable {
        JSONHelper.writeToJSON(json, "key", meta.getKey()); // 编号
        JSONHelper.writeToJSON(json, "objectType", meta.getObjectType()); // 类型
        // The row type goes out twice: as its name under rowType via RowType.toString, and as the
        // raw number under type.
        JSONHelper.writeToJSON(json, "rowType", RowType.toString(meta.getRowType())); // 记录行类型
        JSONHelper.writeToJSON(json, "type", meta.getRowType()); // 记录行类型
        JSONHelper.writeToJSON(json, "tableKey", meta.getTableKey()); // 绑定表
        JSONHelper.writeToJSON(json, "visible", meta.getVisible()); // 是否可见
        JSONHelper.writeToJSON(json, "backColor", meta.getBackColor()); // 背景色
        JSONHelper.writeToJSON(json, "defaultLayer", meta.getDefaultLayer()); // 默认展开层次
        JSONHelper.writeToJSON(json, "rowHeight", meta.getRowHeight()); // 记录行的高度

        JSONHelper.writeToJSON(json, "isGroupHead", meta.isGroupHead()); // 是否分组展开状态头行
        JSONHelper.writeToJSON(json, "isGroupTail", meta.isGroupTail()); // 是否分组展开状态尾行
        JSONHelper.writeToJSON(json, "isDetailHead", meta.isDetailHead()); // 是否展开状态明细头行

        JSONHelper.writeToJSON(json, "isDetailTail", meta.isDetailTail()); // 是否展开状态明细尾行
        JSONHelper.writeToJSON(json, "areaIndex", meta.getAreaIndex()); // 衍生区域标识
        JSONHelper.writeToJSON(json, "isAreaHead", meta.isAreaHead()); // 是否展开状态明细区域头行
        JSONHelper.writeToJSON(json, "isAreaTail", meta.isAreaTail()); // 是否展开状态明细区域尾行
        JSONHelper.writeToJSON(json, "detailIndex", meta.getDetailIndex()); // 明细行标识
        JSONHelper.writeToJSON(json, "linkType", meta.getLinkType()); // 行联动设置
        JSONHelper.writeToJSON(json, "target", meta.getTarget()); // 被联动行列表
        JSONHelper.writeToJSON(json, "source", meta.getSource()); // 联动源列
        JSONHelper.writeToJSON(json, "targetFields", meta.getTargetFields()); // 被联动的记录行
        JSONHelper.writeToJSON(json, "sourceFields", meta.getSourceFields()); // 联动源
        JSONHelper.writeToJSON(json, "groupKey", meta.getGroupKey()); // 参与分组的字段

        JSONHelper.writeToJSON(json, "frozen", meta.isFrozen()); // 是否冻结
        JSONHelper.writeToJSON(json, "refKey", meta.getRefKey()); // 引用的key
        JSONHelper.writeToJSON(json, "keyWords", meta.getKeywords()); // 符合查询关键字的内容
        JSONHelper.writeToJSON(json, "areaExpand", meta.isAreaExpand()); // 是否是展开行

        JSONHelper.writeToJSON(json, "detailKey", meta.getDetailKey()); // 明细子表
        JSONHelper.writeToJSON(json, "recycleMode", meta.getRecycleMode()); // 回收模式

        // Each nested part is built with the same VE, form and hook as this row; when a part is
        // null its key is left out of the JSON entirely rather than written as null.
        MetaRowExpand rowExpand = meta.getRowExpand();
        if (rowExpand != null) {
            JSONHelper.writeToJSON(json, "rowExpand", JSONHandlerUtil.build(ve, hook, metaForm, rowExpand));
        }
        // 树形
        MetaRowTree rowTree = meta.getRowTree();
        if (rowTree != null) {
            JSONHelper.writeToJSON(json, "rowTree", JSONHandlerUtil.build(ve, hook, metaForm, rowTree));
        }
        // 维度值
        MultiDimValue dimValue = meta.getDimValue();
        if (dimValue != null) {
            // MultiDimValue converts itself to a JSON array, and fromJSONImpl mirrors this with
            // fromJSONArray on a new instance.
            JSONArray nullAbleObject = dimValue.toJSONArray();
            JSONHelper.writeToJSON(json, "dimValue", nullAbleObject);
        }
        // 描述单元格列表
        JSONHelper.writeToJSON(json, "cells", JSONHandlerUtil.buildNoKeyWithKeyCollection(ve, hook, metaForm, meta));

        // 校验公式集合
        MetaUICheckRuleCollection uiCheckRuleCollection = meta.getCheckRuleCollection();
        if (uiCheckRuleCollection != null) {
            JSONHelper.writeToJSON(json, "checkRules", JSONHandlerUtil.buildNoKeyCollection(ve, hook, metaForm, uiCheckRuleCollection));
        }
    }

    @Override
    public void fromJSONImpl(MetaGridRow meta, JSONObject json) throws Throwable {

        // The org.json opt getters do not throw on a missing key: absent strings become empty,
        // absent numbers 0 and absent booleans false, so a sparse object still yields a row with
        // default values.
        meta.setKey(json.optString("key")); // 编号
        // Only the numeric type key is read back, so JSON with type 2 gives row type 2 whatever
        // its rowType name says.
        meta.setRowType(json.optInt("type")); // 类型
        meta.setRowHeight(json.optInt("rowHeight")); // 记录行的高度

        meta.setGroupHead(json.optBoolean("isGroupHead")); // 是否分组展开状态头行
        meta.setGroupTail(json.optBoolean("isGroupTail")); // 是否分组展开状态尾行
        meta.setAreaIndex(json.optInt("areaIndex")); // 衍生区域标识
        meta.setDetailHead(json.optBoolean("isDetailHead")); // 是否展开状态明细头行

        meta.setDetailTail(json.optBoolean("isDetailTail")); // 是否展开状态明细尾行
        meta.setDetailIndex(json.optInt("detailIndex")); // 明细行标识
        meta.setLinkType(json.optInt("linkType")); // 行联动设置
        meta.setTarget(json.optString("target")); // 被联动行列表
        meta.setSource(json.optString("source")); // 联动源列
        meta.setBackColor(json.optString("backColor")); // 背景色
        meta.setDefaultLayer(json.optInt("defaultLayer")); // 默认展开的层级
        meta.setTableKey(json.optString("tableKey")); // 绑定表
        meta.setGroupKey(json.optString("groupKey")); // 参与分组的字段
        meta.setVisible(json.optString("visible")); // 是否可见

        meta.setFrozen(json.optBoolean("frozen"));
        meta.setRefKey(json.optString("refKey"));
        meta.setDetailKey(json.optString("detailKey"));
        meta.setRecycleMode(json.optInt("recycleMode"));
        meta.setAreaHead(json.optBoolean("isAreaHead")); // 是否展开状态明细区域头行
        meta.setAreaTail(json.optBoolean("isAreaTail")); // 是否展开状态明细区域尾行
        meta.setAreaExpand(json.optBoolean("areaExpand"));

        // One variable is reused for both nested objects; optJSONObject gives null when the key is
        // missing or not an object, and in that case the row's current rowExpand or rowTree is
        // left unchanged.
        JSONObject nullAbleObject = json.optJSONObject("rowExpand");
        if (nullAbleObject != null) {
            meta.setRowExpand(JSONHandlerUtil.unbuild(MetaRowExpand.class, nullAbleObject));
        }
        // 树形
        nullAbleObject = json.optJSONObject("rowTree");
        if (nullAbleObject != null) {
            meta.setRowTree(JSONHandlerUtil.unbuild(MetaRowTree.class, nullAbleObject));
        }
        // 维度值
        JSONArray nullAbleArray = json.optJSONArray("dimValue");
        if (nullAbleArray != null) {
            MultiDimValue dimValue = new MultiDimValue();
            dimValue.fromJSONArray(nullAbleArray);
            meta.setDimValue(dimValue);
        }

        nullAbleArray = json.optJSONArray("cells");
        if (nullAbleArray != null) {
            List<MetaGridCell> gridCells = JSONHandlerUtil.unbuild(MetaGridCell.class, nullAbleArray);
            // Cells are inserted at index 0, so they land ahead of any cells the row already holds
            // and keep the order of the JSON array.
            meta.addAll(0, gridCells);
        }

        // 校验公式集合
        nullAbleArray = json.optJSONArray("checkRules");
        if (nullAbleArray != null) {
            List<MetaUICheckRule> list = JSONHandlerUtil.unbuild(MetaUICheckRule.class, nullAbleArray);
            // A fresh collection receives the rules and replaces the row's collection, rather than
            // being appended to an existing one.
            MetaUICheckRuleCollection uiCheckRuleCollection = new MetaUICheckRuleCollection();
            uiCheckRuleCollection.addAll(0, list);
            meta.setCheckRuleCollection(uiCheckRuleCollection);
        }

    }

}
