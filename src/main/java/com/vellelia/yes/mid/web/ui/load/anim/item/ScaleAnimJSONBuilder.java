/*
 * Serializes a scale animation onto the control JSON after the base builder's fields. It writes
 * the start and end scale for X and Y, followed by a pivot point given per axis as an AnimSizeType
 * name and a value. Numbers are converted to text by concatenation and paired with default "0",
 * and types default to "Absolute".
 */
package com.vellelia.yes.mid.web.ui.load.anim.item;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.ui.IRootJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.anim.AnimItemJSONBuilder;
import com.vellelia.yigo.common.def.AnimSizeType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.anim.Item.MetaScaleAnim;
import com.vellelia.yigo.meta.form.anim.MetaAnimItem;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class ScaleAnimJSONBuilder extends AnimItemJSONBuilder {

	@Override
	public void load(VE ve, IRootJSONBuilder<AbstractMetaObject> rootJSONBuilder, JSONObject controlJSON, MetaForm form, MetaAnimItem metaObject) throws Throwable {
		super.load(ve, rootJSONBuilder, controlJSON, form, metaObject);
		// Any MetaAnimItem that is not a MetaScaleAnim makes this cast throw ClassCastException.
		MetaScaleAnim scale = (MetaScaleAnim) metaObject;
		// The four scale factors are plain numbers with no type key, written as text against the
		// default "0".
		JSONHelper.writeToJSON(controlJSON, "fromX", scale.getFromX() + "", "0");
		JSONHelper.writeToJSON(controlJSON, "fromY", scale.getFromY() + "", "0");
		JSONHelper.writeToJSON(controlJSON, "toX", scale.getToX() + "", "0");
		JSONHelper.writeToJSON(controlJSON, "toY", scale.getToY() + "", "0");
		// Unlike the scale factors, each pivot coordinate has a type key beside its value key,
		// written type first and then X before Y.
		JSONHelper.writeToJSON(controlJSON, "pivotXType", AnimSizeType.toString(scale.getPivotXType()), "Absolute");
		JSONHelper.writeToJSON(controlJSON, "pivotXValue", scale.getPivotXValue() + "", "0");
		JSONHelper.writeToJSON(controlJSON, "pivotYType", AnimSizeType.toString(scale.getPivotYType()), "Absolute");
		JSONHelper.writeToJSON(controlJSON, "pivotYValue", scale.getPivotYValue() + "", "0");
	}
}
