/*
 * Base for node data items that compute their value once through eval, cache it, and serialize the
 * data type and cached value to JSON.
 */
package com.vellelia.yes.bpm.extdata;

import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.common.json.JSONSerializable;

import org.json.JSONObject;

public abstract class DataItem implements JSONSerializable {
	private Object result = null;
	private boolean done = false;
	private boolean persistance = false;
	private int dataType = -1;

	public DataItem(int dataType, boolean persistance) {
		this.dataType = dataType;
		this.persistance = persistance;
	}

	protected boolean isPersistance() {
		return this.persistance;
	}

	protected Object getData(BPMContext context) throws Throwable {
		// The done flag lets eval run at most once between clears, even when it yields null.
		// fromJSON also sets done, so a restored item skips eval until it is cleared.
		if (this.result == null && !this.done) {
			this.done = true;
			this.result = this.eval(context);
		}
		return result;
	}

	protected void clear() {
		this.result = null;
		this.done = false;
	}

	protected abstract Object eval(BPMContext context) throws Throwable;

	@Override
	public JSONObject toJSON() throws Throwable {
		JSONObject json = new JSONObject();
		json.put("dataType", this.dataType);
		// Leaves out the data key when nothing is cached, and fromJSON then keeps the current
		// result.
		if (this.result != null)
			json.put("data", this.result);
		return json;
	}

	@Override
	public void fromJSON(JSONObject object) throws Throwable {
		this.dataType = object.getInt("dataType");
		if (object.has("data")) {
			this.result = object.get("data");
		}
		this.done = true;
	}
}
