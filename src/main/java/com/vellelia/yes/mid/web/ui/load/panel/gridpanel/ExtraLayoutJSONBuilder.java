/*
 * Turns an extra layout's group collection into a JSON array stored under "groupCollection" in the
 * given object. Each group is handed to the root builder, and the resulting objects are appended
 * in collection order.
 */
package com.vellelia.yes.mid.web.ui.load.panel.gridpanel;

import com.vellelia.yes.mid.web.ui.AbstractJSONBuilder;
import com.vellelia.yes.mid.web.ui.IRootJSONBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaExtraLayout;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaGroup;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaGroupCollection;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExtraLayoutJSONBuilder extends AbstractJSONBuilder<MetaExtraLayout> {

	@Override
	public void load(VE ve, IRootJSONBuilder<AbstractMetaObject> rootBuilder, JSONObject jo, MetaForm form,
								MetaExtraLayout metaObject) throws Throwable {
		MetaGroupCollection groupCollection = metaObject.getMetaGroupCollection();
		JSONArray jaTemp = new JSONArray();
		// A null or empty collection skips the loop, and the empty array is still written below,
		// so "groupCollection" is present in every output.
		if (groupCollection != null && groupCollection.size() > 0) {
			for (MetaGroup metaGroup : groupCollection) {
				// Passing rootBuilder along lets the group's own builder reach nested objects such
				// as its handle.
				JSONObject joTemp = rootBuilder.build(ve, rootBuilder, form, metaGroup);
				jaTemp.put(joTemp);
			}
		}
		jo.put("groupCollection", jaTemp);
	}
}
