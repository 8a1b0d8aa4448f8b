/*
 * Carries a dictionary item filter between client and server as JSON: the dictionary, form, field
 * and type definition keys, the index of the filter condition and its parameter values. toJSON
 * writes Java nulls in the value list as JSON null, and fromJSON turns them back into nulls, so
 * the list keeps its length and positions across a round trip.
 */
package com.vellelia.yes.tools.dic.filter;

import com.vellelia.yigo.tools.dict.IItemFilter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 字典项过滤：指明表单上哪个字段的第几个过滤条件，以及客户端算出的过滤参数值；
 * 过滤条件本身由服务端按表单、字段、序号从元数据中取得。
 */
public class BaseItemFilter implements IItemFilter {

	private String itemKey = null;

	private String formKey = null;

	private String fieldKey = null;

	private String typeDefKey = null;

	/**
	 * -1 means no filter index was set, and fromJSON falls back to it when the key is absent.
	 */
	private int filterIndex = -1;

	private List<Object> filterValues = new ArrayList<Object>();

	public BaseItemFilter() {
	}

	@Override
	public String getItemKey() {
		return this.itemKey;
	}

	@Override
	public String getFormKey() {
		return this.formKey;
	}

	@Override
	public String getFieldKey() {
		return this.fieldKey;
	}

	@Override
	public String getTypeDefKey() {
		return this.typeDefKey;
	}

	@Override
	public int getFilterIndex() {
		return this.filterIndex;
	}

	@Override
	public List<Object> getFilterValues() {
		return this.filterValues;
	}

	@Override
	public JSONObject toJSON() {
		JSONObject json = new JSONObject();
		json.put("itemKey", this.itemKey);
		json.put("formKey", this.formKey);
		json.put("fieldKey", this.fieldKey);
		json.put("typeDefKey", this.typeDefKey);
		json.put("filterIndex", this.filterIndex);
		JSONArray values = new JSONArray();
		for (Object value : this.filterValues) {
			values.put(value == null ? JSONObject.NULL : value);
		}
		json.put("values", values);
		return json;
	}

	@Override
	public void fromJSON(JSONObject json) {
		this.itemKey = json.optString("itemKey", null);
		this.formKey = json.optString("formKey", null);
		this.fieldKey = json.optString("fieldKey", null);
		this.typeDefKey = json.optString("typeDefKey", null);
		this.filterIndex = json.optInt("filterIndex", -1);
		// A fresh list replaces the old one instead of clearing it, so a list obtained earlier
		// from getFilterValues keeps its old contents.
		this.filterValues = new ArrayList<Object>();
		JSONArray values = json.optJSONArray("values");
		if (values != null) {
			for (int i = 0; i < values.length(); i++) {
				Object value = values.opt(i);
				this.filterValues.add(JSONObject.NULL.equals(value) ? null : value);
			}
		}
	}
}
