package com.vellelia.yigo.struct.document;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yigo.common.json.JSONSerializable;
import com.vellelia.yigo.meta.dataobject.MetaOIDFilter;

import java.util.Map;

import org.json.JSONObject;

/**
 * What to load of a document: its OID, the load type (1 whole document, 2 simple load), whether
 * document information is wanted, and per table (by key) its filter, usually a TableFilterDetail.
 */
public class FilterMap extends StringHashMap<Object> implements JSONSerializable {

	private static final long serialVersionUID = 1L;

	/**
	 * -1 stands for no OID; fromJSON falls back to it when the key is missing.
	 */
	private long OID = -1;

	/**
	 * The default is whole-document loading, and fromJSON uses the same default.
	 */
	private int type = 1;

	private boolean needDocInfo = false;

	private boolean useCursor = false;

	private boolean loadInMid = false;

	private MetaOIDFilter oidFilter = null;

	public FilterMap() {
	}

	public long getOID() {
		return OID;
	}

	public void setOID(long OID) {
		this.OID = OID;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public boolean isNeedDocInfo() {
		return needDocInfo;
	}

	public void setNeedDocInfo(boolean needDocInfo) {
		this.needDocInfo = needDocInfo;
	}

	public boolean isUseCursor() {
		return useCursor;
	}

	public void setUseCursor(boolean useCursor) {
		this.useCursor = useCursor;
	}

	public boolean isLoadInMid() {
		return loadInMid;
	}

	public void setLoadInMid(boolean loadInMid) {
		this.loadInMid = loadInMid;
	}

	public MetaOIDFilter getOIDFilter() {
		return oidFilter;
	}

	public void setOIDFilter(MetaOIDFilter oidFilter) {
		this.oidFilter = oidFilter;
	}

	/**
	 * The table's filter detail, or null when the table has none.
	 */
	public TableFilterDetail getTableFilter(String tableKey) {
		// A value of another kind under the table key counts as no filter.
		Object filter = get(tableKey);
		return filter instanceof TableFilterDetail ? (TableFilterDetail) filter : null;
	}

	/**
	 * The table's filter detail, made and kept when the table has none yet.
	 */
	public TableFilterDetail getTableFilterNotNull(String tableKey) {
		TableFilterDetail filter = getTableFilter(tableKey);
		// The new filter is kept in the map, so later setters on the same table change this one.
		if (filter == null) {
			filter = new TableFilterDetail(tableKey);
			put(tableKey, filter);
		}
		return filter;
	}

	public void setStartRow(String tableKey, int startRow) {
		getTableFilterNotNull(tableKey).setStartRow(startRow);
	}

	public void setMaxRows(String tableKey, int maxRows) {
		getTableFilterNotNull(tableKey).setMaxRows(maxRows);
	}

	public void setIgnoreLoad(String tableKey, boolean ignoreLoad) {
		getTableFilterNotNull(tableKey).setIgnoreLoad(ignoreLoad);
	}

	/**
	 * Drops every table filter and the document information request; OID and type stay.
	 */
	public void reset() {
		// useCursor, loadInMid and the OID filter are kept as well.
		clear();
		needDocInfo = false;
	}

	/**
	 * Only the TableFilterDetail filters go to JSON.
	 */
	@Override
	public JSONObject toJSON() {
		// The OID filter is not written, so a JSON round trip leaves it out.
		JSONObject jsonObj = new JSONObject();
		jsonObj.put("OID", OID);
		jsonObj.put("type", type);
		jsonObj.put("needDocInfo", needDocInfo);
		jsonObj.put("useCursor", useCursor);
		jsonObj.put("loadInMid", loadInMid);
		JSONObject filters = new JSONObject();
		for (Map.Entry<String, Object> e : entrySet()) {
			if (e.getValue() instanceof TableFilterDetail) {
				filters.put(e.getKey(), ((TableFilterDetail) e.getValue()).toJSON());
			}
		}
		jsonObj.put("filters", filters);
		return jsonObj;
	}

	@Override
	public void fromJSON(JSONObject jsonObj) {
		// Clearing first keeps entries from before out of the loaded map; the OID filter is left
		// as it was.
		clear();
		// The defaults match the field initializers, so missing keys give a fresh map's values.
		OID = jsonObj.optLong("OID", -1);
		type = jsonObj.optInt("type", 1);
		needDocInfo = jsonObj.optBoolean("needDocInfo", false);
		useCursor = jsonObj.optBoolean("useCursor", false);
		loadInMid = jsonObj.optBoolean("loadInMid", false);
		JSONObject filters = jsonObj.optJSONObject("filters");
		if (filters != null) {
			for (String tableKey : filters.keySet()) {
				TableFilterDetail filter = new TableFilterDetail(tableKey);
				// getJSONObject throws when a table's entry is not a JSON object.
				filter.fromJSON(filters.getJSONObject(tableKey));
				put(tableKey, filter);
			}
		}
	}
}
