/*
 * Converts a grid cell definition to and from JSON. Scalar fields map one to one. The nested
 * column-expansion, format and data-binding objects go through JSONHandlerUtil, and the dimension
 * value goes through its own array form. The editor properties go through a handler that
 * PropertiesJSONHandlerMap looks up by cell type. On output the handler also adds derived entries
 * such as hasDB and isAlwaysShow, and, for a cell bound to a table column, that column's
 * access-control flag.
 */
package com.vellelia.yes.meta.json.com.grid;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.common.struct.report.MultiDimValue;
import com.vellelia.yes.mid.web.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yes.mid.web.json.JSONHandlerUtil;
import com.vellelia.yes.meta.json.PropertiesJSONHandlerMap;
import com.vellelia.yes.meta.json.com.properties.BasePropertiesJSONHandler;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.MetaDataBinding;
import com.vellelia.yigo.meta.form.component.grid.MetaColumnExpand;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCellFormat;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONArray;
import org.json.JSONObject;

public class MetaGridCellJSONHandler extends AbstractJSONHandler<MetaGridCell> {
    @Override
    public void fromJSONImpl(MetaGridCell meta, JSONObject json) throws Throwable {
        meta.setKey(json.optString("key"));
        meta.setCaption(json.optString("caption"));
        meta.setCellType(json.optInt("cellType"));
        meta.setTableKey(json.optString("tableKey"));
        meta.setAccessControl(json.optBoolean("accessControl"));
        meta.setSelect(json.optBoolean("isSelect"));
        meta.setSingleSelect(json.optBoolean("singleSelect"));
        meta.setToolTip(json.optString("tip"));
        meta.setIsMerged(json.optBoolean("isMerged"));
        meta.setIsMergedHead(json.optBoolean("isMergedHead"));
        meta.setMergedRowSpan(json.optInt("rowspan"));
        meta.setMergedColumnSpan(json.optInt("colspan"));

        // optString returns "" for a missing key, so the isEmpty test is what skips the script.
        // Only non-empty text becomes a DblClick script.
        String dblclick = json.optString("cellDblClick");
        if (dblclick != null && !dblclick.isEmpty()) {
            MetaBaseScript script = new MetaBaseScript("DblClick");
            script.setContent(dblclick);
            meta.setDblClick(script);
        }

        // Each nested object is rebuilt only when it is present. An absent one leaves the cell's
        // existing value untouched.
        JSONObject columnExpand = json.optJSONObject("columnExpand");
        if (columnExpand != null) {
            MetaColumnExpand metaColumnExpand = JSONHandlerUtil.unbuild(MetaColumnExpand.class, columnExpand);
            meta.setColumnExpand(metaColumnExpand);
        }
        JSONArray dimValue = json.optJSONArray("dimValue");
        if (dimValue != null) {
            MultiDimValue value = new MultiDimValue();
            value.fromJSONArray(dimValue);
            meta.setDimValue(value);
        }
        JSONObject format = json.optJSONObject("format");
        if (format != null) {
            MetaGridCellFormat metaformat = JSONHandlerUtil.unbuild(MetaGridCellFormat.class, format);
            meta.setFormat(metaformat);
        }
        JSONObject dataBinding = json.optJSONObject("dataBinding");
        if (dataBinding != null) {
            MetaDataBinding metadb = JSONHandlerUtil.unbuild(MetaDataBinding.class, dataBinding);
            meta.setDataBinding(metadb);
        }

        // The properties handler is chosen by cell type, which must already be set from "cellType"
        // above. If that key is missing, the lookup uses 0. When editOptions is absent, or no
        // handler exists for the type, no properties are set.
        JSONObject ep = json.optJSONObject("editOptions");
        @SuppressWarnings({"rawtypes", "unchecked"})
        BasePropertiesJSONHandler<AbstractMetaObject> propertesbuilder = (BasePropertiesJSONHandler) PropertiesJSONHandlerMap.getBuilder(meta.getCellType());
        if (ep != null && propertesbuilder != null) {
            AbstractMetaObject properties = propertesbuilder.fromJSON(ep);
            meta.setProperties(properties);
        }
    }

