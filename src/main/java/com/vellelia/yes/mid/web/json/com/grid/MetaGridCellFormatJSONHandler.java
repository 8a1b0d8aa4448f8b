/*
 * Converts a grid cell format to and from JSON: toJSONImpl writes two alignment integers and four
 * border booleans under fixed keys, and fromJSONImpl reads the same six keys back through the opt
 * getters. Neither direction calls a base class, and the two methods share no state.
 */
package com.vellelia.yes.mid.web.json.com.grid;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCellFormat;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

/**
 * Serializes the alignment and the four border flags of a grid cell format.
 */
public class MetaGridCellFormatJSONHandler extends AbstractJSONHandler<MetaGridCellFormat> {

	/**
	 * The ve, plugin and hook arguments are not used, so the output depends only on obj.
	 */
	@Override
	public void toJSONImpl(VE ve, MetaForm plugin, JSONObject retJson, MetaGridCellFormat obj, IJSONSerializeHook hook) throws Throwable {
		// These six keys are the ones fromJSONImpl reads, so renaming a key means changing both
		// methods.
		JSONHelper.writeToJSON(retJson, "hAlign", obj.getHAlign());
		JSONHelper.writeToJSON(retJson, "vAlign", obj.getVAlign());
		JSONHelper.writeToJSON(retJson, "leftBorder", obj.isLeftBorder());
		JSONHelper.writeToJSON(retJson, "rightBorder", obj.isRightBorder());
		JSONHelper.writeToJSON(retJson, "topBorder", obj.isTopBorder());
		JSONHelper.writeToJSON(retJson, "bottomBorder", obj.isBottomBorder());
	}

	@Override
	public MetaGridCellFormat newInstance() {
		return new MetaGridCellFormat();
	}

	@Override
	public void fromJSONImpl(MetaGridCellFormat obj, JSONObject jsonObject) throws Throwable {
		// Absent alignments read as 0 and absent border flags read as false, so a partial object
		// clears the other settings.
		obj.setHAlign(jsonObject.optInt("hAlign"));
		obj.setVAlign(jsonObject.optInt("vAlign"));
		// A border value that is not a boolean also reads as false through optBoolean.
		obj.setLeftBorder(jsonObject.optBoolean("leftBorder"));
		obj.setRightBorder(jsonObject.optBoolean("rightBorder"));
		obj.setTopBorder(jsonObject.optBoolean("topBorder"));
		obj.setBottomBorder(jsonObject.optBoolean("bottomBorder"));
	}

}
