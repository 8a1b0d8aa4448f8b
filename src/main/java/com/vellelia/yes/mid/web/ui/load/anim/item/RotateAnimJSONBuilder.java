/*
 * Serializes a rotate animation into the control JSON after the base fields: the start and end
 * degrees, then a pivot for each axis given as a size type and a value. Types are written by their
 * AnimSizeType string name with default "Absolute", and numbers as text via string concatenation
 * with default "0".
 */
package com.vellelia.yes.mid.web.ui.load.anim.item;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.ui.IRootJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.anim.AnimItemJSONBuilder;
import com.vellelia.yigo.common.def.AnimSizeType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.anim.Item.MetaRotateAnim;
import com.vellelia.yigo.meta.form.anim.MetaAnimItem;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class RotateAnimJSONBuilder extends AnimItemJSONBuilder {

	@Override
	public void load(VE ve, IRootJSONBuilder<AbstractMetaObject> rootJSONBuilder, JSONObject controlJSON, MetaForm form, MetaAnimItem metaObject) throws Throwable {
		super.load(ve, rootJSONBuilder, controlJSON, form, metaObject);
		// The cast throws ClassCastException if the item is not a MetaRotateAnim.
		MetaRotateAnim rotate = (MetaRotateAnim) metaObject;
		JSONHelper.writeToJSON(controlJSON, "fromDegrees", rotate.getFromDegrees() + "", "0");
		JSONHelper.writeToJSON(controlJSON, "toDegrees", rotate.getToDegrees() + "", "0");
		// Each pivot axis is written as a pair of keys, the type followed by its value, and the Y
		// axis below repeats the X pattern.
		JSONHelper.writeToJSON(controlJSON, "pivotXType", AnimSizeType.toString(rotate.getPivotXType()), "Absolute");
		JSONHelper.writeToJSON(controlJSON, "pivotXValue", rotate.getPivotXValue() + "", "0");
		JSONHelper.writeToJSON(controlJSON, "pivotYType", AnimSizeType.toString(rotate.getPivotYType()), "Absolute");
		JSONHelper.writeToJSON(controlJSON, "pivotYValue", rotate.getPivotYValue() + "", "0");
	}
}