    @Override
    public void toJSONImpl(VE ve, MetaForm form, JSONObject json, MetaGridCell meta, IJSONSerializeHook hook) throws Throwable {
        JSONHelper.writeToJSON(json, "key", meta.getKey());
        // The caption written is whatever the hook returns for this cell key and stored caption,
        // not necessarily the stored caption itself.
        String caption = hook.getString("Cell", "", meta.getKey(), meta.getCaption());
        JSONHelper.writeToJSON(json, "caption", caption);
        JSONHelper.writeToJSON(json, "cellType", meta.getCellType());
        JSONHelper.writeToJSON(json, "tableKey", meta.getTableKey());
        JSONHelper.writeToJSON(json, "columnKey", meta.getColumnKey());
        JSONHelper.writeToJSON(json, "accessControl", meta.isAccessControl());
        JSONHelper.writeToJSON(json, "valueChanged", meta.getValueChanged());
        JSONHelper.writeToJSON(json, "defaultValue", meta.getDefaultValue());
        JSONHelper.writeToJSON(json, "defaultFormulaValue", meta.getDefaultFormulaValue());
        JSONHelper.writeToJSON(json, "isSelect", meta.isSelect());
        JSONHelper.writeToJSON(json, "singleSelect", meta.singleSelect());
        JSONHelper.writeToJSON(json, "tip", meta.getToolTip());
        JSONHelper.writeToJSON(json, "isMerged", meta.isMerged());
        JSONHelper.writeToJSON(json, "isMergedHead", meta.isMergedHead());
        JSONHelper.writeToJSON(json, "rowspan", meta.getMergedRowSpan());
        JSONHelper.writeToJSON(json, "colspan", meta.getMergedColumnSpan());
        // valueChanged, columnKey and tableKey are written again here from the same getters as
        // above, so they carry the same values.
        JSONHelper.writeToJSON(json, "valueChanged", meta.getValueChanged());
        JSONHelper.writeToJSON(json, "hasDB", meta.hasDataBinding());
        JSONHelper.writeToJSON(json, "columnKey", meta.getColumnKey());
        JSONHelper.writeToJSON(json, "tableKey", meta.getTableKey());
        JSONHelper.writeToJSON(json, "backColor", meta.getBackColor());
        JSONHelper.writeToJSON(json, "foreColor", meta.getForeColor());
        JSONHelper.writeToJSON(json, "isRequired", meta.isRequired());
        JSONHelper.writeToJSON(json, "enable", meta.getEnable());
        JSONHelper.writeToJSON(json, "merge", meta.isMerge());
        JSONHelper.writeToJSON(json, "mergeGroup", meta.isMergeGroup());
        MetaBaseScript dblclick = meta.getDblClick();
        // Only a non-empty script is emitted, with surrounding whitespace trimmed, so " x() " is
        // written as "x()".
        if (dblclick != null && dblclick.isEmpty() == false) {
            JSONHelper.writeToJSON(json, "cellDblClick", dblclick.getContent().trim());
        }
        MetaColumnExpand ce = meta.getColumnExpand();
        if (ce != null) {
            JSONObject scolumnExpand = JSONHandlerUtil.build(ve, hook, form, ce);
            JSONHelper.writeToJSON(json, "columnExpand", scolumnExpand);
        }
        MultiDimValue dimValue = meta.getDimValue();
        if (dimValue != null) {
            JSONHelper.writeToJSON(json, "dimValue", dimValue.toJSONArray());
        }
        MetaDataBinding db = meta.getDataBinding();
        if (db != null) {
            JSONObject jdb = JSONHandlerUtil.build(ve, hook, form, db);
            JSONHelper.writeToJSON(json, "dataBinding", jdb);
        }
        // isAlwaysShow is derived from the cell type alone, not from any stored flag.
        JSONHelper.writeToJSON(json, "isAlwaysShow", MetaGridCell.isAlwaysShow(meta.getCellType()));// 是否总是显示在控件上

        AbstractMetaObject properties = meta.getProperties();
        @SuppressWarnings({"rawtypes", "unchecked"})
        BasePropertiesJSONHandler<AbstractMetaObject> propertesbuilder = (BasePropertiesJSONHandler) PropertiesJSONHandlerMap.getBuilder(meta.getCellType());
        if (properties != null && propertesbuilder != null) {
            JSONObject j = propertesbuilder.toJSON(ve, form, properties, hook, meta.getKey());
            JSONHelper.writeToJSON(j, "key", meta.getKey());
            JSONHelper.writeToJSON(j, "cellType", meta.getCellType());
            JSONHelper.writeToJSON(json, "editOptions", j);
        }

        MetaGridCellFormat format = meta.getFormat();
        if (format != null) {
            JSONObject jformat = JSONHandlerUtil.build(ve, hook, form, format);
            JSONHelper.writeToJSON(json, "format", jformat);
        }
        // The bound table is looked up, and the column's access-control flag written, only when
        // both tableKey and columnKey are non-empty. This write follows the cell's own
        // accessControl above, so with put-style replacement the column's flag is the one that
        // remains. For example, tableKey "T" with columnKey "" skips the lookup.
        String tableKey = meta.getTableKey();
        String columnKey = meta.getColumnKey();
        if (tableKey != null && tableKey.isEmpty() == false && columnKey != null && columnKey.isEmpty() == false) {
            MetaTable metaTable = MetaUtil.getBindingMetaTable(ve.getMetaFactory(), form, tableKey);
            JSONHelper.writeToJSON(json, "accessControl", metaTable.get(columnKey).isAccessControl());
        }
    }

    @Override
    public MetaGridCell newInstance() {
        return new MetaGridCell();
    }
}
