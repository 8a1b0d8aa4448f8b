/*
 * Converts a component layout's key and child layout items to and from JSON. On the way out, the
 * items are built as one array by JSONHandlerUtil. On the way in, each array entry's "tagName"
 * selects the concrete item class, and the entry is rebuilt as that class and appended to the
 * layout.
 */
package com.vellelia.yes.meta.json.form;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yes.mid.web.json.JSONHandlerUtil;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.view.layout.MetaComponentLayout;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutDirection;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutFlowIndex;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutItem;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutRowIndex;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutSpan;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutSplitItem;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutTabItem;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutWizardItem;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLinearItem;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Declared abstract, so only concrete subclasses of this handler can be instantiated.
 */
public abstract class MetaComponentLayoutJSONHandler extends AbstractJSONHandler<MetaComponentLayout<? extends MetaLayoutItem>> {

	@Override
	public void toJSONImpl(VE ve, MetaForm form, JSONObject jsonObject, MetaComponentLayout<? extends MetaLayoutItem> element, IJSONSerializeHook hook) throws Throwable {
		JSONHelper.writeToJSON(jsonObject, "key", element.getKey());
		// The layout type is written here but never read back in fromJSONImpl.
		JSONHelper.writeToJSON(jsonObject, "type", element.getLayoutType());

		JSONArray jsonItems = JSONHandlerUtil.buildKeyWithKeyCollection(ve, hook, form, element);
		JSONHelper.writeToJSON(jsonObject, "items", jsonItems);
	}

	@Override
	public void fromJSONImpl(MetaComponentLayout<? extends MetaLayoutItem> element, JSONObject jsonObject) throws Throwable {
		element.setKey(jsonObject.optString("key"));
		// Without an "items" array, the layout's existing children are left as they are. With one,
		// items are appended in array order.
		JSONArray jsonArray = jsonObject.optJSONArray("items");
		if (jsonArray != null) {
			int size = jsonArray.length();
			for (int i = 0; i < size; i++) {
				JSONObject childJSON = jsonArray.optJSONObject(i);
				// The tag name decides the class passed to unbuild. The item is added through a
				// raw MetaComponentLayout cast because a wildcard-typed layout cannot accept an
				// add of a concrete item type.
				String tagName = childJSON.optString("tagName");
				((MetaComponentLayout) element).add(JSONHandlerUtil.unbuild(clazz(tagName), childJSON));
			}
		}
	}

	/**
	 * Maps a tag name to its layout item class, for example "LayoutSpan" to MetaLayoutSpan.class.
	 * Any tag not among the eight cases returns null, including one that differs only in letter
	 * case.
	 */
	public Class<? extends MetaLayoutItem> clazz(String tagName) {
		Class<? extends MetaLayoutItem> clazz = null;
		switch (tagName) {
			case "LayoutDirection":
				clazz = MetaLayoutDirection.class;
				break;
			case "LayoutFlowIndex":
				clazz = MetaLayoutFlowIndex.class;
				break;
			case "LayoutRowIndex":
				clazz = MetaLayoutRowIndex.class;
				break;
			case "LayoutSpan":
				clazz = MetaLayoutSpan.class;
				break;
			case "LayoutSplitItem":
				clazz = MetaLayoutSplitItem.class;
				break;
			case "LayoutTabItem":
				clazz = MetaLayoutTabItem.class;
				break;
			case "LayoutWizardItem":
				clazz = MetaLayoutWizardItem.class;
				break;
			case "LinearItem":
				clazz = MetaLinearItem.class;
				break;
		}
		return clazz;
	}
}
