/*
 * Adds the process that a BPM graph control refers to onto the base component JSON. The base
 * builder's JSON is produced first, then four fields read from the control's properties object are
 * added to it.
 */
package com.vellelia.yes.mid.web.ui.load.control;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.ui.IRootJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.BaseComponentJSONBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.MetaBPMGraph;
import com.vellelia.yigo.meta.form.component.control.properties.MetaBPMGraphProperties;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class BPMGraphJSONBuilder extends BaseComponentJSONBuilder<MetaBPMGraph>{

	@Override
	public JSONObject getMetaJSON(VE ve, IRootJSONBuilder<AbstractMetaObject> rootBuilder, MetaForm meta, MetaBPMGraph target)
			throws Throwable {
		JSONObject json = super.getMetaJSON(ve, rootBuilder, meta, target);
		MetaBPMGraphProperties properties = target.getProperties();

		// Each of the four process fields goes through JSONHelper with an empty string as the
		// default argument.
		JSONHelper.writeToJSON(json, "processPath", properties.getProcessPath(), "");
		JSONHelper.writeToJSON(json, "processKey", properties.getProcessKey(), "");
		JSONHelper.writeToJSON(json, "processVer", properties.getProcessVer(), "");
		JSONHelper.writeToJSON(json, "OID", properties.getOID(), "");
		
		return json;
	}

	

}
