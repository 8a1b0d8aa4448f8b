/*
 * Serializes a layout animation after the base fields are written. The order enum is written by
 * its string name with default "Normal", and the delay as text with default "0". The single
 * wrapped animation item, if present, is built through the root builder and nested under "item".
 */
package com.vellelia.yes.mid.web.ui.load.anim.item;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.ui.IRootJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.anim.AnimItemJSONBuilder;
import com.vellelia.yigo.common.def.LayoutAnimOrderType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.anim.Item.MetaLayoutAnim;
import com.vellelia.yigo.meta.form.anim.MetaAnimItem;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class LayoutAnimJSONBuilder extends AnimItemJSONBuilder {

	@Override
	public void load(VE ve, IRootJSONBuilder<AbstractMetaObject> rootJSONBuilder, JSONObject controlJSON, MetaForm form, MetaAnimItem metaObject) throws Throwable {
		super.load(ve, rootJSONBuilder, controlJSON, form, metaObject);
		// The cast throws ClassCastException for any item that is not a MetaLayoutAnim.
		MetaLayoutAnim layoutAnim = (MetaLayoutAnim) metaObject;
		JSONHelper.writeToJSON(controlJSON, "order", LayoutAnimOrderType.toString(layoutAnim.getOrder()), "Normal");
		JSONHelper.writeToJSON(controlJSON, "delay", layoutAnim.getDelay() + "", "0");
		// Without a wrapped item the "item" key is not written at all, so readers must treat it as
		// optional.
		if (layoutAnim.getItem() != null) {
			// Building the child through rootJSONBuilder lets a wrapped set or layout animation
			// recurse into its own children.
			JSONObject animJSON = rootJSONBuilder.build(ve, rootJSONBuilder, form, layoutAnim.getItem());
			controlJSON.put("item", animJSON);
		}
	}
}
