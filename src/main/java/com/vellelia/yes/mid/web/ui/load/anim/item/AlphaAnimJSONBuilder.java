/*
 * Serializes an alpha animation item into the control's JSON object. The parent builder first
 * writes the shared base fields, then the start and end alpha are added as strings, each paired
 * with the default "0".
 */
package com.vellelia.yes.mid.web.ui.load.anim.item;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.ui.IRootJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.anim.AnimItemJSONBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.anim.Item.MetaAlphaAnim;
import com.vellelia.yigo.meta.form.anim.MetaAnimItem;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class AlphaAnimJSONBuilder extends AnimItemJSONBuilder {

	@Override
	public void load(VE ve, IRootJSONBuilder<AbstractMetaObject> rootJSONBuilder, JSONObject controlJSON, MetaForm form, MetaAnimItem metaObject) throws Throwable {
		super.load(ve, rootJSONBuilder, controlJSON, form, metaObject);
		// The cast throws ClassCastException if this builder is handed any animation item that is
		// not a MetaAlphaAnim.
		MetaAlphaAnim alpha = (MetaAlphaAnim) metaObject;
		// Concatenating with "" turns the value into its string form, so it is passed as text
		// alongside the string default.
		JSONHelper.writeToJSON(controlJSON, "fromAlpha", alpha.getFromAlpha() + "", "0");
		JSONHelper.writeToJSON(controlJSON, "toAlpha", alpha.getToAlpha() + "", "0");
	}
}
