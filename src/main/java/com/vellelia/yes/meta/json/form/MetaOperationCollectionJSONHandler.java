/*
 * Converts an operation collection, a keyed group of operations and nested collections, to and
 * from JSON. toJSONImpl writes the collection's own properties and then hands each child to
 * JSONHandlerUtil.build to fill an items array. fromJSONImpl reads the same keys back and rebuilds
 * each child through JSONHandlerUtil.unbuild, choosing the child type from the shape of its JSON.
 * The key names written and read must stay paired for a round trip to work.
 */
package com.vellelia.yes.meta.json.form;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yes.mid.web.json.JSONHandlerUtil;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.KeyPairCompositeObject;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.commondef.MetaOperation;
import com.vellelia.yigo.meta.commondef.MetaOperationCollection;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.tools.ve.VE;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class MetaOperationCollectionJSONHandler extends AbstractJSONHandler<MetaOperationCollection> {

	@Override
	public void fromJSONImpl(MetaOperationCollection meta, JSONObject json) throws Throwable {
		// optString returns an empty string for a missing key, so absent properties are set to ""
		// rather than left untouched.
		meta.setKey(json.optString("key"));
		meta.setCaption(json.optString("caption"));
		meta.setVisible(json.optString("visibleCnt"));
		meta.setVisibleDependency(json.optString("visibleDependency"));
		meta.setEnable(json.optString("enableCnt"));
		meta.setEnableDependency(json.optString("enableDependency"));
		String s = json.optString("action");
		if (s != null) {
			MetaBaseScript action = new MetaBaseScript("Action");
			action.setContent(s);
			meta.setAction(action);
		}
		meta.setIcon(json.optString("icon"));
		meta.setSelfDisable(json.optBoolean("selfDisable"));
		meta.setCssClass(json.optString("cssClass"));
		
		// A collection without an items array keeps only its own properties, and no children are
		// added.
		JSONArray array = json.optJSONArray("items");
		if (array == null) {
			return;
		}
		int size = array.length();
		for (int i = 0; i < size; i++) {
			// getJSONObject throws if an array element is not a JSON object, which aborts the
			// whole read.
			JSONObject subOptObj = array.getJSONObject(i);
			// entries with their own items are nested collections
			if (subOptObj.has("items")) {
				meta.add((KeyPairCompositeObject) JSONHandlerUtil.unbuild(MetaOperationCollection.class, subOptObj));
			} else {
				// Anything without items becomes an operation; MetaOperationJSONHandler writes no
				// items key, so its output is read back here as an operation.
				meta.add((KeyPairCompositeObject) JSONHandlerUtil.unbuild(MetaOperation.class, subOptObj));
			}
		}
	}

	@Override
	public void toJSONImpl(VE ve, MetaForm metaForm, JSONObject json, MetaOperationCollection meta, IJSONSerializeHook hook) throws Throwable {
		JSONHelper.writeToJSON(json, "key", meta.getKey());
		// The written caption is what the hook returns for the "Opt" group and this collection's
		// key, with the stored caption passed as the last argument, so the JSON may carry a
		// caption different from the metadata.
		String caption = hook.getString("Opt", "", meta.getKey(), meta.getCaption());
		JSONHelper.writeToJSON(json, "caption", caption);
		JSONHelper.writeToJSON(json, "visibleCnt", meta.getVisible());
		JSONHelper.writeToJSON(json, "visibleDependency", meta.getVisibleDependency());
		JSONHelper.writeToJSON(json, "enableCnt", meta.getEnable());
		JSONHelper.writeToJSON(json, "enableDependency", meta.getEnableDependency());
		MetaBaseScript action = meta.getAction();
		if (action != null) {
			// The script text is trimmed, so leading and trailing whitespace does not survive a
			// round trip.
			JSONHelper.writeToJSON(json, "action", action.getContent().trim());
		}
		JSONHelper.writeToJSON(json, "icon", meta.getIcon());
		JSONHelper.writeToJSON(json, "selfDisable", meta.isSelfDisable());
		JSONHelper.writeToJSON(json, "cssClass", meta.getCssClass());

		JSONArray array = new JSONArray();
		Iterator<KeyPairCompositeObject> it = meta.iterator();
		while (it.hasNext()) {
			// Children are written in iterator order, which is the order fromJSONImpl adds them
			// back in.
			JSONObject o = JSONHandlerUtil.build(ve, hook, metaForm, (AbstractMetaObject) it.next());
			array.put(o);
		}
		JSONHelper.writeToJSON(json, "items", array);
	}

	@Override
	public MetaOperationCollection newInstance() {
		return new MetaOperationCollection();
	}
}
