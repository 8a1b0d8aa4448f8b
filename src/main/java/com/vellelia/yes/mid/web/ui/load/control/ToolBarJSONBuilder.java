/*
 * Adds the toolbar's isDefault setting to the JSON that the base component builder already
 * produced for it.
 */
package com.vellelia.yes.mid.web.ui.load.control;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.ui.IRootJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.BaseComponentJSONBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.bar.MetaToolBar;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class ToolBarJSONBuilder extends BaseComponentJSONBuilder<MetaToolBar> {

	@Override
	public JSONObject getMetaJSON(VE ve, IRootJSONBuilder<AbstractMetaObject> builder, MetaForm form, MetaToolBar obj) throws Throwable {
		JSONObject res = super.getMetaJSON(ve, builder, form, obj);
		// Unlike most flags in these builders, the value is passed without unboxing and with true
		// rather than false as the last argument.
		JSONHelper.writeToJSON(res, "isDefault", obj.getIsDefault(), true);
		return res;
	}

}
