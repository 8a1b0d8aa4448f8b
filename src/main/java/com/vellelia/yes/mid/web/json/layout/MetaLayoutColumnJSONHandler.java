/*
 * Converts one layout column to JSON by writing its width as text, and back by parsing that text
 * with DefSize.parse. Width is the only property handled, so the round trip relies on toString
 * output being accepted by parse.
 */
package com.vellelia.yes.mid.web.json.layout;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutColumn;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaLayoutColumnJSONHandler extends AbstractJSONHandler<MetaLayoutColumn> {

	@Override
	public void toJSONImpl(VE ve, MetaForm form, JSONObject targetJSON, MetaLayoutColumn obj, IJSONSerializeHook hook) throws Throwable {
		MetaLayoutColumn o = obj;
		DefSize width = o.getWidth();
		// A null width writes no "width" key at all.
		if (width != null) {
			JSONHelper.writeToJSON(targetJSON, "width", width.toString(), "");
		}
	}

	@Override
	public void fromJSONImpl(MetaLayoutColumn o, JSONObject sourceJSON) throws Throwable {
		MetaLayoutColumn obj = o;
		// When the key is missing or its text is empty, parsing is skipped and the column keeps
		// its current width.
		String widthStr = sourceJSON.optString("width");
		if (widthStr != null && !widthStr.isEmpty()) {
			obj.setWidth(DefSize.parse(widthStr));
		}
	}

	@Override
	public MetaLayoutColumn newInstance() {
		return new MetaLayoutColumn();
	}

}
