/*
 * Holds one query condition as a condition form sends it and as the server fills it in. The form's
 * side (key, control type, value, dictionary key, filter, state mask) travels through toJSON and
 * fromJSON. The definition's side (table, column, target, sign, group, tag, implementation) comes
 * in through copyValue and is not written by toJSON, so an item read back from JSON has those
 * empty until copyValue runs again. Values are converted by control type, so dictionary and date
 * values keep their kind through a JSON round trip.
 */
package com.vellelia.yigo.struct.condition;

import com.vellelia.yes.struct.dict.ItemDataUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.common.MetaCondition;
import com.vellelia.yigo.struct.dict.ItemData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One query condition: the value of a condition component (by key and control type) and, once
 * taken from the component's condition definition, the table, column and target it filters, its
 * sign, group and tag.
 */
public class ConditionItem implements IConditionItem, Cloneable {

	/** Control types whose value is a date. */
	private static final int DATE_PICKER = 205;

	/** Control types whose value is one or more dictionary items. */
	private static final int DICT = 206, COMP_DICT = 241, DYNAMIC_DICT = 242;

	private String key = "";

	/**
	 * -1 marks an item whose control type is unknown. fromJSON falls back to it as well, and
	 * valueFromJSON then does no conversion by type.
	 */
	private int type = -1;

	private Object value = null;

	private boolean onlyDate = false;

	private String itemKey = "";

	private int stateMask = 0;

	private JSONObject filter = null;

	private String tableKey = "";

	/**
	 * Has no setter in this class; only fromJSON fills it.
	 */
	private String subTableKey = "";

	private String columnKey = "";

	private String target = "";

	private String group = "";

	private boolean groupHead = false;

	private String tag = "";

	private int condSign = 0;

	private String impl = "";

	/**
	 * Set only by fromJSON; it stays false otherwise.
	 */
	private boolean onlyFilter = false;

	private MetaCondition metaObject = null;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public boolean isOnlyDate() {
		return onlyDate;
	}

	public void setOnlyDate(boolean onlyDate) {
		this.onlyDate = onlyDate;
	}

	public String getItemKey() {
		return itemKey;
	}

	public void setItemKey(String itemKey) {
		this.itemKey = itemKey;
	}

	public int getStateMask() {
		return stateMask;
	}

	public void setStateMask(Integer stateMask) {
		this.stateMask = stateMask == null ? 0 : stateMask;
	}

	public JSONObject getFilter() {
		return filter;
	}

	public void setFilter(JSONObject filter) {
		this.filter = filter;
	}

	public String getTableKey() {
		return tableKey;
	}

	public void setTableKey(String tableKey) {
		this.tableKey = tableKey;
	}

	public String getSubTableKey() {
		return subTableKey;
	}

	public String getColumnKey() {
		return columnKey;
	}

	public void setColumnKey(String columnKey) {
		this.columnKey = columnKey;
	}

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public String getGroup() {
		return group;
	}

	public boolean isGroupHead() {
		return groupHead;
	}

	public String getTag() {
		return tag;
	}

	public int getCondSign() {
		return condSign;
	}

	public String getImpl() {
		return impl;
	}

	public boolean isOnlyFilter() {
		return onlyFilter;
	}

	public MetaCondition getMetaObject() {
		return metaObject;
	}

	public void setMetaObject(MetaCondition metaObject) {
		this.metaObject = metaObject;
	}

	/**
	 * Takes the table, column, target, sign, group, tag and implementation of a condition
	 * definition.
	 */
	public void copyValue(MetaCondition condition) {
		// nvl turns a missing definition value into an empty string, so these getters never return
		// null after copyValue.
		this.tableKey = nvl(condition.getTableKey());
		this.columnKey = nvl(condition.getColumnKey());
		this.target = nvl(condition.getTarget());
		this.condSign = condition.getSign();
		this.group = nvl(condition.getGroup());
		this.groupHead = condition.isGroupHead();
		this.tag = nvl(condition.getTag());
		this.impl = nvl(condition.getImpl());
	}

