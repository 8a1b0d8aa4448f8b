/*
 * Converts one layout row to JSON by writing its height as text, and back by parsing that text
 * with DefSize.parse. Height is the only property handled, so the round trip relies on toString
 * output being accepted by parse.
 */
package com.vellelia.yes.mid.web.json.layout;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutRow;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaLayoutRowJSONHandler extends AbstractJSONHandler<MetaLayoutRow> {

	@Override
	public void toJSONImpl(VE ve, MetaForm form, JSONObject targetJSON, MetaLayoutRow obj, IJSONSerializeHook hook) throws Throwable {
		MetaLayoutRow o = obj;
		DefSize height = o.getHeight();
		// A null height writes no "height" key at all.
		if (height != null) {
			JSONHelper.writeToJSON(targetJSON, "height", height.toString(), "");
		}
	}

	@Override
	public void fromJSONImpl(MetaLayoutRow o, JSONObject sourceJSON) throws Throwable {
		MetaLayoutRow obj = o;
		// When the key is missing or its text is empty, parsing is skipped and the row keeps its
		// current height.
		String heightStr = sourceJSON.optString("height");
		if (heightStr != null && !heightStr.isEmpty()) {
			obj.setHeight(DefSize.parse(heightStr));
		}
	}

	@Override
	public MetaLayoutRow newInstance() {
		return new MetaLayoutRow();
	}

}
