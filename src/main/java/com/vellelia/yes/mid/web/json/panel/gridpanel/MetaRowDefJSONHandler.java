/*
 * Maps one grid row's height between a DefSize and its JSON string, writing it only when it is set
 * and reading it back with DefSize.parse.
 */
package com.vellelia.yes.mid.web.json.panel.gridpanel;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaRowDef;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaRowDefJSONHandler extends AbstractJSONHandler<MetaRowDef> {

	@Override
	public void toJSONImpl(VE ve, MetaForm metaForm, JSONObject jsonObj, MetaRowDef metaObj, IJSONSerializeHook jsonSerializeHook) throws Throwable {
		DefSize height = metaObj.getHeight();
		if (height != null) {
			JSONHelper.writeToJSON(jsonObj, "height", height.toString(), "");
		}
	}

	@Override
	public void fromJSONImpl(MetaRowDef metaObj, JSONObject jsonObj) throws Throwable {
		String height = jsonObj.optString("height");
		// optString yields "" for a missing key, so a missing height and an empty height both fall
		// through to the adaptive default below.
		if (height != null && !height.isEmpty()) {
			metaObj.setHeight(DefSize.parse(height));
		} else {
			//负数，表示高度自适应
			metaObj.setHeight(new DefSize(-1, 0));
		}
	}

	@Override
	public MetaRowDef newInstance() {
		return new MetaRowDef();
	}

}
