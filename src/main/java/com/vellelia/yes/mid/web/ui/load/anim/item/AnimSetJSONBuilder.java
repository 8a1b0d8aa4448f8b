/*
 * Serializes an animation set. The parent builder writes the common fields and the
 * share-interpolator flag is added. Each child item is then handed back to the root builder, and
 * the results are collected, in list order, into an "items" array.
 */
package com.vellelia.yes.mid.web.ui.load.anim.item;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.ui.IRootJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.anim.AnimItemJSONBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.anim.Item.MetaAnimSet;
import com.vellelia.yigo.meta.form.anim.MetaAnimItem;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONArray;
import org.json.JSONObject;

public class AnimSetJSONBuilder extends AnimItemJSONBuilder {

	@Override
	public void load(VE ve, IRootJSONBuilder<AbstractMetaObject> rootJSONBuilder, JSONObject controlJSON, MetaForm form, MetaAnimItem metaObject) throws Throwable {

		super.load(ve, rootJSONBuilder, controlJSON, form, metaObject);
		MetaAnimSet set = (MetaAnimSet) metaObject;

		JSONHelper.writeToJSON(controlJSON, "shareInterpolator", set.isShareInterpolator(), false);

		// A null or empty item list leaves the "items" key out entirely rather than writing an
		// empty array.
		if (set.getItems() != null && set.getItems().size() > 0) {

			JSONArray list = new JSONArray();

			for (int i = 0; i < set.getItems().size(); i++) {
				// The same root builder is passed along, so a child that is itself a set or a
				// layout animation builds its own children through this same path.
				JSONObject animJSON = rootJSONBuilder.build(ve, rootJSONBuilder, form, set.getItems().get(i));
				list.put(animJSON);
			}

			controlJSON.put("items", list);

		}
	}
}
