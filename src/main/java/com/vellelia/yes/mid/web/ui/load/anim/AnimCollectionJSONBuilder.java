/*
 * Turns an animation collection into a JSON array by handing each animation back to the root
 * builder, then stores that array under "animCollection" on the object being filled.
 */
package com.vellelia.yes.mid.web.ui.load.anim;

import com.vellelia.yes.mid.web.ui.AbstractJSONBuilder;
import com.vellelia.yes.mid.web.ui.IRootJSONBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.anim.MetaAnimCollection;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONArray;
import org.json.JSONObject;

public class AnimCollectionJSONBuilder extends AbstractJSONBuilder<MetaAnimCollection> {

	@Override
	public void load(VE ve, IRootJSONBuilder<AbstractMetaObject> jsonBuilder, JSONObject json, MetaForm rootMeta,
			MetaAnimCollection meta) throws Throwable {
		// An empty collection writes nothing, so the key is absent rather than holding an empty
		// array.
		if (meta.size() > 0) {
			JSONArray animCollectionJSON = new JSONArray();
			for (int i = 0; i < meta.size(); i++) {
				animCollectionJSON.put(jsonBuilder.build(ve, jsonBuilder, rootMeta, meta.get(i)));
			}
			json.put("animCollection", animCollectionJSON);
		}
	}

}
