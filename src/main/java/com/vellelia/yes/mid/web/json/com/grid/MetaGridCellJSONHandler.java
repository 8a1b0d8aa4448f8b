/*
 * Converts a grid cell definition to and from JSON. Plain fields map directly. The nested parts
 * (double-click script, column expansion, dimension values, data binding and format) are written
 * or read only when present, and most of them are delegated through JSONHandlerUtil to their own
 * handlers. Edit options depend on the cell type: in both directions PropertiesJSONHandlerMap
 * picks a properties handler by cellType, so the type must be known before edit options are
 * handled. When writing, a cell bound to a table column takes accessControl from that column's
 * metadata.
 */
package com.vellelia.yes.mid.web.json.com.grid;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.common.struct.report.MultiDimValue;
import com.vellelia.yes.mid.web.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yes.mid.web.json.JSONHandlerUtil;
import com.vellelia.yes.mid.web.json.PropertiesJSONHandlerMap;
import com.vellelia.yes.mid.web.json.com.properties.BasePropertiesJSONHandler;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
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
	public void fromJSONImpl(MetaGridCell obj, JSONObject jsonObject) throws Throwable {
		obj.setKey(jsonObject.optString("key"));
		obj.setCaption(jsonObject.optString("caption"));
		// cellType must be set here, before the edit-options block at the end, because that block
		// looks up its properties handler by obj.getCellType(); if it were set later, the lookup
		// would use whatever type the new cell starts with.
		obj.setCellType(jsonObject.optInt("cellType"));
		obj.setTableKey(jsonObject.optString("tableKey"));
		obj.setAccessControl(jsonObject.optBoolean("accessControl"));
		obj.setSelect(jsonObject.optBoolean("isSelect"));
		obj.setSingleSelect(jsonObject.optBoolean("singleSelect"));
		obj.setToolTip(jsonObject.optString("tip"));
		obj.setIsMerged(jsonObject.optBoolean("isMerged"));
		obj.setIsMergedHead(jsonObject.optBoolean("isMergedHead"));
		// rowspan and colspan read as 0 when they are absent.
		obj.setMergedRowSpan(jsonObject.optInt("rowspan"));
		obj.setMergedColumnSpan(jsonObject.optInt("colspan"));
		// 双击事件
		String dblClick;
		// optString yields an empty string for a missing key, so a cell without "cellDblClick"
		// gets no script object at all; a non-empty value is wrapped in a script named "DblClick".
		if ((dblClick = jsonObject.optString("cellDblClick")) != null && !dblClick.isEmpty()) {
			MetaBaseScript doBase = new MetaBaseScript("DblClick");
			doBase.setContent(dblClick);
			obj.setDblClick(doBase);
		}
		// 单元格拓展
		JSONObject columnExpand;
		if ((columnExpand = jsonObject.optJSONObject("columnExpand")) != null) {
			obj.setColumnExpand(JSONHandlerUtil.unbuild(MetaColumnExpand.class, columnExpand));
		}
		JSONArray dimValue;
		if ((dimValue = jsonObject.optJSONArray("dimValue")) != null) {
			MultiDimValue multiDimValue = new MultiDimValue();
			// The array is rebuilt through MultiDimValue.fromJSONArray, the counterpart of the
			// toJSONArray call used when writing.
			multiDimValue.fromJSONArray(dimValue);
			obj.setDimValue(multiDimValue);
		}
		JSONObject format;
		if ((format = jsonObject.optJSONObject("format")) != null) {
			obj.setFormat(JSONHandlerUtil.unbuild(MetaGridCellFormat.class, format));
		}
		JSONObject dataBinding;
		if((dataBinding = jsonObject.optJSONObject("dataBinding")) != null) {
			obj.setDataBinding(JSONHandlerUtil.unbuild(MetaDataBinding.class, dataBinding));
		}
		
		// 按单元格类型解析编辑属性
		JSONObject cellProperties = jsonObject.optJSONObject("editOptions");
		BasePropertiesJSONHandler propsJSONHandler = PropertiesJSONHandlerMap.getBuilder(obj.getCellType());
		// If the cell type has no registered properties handler, "editOptions" is ignored and no
		// properties are set on the cell.
		if (cellProperties != null && propsJSONHandler != null) {
			obj.setProperties(propsJSONHandler.fromJSON(cellProperties));
		}
	}

	@Override
	public void toJSONImpl(VE ve, MetaForm plugin, JSONObject retJson, MetaGridCell obj, IJSONSerializeHook hook) throws Throwable {
		JSONHelper.writeToJSON(retJson, "key", obj.getKey());
		// The written caption is whatever the hook returns for category "Cell" and this cell's
		// key, given the stored caption.
		JSONHelper.writeToJSON(retJson, "caption", hook.getString("Cell", "", obj.getKey(), obj.getCaption()));
		JSONHelper.writeToJSON(retJson, "cellType", obj.getCellType());
		JSONHelper.writeToJSON(retJson, "tableKey", obj.getTableKey());
		JSONHelper.writeToJSON(retJson, "columnKey", obj.getColumnKey());
		JSONHelper.writeToJSON(retJson, "accessControl", obj.isAccessControl());
		JSONHelper.writeToJSON(retJson, "valueChanged", obj.getValueChanged());
		JSONHelper.writeToJSON(retJson, "defaultValue", obj.getDefaultValue());
		JSONHelper.writeToJSON(retJson, "defaultFormulaValue", obj.getDefaultFormulaValue());

		JSONHelper.writeToJSON(retJson, "isSelect", obj.isSelect());
		JSONHelper.writeToJSON(retJson, "singleSelect", obj.singleSelect());
		JSONHelper.writeToJSON(retJson, "tip", obj.getToolTip());
		JSONHelper.writeToJSON(retJson, "isMerged", obj.isMerged());
		JSONHelper.writeToJSON(retJson, "isMergedHead", obj.isMergedHead());
		
		JSONHelper.writeToJSON(retJson, "rowspan", obj.getMergedRowSpan());
		JSONHelper.writeToJSON(retJson, "colspan", obj.getMergedColumnSpan());
		JSONHelper.writeToJSON(retJson, "valueChanged", obj.getValueChanged());
		// hasDB is written for every cell, even when no "dataBinding" object follows.
		JSONHelper.writeToJSON(retJson, "hasDB", obj.hasDataBinding());
		JSONHelper.writeToJSON(retJson, "columnKey", obj.getColumnKey());
		JSONHelper.writeToJSON(retJson, "tableKey", obj.getTableKey());
		JSONHelper.writeToJSON(retJson, "backColor", obj.getBackColor());
		JSONHelper.writeToJSON(retJson, "foreColor", obj.getForeColor());
		JSONHelper.writeToJSON(retJson, "isRequired", obj.isRequired());
		JSONHelper.writeToJSON(retJson, "enable", obj.getEnable());
		JSONHelper.writeToJSON(retJson, "merge", obj.isMerge());
		JSONHelper.writeToJSON(retJson, "mergeGroup", obj.isMergeGroup());

		// 双击事件
		MetaBaseScript script;
		if ((script = obj.getDblClick()) != null && !script.isEmpty()) {
			// Only a non-empty script is written, with surrounding whitespace trimmed from its
			// content.
			JSONHelper.writeToJSON(retJson, "cellDblClick", script.getContent().trim());
		}
		// 单元格拓展
		MetaColumnExpand columnExpand;
		if ((columnExpand = obj.getColumnExpand()) != null) {
			JSONHelper.writeToJSON(retJson, "columnExpand", JSONHandlerUtil.build(ve, hook, plugin, columnExpand));
		}
		MultiDimValue dimValue;
		if ((dimValue = obj.getDimValue()) != null) {
			JSONHelper.writeToJSON(retJson, "dimValue", dimValue.toJSONArray());
		}
		
		MetaDataBinding dataBinding;
		if ((dataBinding = obj.getDataBinding()) != null) {
			JSONHelper.writeToJSON(retJson, "dataBinding", JSONHandlerUtil.build(ve, hook, plugin, dataBinding));
		}
		
		// isAlwaysShow is derived from the cell type alone through a static call, and fromJSONImpl
		// has no counterpart for it.
		JSONHelper.writeToJSON(retJson, "isAlwaysShow",MetaGridCell.isAlwaysShow(obj.getCellType()));
		
		// 按单元格类型输出编辑属性
		AbstractMetaObject property = obj.getProperties();
		BasePropertiesJSONHandler propsJSONHandler = PropertiesJSONHandlerMap.getBuilder(obj.getCellType());
		if (property != null && propsJSONHandler != null) {
			// The properties handler receives the cell key as its last argument; key and cellType
			// are then added into the resulting object, so "editOptions" carries the identity and
			// type of its cell.
			JSONObject cellProperties = propsJSONHandler.toJSON(ve, plugin, property, hook, obj.getKey());
			JSONHelper.writeToJSON(cellProperties, "key", obj.getKey());
			JSONHelper.writeToJSON(cellProperties, "cellType", obj.getCellType());
			JSONHelper.writeToJSON(retJson, "editOptions", cellProperties);
		}
		MetaGridCellFormat format;
		if ((format = obj.getFormat()) != null) {
			JSONHelper.writeToJSON(retJson, "format", JSONHandlerUtil.build(ve, hook, plugin, format));
		}
		// 绑定了数据列时，accessControl取自数据表中对应列的设置
		String tableKey = obj.getTableKey();
		String columnKey = obj.getColumnKey();
		if ((tableKey != null && !tableKey.isEmpty()) && (columnKey != null && !columnKey.isEmpty())) {
			// The column is looked up in the table bound to tableKey through the form's meta
			// factory. This runs after the earlier accessControl write, so for a bound cell the
			// column's flag is the last value written under that key.
			MetaColumn column = MetaUtil.getBindingMetaTable(ve.getMetaFactory(), plugin, tableKey).get(columnKey);
			JSONHelper.writeToJSON(retJson, "accessControl", column.isAccessControl());
		}
	}

	@Override
	public MetaGridCell newInstance() {
		return new MetaGridCell();
	}

}
