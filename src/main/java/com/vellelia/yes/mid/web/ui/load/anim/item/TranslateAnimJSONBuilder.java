/*
 * Serializes a translate animation onto the control JSON after the base fields. Each of the four
 * coordinates (start X, start Y, end X and end Y) is written as two keys. The first holds its
 * AnimSizeType name, defaulting to "Absolute", and the second its value as text, defaulting to
 * "0".
 */
package com.vellelia.yes.mid.web.ui.load.anim.item;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.ui.IRootJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.anim.AnimItemJSONBuilder;
import com.vellelia.yigo.common.def.AnimSizeType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.anim.Item.MetaTranslateAnim;
import com.vellelia.yigo.meta.form.anim.MetaAnimItem;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class TranslateAnimJSONBuilder extends AnimItemJSONBuilder {

	@Override
	public void load(VE ve, IRootJSONBuilder<AbstractMetaObject> rootJSONBuilder, JSONObject controlJSON, MetaForm form, MetaAnimItem metaObject) throws Throwable {
		super.load(ve, rootJSONBuilder, controlJSON, form, metaObject);
		// The cast throws ClassCastException when the item is not a MetaTranslateAnim.
		MetaTranslateAnim trans = (MetaTranslateAnim) metaObject;
		// Keys follow the pattern from/to plus X/Y plus Type or Value, written type first for each
		// coordinate, so the eight keys below differ only in prefix and axis.
		JSONHelper.writeToJSON(controlJSON, "fromXType", AnimSizeType.toString(trans.getFromXType()), "Absolute");
		JSONHelper.writeToJSON(controlJSON, "fromXValue", trans.getFromXValue() + "", "0");
		JSONHelper.writeToJSON(controlJSON, "fromYType", AnimSizeType.toString(trans.getFromYType()), "Absolute");
		JSONHelper.writeToJSON(controlJSON, "fromYValue", trans.getFromYValue() + "", "0");
		JSONHelper.writeToJSON(controlJSON, "toXType", AnimSizeType.toString(trans.getToXType()), "Absolute");
		JSONHelper.writeToJSON(controlJSON, "toXValue", trans.getToXValue() + "", "0");
		JSONHelper.writeToJSON(controlJSON, "toYType", AnimSizeType.toString(trans.getToYType()), "Absolute");
		JSONHelper.writeToJSON(controlJSON, "toYValue", trans.getToYValue() + "", "0");
	}
}
