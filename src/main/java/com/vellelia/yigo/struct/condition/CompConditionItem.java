package com.vellelia.yigo.struct.condition;

import org.json.JSONObject;

/**
 * A row of an advanced (grid) query condition: a field compared by a sign, with brackets before
 * and after it and the logical operator that joins it to the next row.
 */
public class CompConditionItem extends ConditionItem {

	private int sign = 0;

	private int leftBrac = 0;

	private int rightBrac = 0;

	private int logical = 0;

	public int getSign() {
		return sign;
	}

	/**
	 * A null sets 0, the default the field starts with and the value fromJSON falls back to. The
	 * other three setters do the same.
	 */
	public void setSign(Integer sign) {
		this.sign = sign == null ? 0 : sign;
	}

	public int getLeftBrac() {
		return leftBrac;
	}

	public void setLeftBrac(Integer leftBrac) {
		this.leftBrac = leftBrac == null ? 0 : leftBrac;
	}

	public int getRightBrac() {
		return rightBrac;
	}

	public void setRightBrac(Integer rightBrac) {
		this.rightBrac = rightBrac == null ? 0 : rightBrac;
	}

	public int getLogical() {
		return logical;
	}

	public void setLogical(Integer logical) {
		this.logical = logical == null ? 0 : logical;
	}

	@Override
	public JSONObject toJSON() {
		// The base keys come first. ConditionItem uses none of these four names, so nothing is
		// overwritten.
		JSONObject jsonObj = super.toJSON();
		jsonObj.put("sign", sign);
		jsonObj.put("leftBrac", leftBrac);
		jsonObj.put("rightBrac", rightBrac);
		jsonObj.put("logical", logical);
		return jsonObj;
	}

	@Override
	public void fromJSON(JSONObject jsonObj) {
		super.fromJSON(jsonObj);
		sign = jsonObj.optInt("sign", 0);
		leftBrac = jsonObj.optInt("leftBrac", 0);
		rightBrac = jsonObj.optInt("rightBrac", 0);
		logical = jsonObj.optInt("logical", 0);
	}
}
