/*
 * Converts a MetaUICalcExpr to and from JSON as three string properties, description,
 * defaultFormulaValue and target, written and read under the same names.
 */
package com.vellelia.yes.mid.web.json.form;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaUICalcExpr;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaUICalcExprJSONHandler extends AbstractJSONHandler<MetaUICalcExpr> {

	@Override
	public MetaUICalcExpr newInstance() {
		return new MetaUICalcExpr();
	}

	@Override
	public void toJSONImpl(VE ve, MetaForm form, JSONObject jdata, MetaUICalcExpr obj, IJSONSerializeHook hook) throws Throwable {
		JSONHelper.writeToJSON(jdata, "description", obj.getDescription());
		JSONHelper.writeToJSON(jdata, "defaultFormulaValue", obj.getDefaultFormulaValue());
		JSONHelper.writeToJSON(jdata, "target", obj.getTarget());
	}

	@Override
	public void fromJSONImpl(MetaUICalcExpr obj, JSONObject jdata) throws Throwable {
		// optString never returns null when no default is given, so each missing property is
		// stored as an empty string.
		obj.setDescription(jdata.optString("description"));
		obj.setDefaultFormulaValue(jdata.optString("defaultFormulaValue"));
		obj.setTarget(jdata.optString("target"));
	}
}
