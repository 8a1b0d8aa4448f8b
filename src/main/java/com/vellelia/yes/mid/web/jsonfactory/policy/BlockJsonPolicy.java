/*
 * Serializes a Block by writing its key into the JSON object under "key", passing "" as the
 * fallback argument; the form, parent object and flag are not read.
 */
package com.vellelia.yes.mid.web.jsonfactory.policy;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.form.Block;
import com.vellelia.yes.mid.web.jsonfactory.BaseJsonPolicy;
import com.vellelia.yigo.view.model.IForm;

import org.json.JSONObject;

public class BlockJsonPolicy extends BaseJsonPolicy<Block> {

	@Override
	public void impl(IForm form, JSONObject parentObj, JSONObject jsonObj, Block model, Object flag) {
		JSONHelper.writeToJSON(jsonObj, "key", model.getKey(), "");
	}

}