	private static String nvl(String s) {
		return s == null ? "" : s;
	}

	/**
	 * A shallow copy: the clone shares the value, filter and condition definition objects with
	 * this item, so a change made to a list value or to the filter through one shows in the other.
	 */
	@Override
	public ConditionItem clone() {
		try {
			return (ConditionItem) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException(e);
		}
	}

	public JSONObject toJSON() {
		JSONObject jsonObj = new JSONObject();
		jsonObj.put("key", key);
		jsonObj.put("type", type);
		jsonObj.put("value", valueToJSON(value));
		jsonObj.put("onlyDate", onlyDate);
		jsonObj.put("itemKey", itemKey);
		jsonObj.put("stateMask", stateMask);
		if (filter != null) {
			jsonObj.put("filter", filter);
		}
		jsonObj.put("tableKey", tableKey);
		jsonObj.put("subTableKey", subTableKey);
		jsonObj.put("columnKey", columnKey);
		jsonObj.put("target", target);
		jsonObj.put("onlyFilter", onlyFilter);
		return jsonObj;
	}

	public void fromJSON(JSONObject jsonObj) {
		key = jsonObj.optString("key", "");
		type = jsonObj.optInt("type", -1);
		onlyDate = jsonObj.optBoolean("onlyDate", false);
		itemKey = jsonObj.optString("itemKey", "");
		stateMask = jsonObj.optInt("stateMask", 0);
		filter = jsonObj.optJSONObject("filter");
		tableKey = jsonObj.optString("tableKey", "");
		subTableKey = jsonObj.optString("subTableKey", "");
		columnKey = jsonObj.optString("columnKey", "");
		target = jsonObj.optString("target", "");
		onlyFilter = jsonObj.optBoolean("onlyFilter", false);
		// The value is read last because valueFromJSON chooses its conversion by the type read
		// above; reading it first would convert by the old type.
		value = valueFromJSON(jsonObj.opt("value"));
	}

	/**
	 * Dictionary items go out as their JSON, dates as milliseconds, lists as arrays.
	 */
	private static Object valueToJSON(Object value) {
		if (value == null) {
			return JSONObject.NULL;
		}
		if (value instanceof ItemData) {
			return ((ItemData) value).toJSON();
		}
		if (value instanceof Date) {
			return ((Date) value).getTime();
		}
		// Each element is converted in turn, so a list of two dictionary items goes out as an
		// array of two item objects.
		if (value instanceof Collection) {
			JSONArray array = new JSONArray();
			for (Object o : (Collection<?>) value) {
				array.put(valueToJSON(o));
			}
			return array;
		}
		return value;
	}

	/**
	 * Dictionary values come back as ItemData (a list of them for an array), date values as Date.
	 */
	private Object valueFromJSON(Object value) {
		// A JSON null and a missing value both come back as null.
		if (value == null || JSONObject.NULL.equals(value)) {
			return null;
		}
		// A dictionary value that is neither an array nor an object falls through to the checks
		// below and comes back as it is.
		if (type == DICT || type == COMP_DICT || type == DYNAMIC_DICT) {
			if (value instanceof JSONArray) {
				return ItemDataUtil.getItemDatas(value);
			}
			if (value instanceof JSONObject) {
				return ItemDataUtil.getItemData(value);
			}
		}
		// Only a date picker gets its Date back: a number 0 becomes the start of 1970 UTC, while a
		// date of any other control type stays a number.
		if (type == DATE_PICKER && value instanceof Number) {
			return new Date(((Number) value).longValue());
		}
		// An array of any other type becomes a list of its raw elements, and nested objects stay
		// JSONObject.
		if (value instanceof JSONArray) {
			JSONArray array = (JSONArray) value;
			List<Object> list = new ArrayList<Object>();
			for (int i = 0; i < array.length(); i++) {
				list.add(array.get(i));
			}
			return list;
		}
		return value;
	}

	@Override
	public String toString() {
		return key + "=" + TypeConvertor.toString(value);
	}
}
