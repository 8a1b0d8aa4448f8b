/*
 * Turns a JSON description of what a form currently shows into lookup tables for the export code.
 * compInfos holds one visibility flag per plain control, and gridInfos holds one entry per grid,
 * keyed by the grid's component key. Both parse methods walk the keys of the "table" member and
 * look up each key's control type on the MetaForm given to the constructor to decide how to read
 * its value. parseComponentInfo fills each grid's column model, and parseGridColumnStructInfo
 * fills the nested caption tree of type 217 grids. The structure reaches gridInfos only for grids
 * already registered there, so parseComponentInfo should run first on the same keys.
 */
package com.vellelia.yes.mid.cmd.richdocument.export.excel.struct;

import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class UIFormInfo {
	
	private MetaForm metaForm;
	
	IDLookup idLookup;
	
	/**
	 * Keyed by control key; a later parse with the same key replaces the earlier entry.
	 */
	private HashMap<String/*Ctl ID*/, UICompInfo> compInfos;
	
	/**
	 * Entries are created on demand by parseComponentInfo and then reused, so parsing the same
	 * grid again appends its columns to the same column model.
	 */
	private HashMap<String/*Grid ID*/, UIGridInfo> gridInfos;
	
	public HashMap<String, UICompInfo> getCompInfos() {
		return compInfos;
	}

	public void setCompInfos(HashMap<String, UICompInfo> compInfos) {
		this.compInfos = compInfos;
	}
	
	public HashMap<String, UIGridInfo> getGridInfos() {
		return gridInfos;
	}

	public void setGridInfos(HashMap<String, UIGridInfo> gridInfos) {
		this.gridInfos = gridInfos;
	}

	public UIFormInfo(MetaForm metaForm) {
		this.metaForm = metaForm;
		this.idLookup = IDLookup.getIDLookup(metaForm);
		this.compInfos = new HashMap<String, UICompInfo>();
		this.gridInfos = new HashMap<String, UIGridInfo>();
	}

	/**
	 * Expects jsVisibleObject to hold a "table" object. For the two grid types each member value
	 * is an array of column objects, and for every other control it is a value convertible to
	 * boolean.
	 */
	public void parseComponentInfo(JSONObject jsVisibleObject) {
		JSONObject table = (JSONObject) jsVisibleObject.get("table");
		Iterator<String> iter = table.keys();
		while (iter.hasNext()) {
			String key = iter.next();
			// 从表格开始判断
			MetaComponent component = this.metaForm.componentByKey(key);
			// Type 217 reads each column's "hidden" flag, while type 216 below reads "visible"
			// and negates it for the same hidden parameter of addColumn.
			if (component.getControlType() == 217) {
				UIGridInfo uiGridInfo = this.gridInfos.get(key);
				if (uiGridInfo == null) {
					uiGridInfo = new UIGridInfo(key);
					this.gridInfos.put(key, uiGridInfo);
				}
				UIGridColModelInfo uiGridColModelInfo = uiGridInfo.getGridColModelInfo();
				JSONArray columns = (JSONArray)table.get(key);
				for (int i = 0; i < columns.length(); i++) {
					JSONObject column = (JSONObject)columns.get(i);
					// A column without parentKey gets the empty string as its parent key, not
					// null.
					String parentKey = column.optString("parentKey", "");
					String columnKey = TypeConvertor.toString(column.get("key"));
					// A non-blank expandColumnKey replaces key, so {key: "Amt", expandColumnKey:
					// "Amt_2"} is recorded as Amt_2, while a blank one keeps Amt.
					if (column.has("expandColumnKey")) {
						String expandColumnKey =  column.getString("expandColumnKey");
						columnKey = StringUtils.isBlank(expandColumnKey) ? columnKey : expandColumnKey;//扩展列特殊处理了
					}   	    	
					// Width is always 0 from here, and the four-argument overload leaves
					// gridColumnKey null.
					uiGridColModelInfo.addColumn(columnKey, 
							TypeConvertor.toBoolean(column.get("hidden")), 
							0, 
							parentKey);
				}
				
			} else if (component.getControlType() == 216) {
				UIGridInfo uiGridInfo = this.gridInfos.get(key);
				if (uiGridInfo == null) {
					uiGridInfo = new UIGridInfo(key);
					this.gridInfos.put(key, uiGridInfo);
				}
				UIGridColModelInfo uiGridColModelInfo = uiGridInfo.getGridColModelInfo();
				JSONArray columns = (JSONArray)table.get(key);
				for (int i = 0; i < columns.length(); i++) {
					JSONObject column = (JSONObject)columns.get(i);
					String parentKey = column.optString("parentKey", "");
					String columnKey = TypeConvertor.toString(column.get("key"));
					if (column.has("expandColumnKey")) {
						String expandColumnKey =  column.getString("expandColumnKey");
						columnKey = StringUtils.isBlank(expandColumnKey) ? columnKey : expandColumnKey;//扩展列特殊处理了
					}   	    	
					uiGridColModelInfo.addColumn(columnKey, 
							!TypeConvertor.toBoolean(column.get("visible")), 
							0, 
							parentKey);
				}
								
			} else {
				// For other controls the member value itself is the visibility flag; for example,
				// true gives a visible UICompInfo.
				this.compInfos.put(key, new UICompInfo(key, TypeConvertor.toBoolean(table.get(key))));
			}
		}
	}
	
	public void parseGridColumnStructInfo(JSONObject jsVisibleObject) {
		JSONObject table = (JSONObject) jsVisibleObject.get("table");
		Iterator<String> iter = table.keys();
		while (iter.hasNext()) {
			String key = iter.next();
			// 从表格开始判断
			MetaComponent component = this.metaForm.componentByKey(key);
			// Only type 217 gets a column structure; type 216 grids and plain controls are
			// skipped.
			if (component.getControlType() == 217) {
				
				UIGridInfo uiGridInfo = this.gridInfos.get(key);
				if (uiGridInfo == null) {
					uiGridInfo = new UIGridInfo(key);
				}
				
				UIGridColumnStructInfo uiGridColumnStructInfo = uiGridInfo.getGridColumnStructInfo();
				JSONArray columns = (JSONArray) table.get(key);
				for (int i = 0; i < columns.length(); i++) {
					JSONObject column = (JSONObject) columns.get(i);
					// Unlike parseComponentInfo, this reads key and caption with getString, which
					// throws JSONException when either is missing.
					String columnKey = column.getString("key");
					String columnCaption = column.getString("caption");
					if (column.has("expandColumnKey")) {
						String expandColumnKey =  column.getString("expandColumnKey");
						columnKey = StringUtils.isBlank(expandColumnKey) ? columnKey : expandColumnKey;//扩展列特殊处理了
					}
					
					// Stays null for a leaf column, so only columns carrying a "columns" array get
					// children.
					List<UIGridColumnStruct> subColumns = null;
					// parse columns
					if (column.has("columns")) {
						JSONArray colColumns = (JSONArray)column.get("columns");
						subColumns = this.parseGridColumnStructs(colColumns);
					} 
					
					uiGridColumnStructInfo.addColumn(columnKey, columnCaption, subColumns);
				}
			}
		}
	}
	
	/**
	 * Mirrors the column loop above for nested "columns" arrays, recursing as deep as the JSON
	 * nests and returning an empty list for an empty array. For [{key A}, {key B, columns: [{key
	 * C}]}] it returns A with null children and B with children [C].
	 */
	private List<UIGridColumnStruct> parseGridColumnStructs(JSONArray colColumns) {

		List<UIGridColumnStruct> subColumns = new ArrayList<UIGridColumnStruct>();
		
		for (int i = 0; i < colColumns.length(); i++) {
			JSONObject column = (JSONObject) colColumns.get(i);
			String columnKey = column.getString("key");
			String columnCaption = column.getString("caption");
			if (column.has("expandColumnKey")) {
				String expandColumnKey =  column.getString("expandColumnKey");
				columnKey = StringUtils.isBlank(expandColumnKey) ? columnKey : expandColumnKey;//扩展列特殊处理了
			}
			
			List<UIGridColumnStruct> colSubColumns = null;
			// parse columns
			if (column.has("columns")) {
				JSONArray colColumns2 = (JSONArray)column.get("columns");
				colSubColumns = this.parseGridColumnStructs(colColumns2);
			} 
			UIGridColumnStruct colStruct = new UIGridColumnStruct(columnKey, 
					columnCaption, colSubColumns);
			subColumns.add(colStruct);
		}
		
		return subColumns;
	}
}
