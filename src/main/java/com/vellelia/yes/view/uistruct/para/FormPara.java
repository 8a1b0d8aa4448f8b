package com.vellelia.yes.view.uistruct.para;

import org.json.JSONObject;

/**
 * A parameter of a form as the ui logic keeps it (from MetaFormPara): its key, how its value is
 * got (type), the formula or constant value, the data type, and whether it is passed on to the
 * server (shareToMid).
 */
public class FormPara {

	private String key = null;

	private int type = 0;

	private String formula = null;

	private int dataType = 0;

	private boolean shareToMid = false;

	private String value = null;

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

	public String getFormula() {
		return formula;
	}

	public void setFormula(String formula) {
		this.formula = formula;
	}

	public int getDataType() {
		return dataType;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public boolean isShareToMid() {
		return shareToMid;
	}

	public void setShareToMid(boolean shareToMid) {
		this.shareToMid = shareToMid;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public JSONObject toJSON() {
		JSONObject json = new JSONObject();
		// A null key is not guarded, so the "key" entry is then left out.
		json.put("key", key);
		json.put("type", type);
		// JSONObject.put drops a key whose value is null, so a null formula or value is written as
		// "" to keep both keys present; a reader cannot tell null from empty.
		json.put("formula", formula == null ? "" : formula);
		json.put("dataType", dataType);
		json.put("shareToMid", shareToMid);
		json.put("value", value == null ? "" : value);
		return json;
	}
}
