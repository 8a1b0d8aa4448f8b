/*
 * One split entry: a DefSize and a lock flag, which toJSON writes into a JSONObject for
 * SplitPanel.getChildrenSizes.
 */
package com.vellelia.yes.mid.mobile.web.form.component.panel;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yigo.common.def.DefSize;

import org.json.JSONObject;

public class SplitSize {

	private DefSize size;
	private boolean isLock = false;

	public void setSize(DefSize size) {
		this.size = size;
	}

	public DefSize getSize() {
		return this.size;
	}

	public void setLock(boolean isLock) {
		this.isLock = isLock;
	}

	public boolean isLock() {
		return this.isLock;
	}

	// Size type 0 is written as a number, 1 as text
	public JSONObject toJSON() throws Throwable {
		JSONObject jsonObj = new JSONObject();

		// A size must be set first, because its type is read here. Only types 0 and 1 write a
		// size, 0 as a number and 1 as text; any other type writes only the lock flag.
		if (this.size.getSizeType() == 0)
			JSONHelper.writeToJSON(jsonObj, "size", this.size.getSize(), 0);
		else if (this.size.getSizeType() == 1) {
			JSONHelper.writeToJSON(jsonObj, "size", this.size.toString(), "0");
		}
		
		JSONHelper.writeToJSON(jsonObj, "lock", this.isLock, false);
		return jsonObj;
	}

	public boolean needPreLoad() {
		return true;
	}
}
