/*
 * Holds run-time participators in one of three shapes chosen by type and builds them from a
 * loosely typed value in its constructor. It reports emptiness per shape and writes and reads them
 * as JSON. A type 1 object also keeps its single ID in the operator list, so callers reading the
 * list see it too.
 */
package com.vellelia.yes.bpm.meta.transform;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * Participators given at run time: type 1 one operator, type 2 a list of operators, type 3 a
 * table of rows (Type "Operator" or "Role", Info the ID). Carried as JSON in a work item's
 * NextOpStr.
 */
public class PPObject {
	public static final int OPERATOR = 1;
	public static final int OPERATOR_LIST = 2;
	public static final int COMPLEX = 3;

	/**
	 * -1 means no participators: a null constructor argument keeps it, and isEmpty then returns
	 * true.
	 */
	private Integer type = -1;
	private Long operatorID = -1L;
	private ArrayList<Long> operatorList = new ArrayList<Long>();
	private DataTable complexOperatorTable = null;

	public PPObject() {
	}

	/**
	 * A number is one operator, a list or a comma separated text a list of operators, a table the
	 * complex form.
	 */
	public PPObject(Object value) {
		if (value instanceof DataTable) {
			type = COMPLEX;
			complexOperatorTable = (DataTable) value;
		} else if (value instanceof List) {
			type = OPERATOR_LIST;
			for (Object item : (List<?>) value) {
				// Numbers convert directly; any other item is parsed from its trimmed text, and
				// text that is not a number throws NumberFormatException.
				operatorList.add(toLong(item));
			}
		} else if (value instanceof Number) {
			type = OPERATOR;
			operatorID = ((Number) value).longValue();
			operatorList.add(operatorID);
		} else if (value != null) {
			type = OPERATOR_LIST;
			for (String item : value.toString().split(",")) {
				if (!item.trim().isEmpty()) {
					operatorList.add(Long.valueOf(item.trim()));
				}
			}
		}
	}

	private static Long toLong(Object item) {
		return item instanceof Number ? ((Number) item).longValue() : Long.valueOf(item.toString().trim());
	}

	public Integer getType() {
		return type;
	}

	public Long getOperatorID() {
		return operatorID;
	}

	public ArrayList<Long> getOperatorList() {
		return operatorList;
	}

	public DataTable getComplexOperatorTable() {
		return complexOperatorTable;
	}

	public boolean isEmpty() {
		switch (type.intValue()) {
		case OPERATOR:
			// An ID of 0 or below counts as empty.
			return operatorID == null || operatorID.longValue() <= 0;
		case OPERATOR_LIST:
			return operatorList.isEmpty();
		case COMPLEX:
			return complexOperatorTable == null || complexOperatorTable.size() == 0;
		default:
			return true;
		}
	}

	public JSONObject toJSON() throws Throwable {
		JSONObject json = new JSONObject();
		json.put("Type", type);
		// Only the member matching the type is written; other types carry just Type.
		if (type.intValue() == OPERATOR) {
			json.put("OperatorID", operatorID);
		} else if (type.intValue() == OPERATOR_LIST) {
			json.put("OperatorList", new JSONArray(operatorList));
		} else if (type.intValue() == COMPLEX && complexOperatorTable != null) {
			json.put("ComplexOperatorTable", complexOperatorTable.toJSON());
		}
		return json;
	}

	public void fromJSON(JSONObject json) throws Throwable {
		// Type, operatorID and the list are reset from the JSON; the table is replaced only when
		// the JSON holds one, otherwise the current one stays.
		type = json.optInt("Type", -1);
		operatorID = json.optLong("OperatorID", -1L);
		operatorList.clear();
		JSONArray list = json.optJSONArray("OperatorList");
		if (list != null) {
			for (int i = 0; i < list.length(); i++) {
				operatorList.add(list.getLong(i));
			}
		} else if (type.intValue() == OPERATOR) {
			operatorList.add(operatorID);
		}
		JSONObject table = json.optJSONObject("ComplexOperatorTable");
		if (table != null) {
			complexOperatorTable = new DataTable();
			complexOperatorTable.fromJSON(table);
		}
	}
}
