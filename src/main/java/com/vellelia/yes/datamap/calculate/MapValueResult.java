/*
 * Holds apportion base values by OID and converts them to and from JSON as a size and two parallel
 * arrays, OIDs and values. MapData reads it through getValue.
 */
package com.vellelia.yes.datamap.calculate;

import com.vellelia.yes.common.json.SerializationException;
import com.vellelia.yes.struct.datatype.DataTypeAction;
import com.vellelia.yes.struct.datatype.DataTypeActionFactory;
import com.vellelia.yigo.common.json.JSONSerializable;

import java.math.BigDecimal;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class MapValueResult implements JSONSerializable {
	
	public static final String SIZE = "size";

	public static final String OID_ARRAY = "OID_array";

	public static final String VALUE_ARRAY = "value_array";
	
	/**
	 * A TreeMap keeps keys ascending, so toJSON writes both arrays in OID order. The second
	 * constructor stores the given map as passed.
	 */
	private TreeMap<Long, BigDecimal> valueMap = null;

	public MapValueResult() {
		this.valueMap = new TreeMap<Long, BigDecimal>();
	}

	public MapValueResult(TreeMap<Long, BigDecimal> valueMap) {
		this.valueMap = valueMap;
	}

	public BigDecimal getValue(Long oid) {
		// An OID with no entry yields zero rather than null.
		return this.valueMap.getOrDefault(oid, BigDecimal.ZERO);
	}

	@Override
	public JSONObject toJSON() throws SerializationException {
		JSONObject jsonObj = new JSONObject();
		jsonObj.put(SIZE, this.valueMap.size());

		JSONArray aryOID = new JSONArray();
		JSONArray aryValue = new JSONArray();
		// fromJSON uses the same data type action, so values are read back with the encoding used
		// here.
		DataTypeAction decimalAction = DataTypeActionFactory.getDataType(4);

		for (Long key : this.valueMap.keySet()) {
			aryOID.put(key);
			aryValue.put(decimalAction.toJSON(this.valueMap.get(key)));
		}

		jsonObj.put(OID_ARRAY, aryOID);
		jsonObj.put(VALUE_ARRAY, aryValue);

		return jsonObj;
	}

	@Override
	public void fromJSON(JSONObject jsonObj) throws SerializationException {
		JSONArray aryOID = jsonObj.getJSONArray(OID_ARRAY);
		JSONArray aryValue = jsonObj.getJSONArray(VALUE_ARRAY);

		// The loop reads as many pairs as the size entry says, not the array lengths; entries
		// already present stay, and matching OIDs are overwritten.
		int size = jsonObj.getInt(SIZE);

		DataTypeAction decimalAction = DataTypeActionFactory.getDataType(4);
		for (int i = 0; i < size; i++) {
			Long key = (Long) aryOID.getLong(i);
			this.valueMap.put(key, (BigDecimal) decimalAction.fromJSON(aryValue.get(i)));
		}
	}
}
