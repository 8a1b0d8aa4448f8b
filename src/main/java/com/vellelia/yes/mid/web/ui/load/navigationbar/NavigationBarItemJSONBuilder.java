/*
 * Serializes one navigation bar item into the given JSON object. Its key, caption and location are
 * written as strings. When it has a root, a nested object is added, produced by the shared root
 * builder, so the root's content is converted by whichever builder handles that root's type.
 */
package com.vellelia.yes.mid.web.ui.load.navigationbar;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.ui.AbstractJSONBuilder;
import com.vellelia.yes.mid.web.ui.IRootJSONBuilder;
import com.vellelia.yigo.common.def.BarItemLocation;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaNavigationBarItem;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class NavigationBarItemJSONBuilder extends AbstractJSONBuilder<MetaNavigationBarItem> {
	
	@Override
	public void load(VE ve, IRootJSONBuilder<AbstractMetaObject> rootBuilder, JSONObject jsonObj, MetaForm metaForm,MetaNavigationBarItem obj) throws Throwable {
		JSONHelper.writeToJSON(jsonObj, "key", obj.getKey(), "");
		JSONHelper.writeToJSON(jsonObj, "caption", obj.getCaption(), "");
		JSONHelper.writeToJSON(jsonObj, "location", BarItemLocation.toString(obj.getLocation()), "");
		// Without a root, the "root" key is not written at all.
		if(null!=obj.getRoot())
			jsonObj.put("root", rootBuilder.build(ve, rootBuilder, metaForm, obj.getRoot()));
		
	}

}
