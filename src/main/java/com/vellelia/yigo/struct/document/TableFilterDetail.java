/*
 * Describes how one table of a document is to be filtered and paged when its rows are loaded:
 * field-value conditions, positional parameter values, a start row and page size, an OID condition
 * and an ordered list of sort fields. Callers fill it through the add and set methods and read it
 * back, for example getSortStr for a sort clause fragment and getEndRow for the row window. toJSON
 * and fromJSON carry most of this state through JSON, while paraValues, source, ignoreLoad and
 * queryTotalRowCount are not written. clone builds a new object and takes copies of its
 * collections through their clone methods.
 */
package com.vellelia.yigo.struct.document;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.common.json.SerializationException;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.common.util.Callback;
import com.vellelia.yigo.common.json.JSONSerializable;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaTableSource;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TableFilterDetail implements JSONSerializable{
	private String tableKey = "";//表对应的Key
	/**
	 * Created on the first addFieldValueCondition and null until then; fromJSON always replaces it
	 * with a new map.
	 */
	private StringHashMap<Object> conditionValueMap = null;//表过滤用的字段对应值Map
	private ArrayList<Object> paraValues = null;//SQL过滤的参数值
	private int startRow = 0;//起始行
	private int maxRows = 0;//要求返回结果的最大行数
	private long OID = -1;//OID条件
	private String sourceKey = "";//取SelectedJSON对应的Key
	private int pageIndicatorCount = 1;//当前页前后的页数
	private boolean ignoreLoad = false;
	private MetaTableSource source = null;
	private SolrMap solrMap = null;
	/**
	 * sortList and sortTypeList are parallel: the direction at index i belongs to the field at
	 * index i, and every method here that adds, removes or clears changes both together.
	 */
	private ArrayList<String> sortList = null;
	private ArrayList<Boolean> sortTypeList = null;//true代表升序,flase代表降序
	/**
	 * Three states: null when never set, otherwise the TRUE or FALSE passed to
	 * setQueryTotalRowCount.
	 */
	private Boolean queryTotalRowCount = null;

	public TableFilterDetail() {
	}

	public TableFilterDetail(String tableKey) {
		this.tableKey = tableKey;
	}

	public void setSource(MetaTableSource source) {
		this.source = source;
	}

	public MetaTableSource getSource() {
		return source;
	}

	public void setSourceKey(String sourceKey) {
		this.sourceKey = sourceKey;
	}

	public String getSourceKey() {
		return sourceKey;
	}

	public void addFieldValueCondition(String fieldKey, Object value) {
		if (conditionValueMap == null) {
			conditionValueMap = new StringHashMap<Object>();
		}
		conditionValueMap.put(fieldKey, value);
	}

	public void appendParaValue(Object value) {
		if (paraValues == null) {
			paraValues = new ArrayList<Object>();
		}
		paraValues.add(value);
	}

	public Object getParaValue(int index) {
		return paraValues.get(index);
	}

	public boolean containFieldValue(String fieldKey) {
		// A map that was never created counts as holding no conditions.
		return conditionValueMap == null ? false : conditionValueMap.containsKey(fieldKey);
	}

	public Object getFieldValue(String fieldKey) {
		return conditionValueMap.get(fieldKey);
	}

	public void removeFieldValueCondition(String fieldKey) {
		if (conditionValueMap == null) {
			return;
		}
		conditionValueMap.remove(fieldKey);
	}

	public void clearFieldValueCondition() {
		if (conditionValueMap == null) {
			return;
		}
		conditionValueMap.clear();
	}

	public void setStartRow(int startRow) {
		this.startRow = startRow;
	}

	public int getStartRow() {
		return startRow;
	}

	// 结束行包含当前页前后需要显示的页数
	public int getEndRow() {
		// Example: startRow 20, maxRows 10 and pageIndicatorCount 3 give 20 + 10 * 3 = 50; with
		// the default count of 1 the result is 30.
		return startRow + maxRows * pageIndicatorCount;
	}

	public int getMaxRows() {
		return maxRows;
	}

	public void setMaxRows(int maxRows) {
		this.maxRows = maxRows;
	}

	public void setOID(long OID) {
		this.OID = OID;
	}

	public long getOID() {
		return OID;
	}

	public SolrMap getSolrMap() {
		return solrMap;
	}

	public void setSolrMap(SolrMap solrMap) {
		this.solrMap = solrMap;
	}

	public ArrayList<String> getSortList() {
		return sortList;
	}

	public ArrayList<Boolean> getSortTypeList() {
		return sortTypeList;
	}

	/**
	 * A field already in the list is removed first, so it appears only once and moves to the end
	 * with the new direction; order [a, b] plus a again gives [b, a].
	 */
	public void addOrderField(String fieldKey, Boolean value) {
		if (sortList == null) {
			sortList = new ArrayList<String>();
			sortTypeList = new ArrayList<Boolean>();
		}
		int index = sortList.indexOf(fieldKey);
		if (index > -1) {
			sortList.remove(index);
			sortTypeList.remove(index);
		}
		sortList.add(fieldKey);
		sortTypeList.add(value);
	}

	/**
	 * Leaves both lists non-null and empty, so existSort then returns false.
	 */
	public void clearOrderField() {
		if (sortList == null) {
			sortList = new ArrayList<String>();
			sortTypeList = new ArrayList<Boolean>();
		}
		sortList.clear();
		sortTypeList.clear();
	}

	/**
	 * Each field key is mapped through the callback, a false direction appends " DESC", and
	 * entries are joined by commas between a leading and a trailing space. Example with a
	 * ascending, b descending and an identity callback: " a," then "b DESC," is built, the last
	 * comma is dropped and a space added, giving " a,b DESC ".
	 */
	public String getSortStr(Callback<String, String> callBack) throws Throwable {
		StringBuilder SQL = new StringBuilder(" ");
		int size = sortList.size();
		for (int i = 0; i < size; i++) {
			SQL.append(callBack.call(sortList.get(i)));
			if (!sortTypeList.get(i)) {
				SQL.append(" DESC");
			}
			SQL.append(",");
		}
		// 去掉最后一个逗号
		SQL.delete(SQL.length() - 1, SQL.length());
		SQL.append(" ");
		return SQL.toString();
	}

	public boolean existSort() {
		return sortList != null && !sortList.isEmpty();
	}

	@Override
	public JSONObject toJSON() throws SerializationException, JSONException {
		JSONObject tableFilterObj = new JSONObject();
		tableFilterObj.put("tableKey", tableKey);
		tableFilterObj.put("startRow", startRow);
		tableFilterObj.put("maxRows", maxRows);
		tableFilterObj.put("OID", OID);
		tableFilterObj.put("SourceKey", sourceKey);
		tableFilterObj.put("indicatorCount", pageIndicatorCount);
		// A SolrMap whose serialization throws is skipped silently, so the output just lacks the
		// solrMap key.
		if (solrMap != null) {
			try {
				JSONObject jsonObj = solrMap.toJSON();
				tableFilterObj.put("solrMap", jsonObj);
			} catch (Throwable e) {
			}
		}
		JSONObject fieldValue = new JSONObject();
		if (conditionValueMap != null) {
			for (Map.Entry<String, Object> e : conditionValueMap.entrySet()) {
				String fieldKey = e.getKey();
				Object v = e.getValue();
				fieldValue.put(fieldKey, v);
			}
		}
		// fieldValues, OrderField and OrderFieldType are always written, as empty values when
		// unset, which suits fromJSON reading both order arrays with getJSONArray.
		tableFilterObj.put("fieldValues", fieldValue);
		JSONArray sortArray = new JSONArray();
		if (sortList != null) {
			for (String value : sortList) {
				sortArray.put(value);
			}
		}
		tableFilterObj.put("OrderField", sortArray);
		JSONArray sortTypeArray = new JSONArray();
		if (sortTypeList != null) {
			for (Boolean value : sortTypeList) {
				sortTypeArray.put(value);
			}
		}
		tableFilterObj.put("OrderFieldType", sortTypeArray);
		return tableFilterObj;
	}

	@Override
	public void fromJSON(JSONObject jsonObj) throws SerializationException, JSONException {
		// Key names must match those in toJSON, including "SourceKey" and "indicatorCount"; a
		// missing scalar key falls back to the same default as the field initializer.
		tableKey = JSONHelper.readFromJSON(jsonObj, "tableKey", "");
		startRow = JSONHelper.readFromJSON(jsonObj, "startRow", 0);
		maxRows = JSONHelper.readFromJSON(jsonObj, "maxRows", 0);
		OID = JSONHelper.readFromJSON(jsonObj, "OID", -1);
		sourceKey = JSONHelper.readFromJSON(jsonObj, "SourceKey", "");
		pageIndicatorCount = JSONHelper.readFromJSON(jsonObj, "indicatorCount", 1);
		// Without a solrMap key the current solrMap is kept; if parsing throws, it becomes null.
		JSONObject mapObject = jsonObj.optJSONObject("solrMap");
		if (mapObject != null) {
			try {
				solrMap = new SolrMap();
				solrMap.fromJSON(mapObject);
			} catch (Throwable e) {
				solrMap = null;
			}
		}
		// Conditions and both sort lists are replaced with what the JSON holds, not merged with
		// the current ones.
		conditionValueMap = new StringHashMap<Object>();
		JSONObject fieldValues = jsonObj.optJSONObject("fieldValues");
		if (fieldValues != null && fieldValues.length() > 0) {
			Iterator<?> it = fieldValues.keys();
			while (it.hasNext()) {
				String key = TypeConvertor.toString(it.next());
				Object value = fieldValues.get(key);
				conditionValueMap.put(key, value);
			}
		}
		sortList = new ArrayList<String>();
		// getJSONArray throws JSONException when the key is absent, so the input must carry both
		// order arrays.
		JSONArray sortArray = jsonObj.getJSONArray("OrderField");
		for (int i = 0; i < sortArray.length(); i++) {
			sortList.add(sortArray.getString(i));
		}
		sortTypeList = new ArrayList<Boolean>();
		JSONArray sortTypeArray = jsonObj.getJSONArray("OrderFieldType");
		for (int i = 0; i < sortTypeArray.length(); i++) {
			sortTypeList.add(sortTypeArray.getBoolean(i));
		}
	}

	public String getTableKey() {
		return tableKey;
	}

	public boolean isLimit() {
		// Zero or a negative maxRows means no row limit.
		return maxRows > 0;
	}

	public int getPageIndicatorCount() {
		return pageIndicatorCount;
	}

	public void setPageIndicatorCount(int pageIndicatorCount) {
		this.pageIndicatorCount = pageIndicatorCount;
	}

	public ArrayList<Object> getParaValues() {
		return paraValues;
	}

	public void setParaValues(ArrayList<Object> paraValues) {
		this.paraValues = paraValues;
	}

	public void setIgnoreLoad(boolean b) {
		ignoreLoad = b;
	}

	public boolean isIgnoreLoad() {
		return ignoreLoad;
	}

	public void setQueryTotalRowCount(Boolean b) {
		queryTotalRowCount = b;
	}

	public Boolean needQueryTotalRowCount() {
		return queryTotalRowCount;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected Object clone() {
		TableFilterDetail newObject = new TableFilterDetail();
		newObject.tableKey = tableKey;
		newObject.conditionValueMap = conditionValueMap == null ? null : (StringHashMap<Object>) conditionValueMap.clone();
		// ArrayList.clone is shallow: the copy is its own list, so adding or removing does not
		// affect the original, but the element objects are shared.
		newObject.paraValues = paraValues == null ? null : (ArrayList<Object>) paraValues.clone();
		newObject.startRow = startRow;
		newObject.maxRows = maxRows;
		newObject.OID = OID;
		newObject.sourceKey = sourceKey;
		newObject.pageIndicatorCount = pageIndicatorCount;
		newObject.ignoreLoad = ignoreLoad;
		// source and solrMap are copied through their own clone methods.
		newObject.source = source == null ? null : (MetaTableSource) source.clone();
		newObject.solrMap = solrMap == null ? null : (SolrMap) solrMap.clone();
		newObject.sortList = sortList == null ? null : (ArrayList<String>) sortList.clone();
		newObject.queryTotalRowCount = queryTotalRowCount;
		newObject.sortTypeList = sortTypeList == null ? null : (ArrayList<Boolean>) sortTypeList.clone();
		return newObject;
	}
}
