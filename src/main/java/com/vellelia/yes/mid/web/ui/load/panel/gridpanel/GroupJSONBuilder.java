/*
 * Copies a grid-panel group's key, caption, expanded flag and start and end rows into the given
 * JSON object. When the group has a handle, it nests that handle under "handle" by asking the root
 * builder to build it.
 */
package com.vellelia.yes.mid.web.ui.load.panel.gridpanel;

import com.vellelia.yes.mid.web.ui.AbstractJSONBuilder;
import com.vellelia.yes.mid.web.ui.IRootJSONBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaGroup;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaHandle;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class GroupJSONBuilder extends AbstractJSONBuilder<MetaGroup> {

	@Override
	public void load(VE ve, IRootJSONBuilder<AbstractMetaObject> rootBuilder, JSONObject jo, MetaForm form,
							MetaGroup metaObject) throws Throwable {
		jo.put("key", metaObject.getKey());
		jo.put("caption", metaObject.getCaption());
		jo.put("expanded", metaObject.getExpanded());
		jo.put("startRow", metaObject.getStartRow());
		jo.put("endRow", metaObject.getEndRow());

		MetaHandle handle = metaObject.getMetaHandle();
		// With no handle the "handle" key is left out entirely, unlike the always-written array in
		// ExtraLayoutJSONBuilder.
		if (handle != null) {
			JSONObject joTemp = rootBuilder.build(ve, rootBuilder, form, handle);
			jo.put("handle", joTemp);
		}
	}
}
