/*
 * Carries a grid row's height between its DefSize form and a JSON string, writing it only when set
 * and restoring a fixed default when absent.
 */
package com.vellelia.yes.meta.json.panel.gridpanel;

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
	public void toJSONImpl(VE ve, MetaForm form, JSONObject jsonObject, MetaRowDef object, IJSONSerializeHook serializehook) throws Throwable {
		DefSize size = object.getHeight();
		// A null height leaves the key out entirely, which the reader below handles like an empty
		// value.
		if (size != null) {
			JSONHelper.writeToJSON(jsonObject, "height", size.toString(), "");
		}
	}

	@Override
	public void fromJSONImpl(MetaRowDef object, JSONObject jsonObject) throws Throwable {
		String height = jsonObject.optString("height");
		if (height != null && !height.isEmpty()) {
			object.setHeight(DefSize.parse(height));
		} else {
			// An absent or empty height falls back to DefSize(-1, 0) rather than null, so this
			// branch never leaves the height unset.
			object.setHeight(new DefSize(-1, 0));
		}
	}

	@Override
	public MetaRowDef newInstance() {
		return new MetaRowDef();
	}

}
