/*
 * Serializes a block model for the mobile web client by writing the block's key into the JSON
 * object under "key", with the empty string as the helper's default.
 */
package com.vellelia.yes.mid.mobile.web.jsonfactory.policy;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.mobile.web.form.Block;
import com.vellelia.yes.mid.mobile.web.jsonfactory.BaseJsonPolicy;
import com.vellelia.yigo.view.model.IForm;

import org.json.JSONObject;

public class BlockJsonPolicy extends BaseJsonPolicy<Block> {

	@Override
	public void impl(IForm form, JSONObject parentObj, JSONObject jsonObj,
			Block model, Object flag) {
		JSONHelper.writeToJSON(jsonObj, "key", model.getKey(), "");
	}

}
