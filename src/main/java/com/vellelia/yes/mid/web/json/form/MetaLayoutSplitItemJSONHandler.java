/*
 * Converts a split-layout item by adding an optional "size" field to the inherited key handling.
 * The size is written as a DefSize object and read back by parsing, with DefSize.parse, the string
 * found under the same key.
 */
package com.vellelia.yes.mid.web.json.form;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutSplitItem;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaLayoutSplitItemJSONHandler extends MetaLayoutItemJSONHandler<MetaLayoutSplitItem>{

	@Override
	public void toJSONImpl(VE ve, MetaForm form, JSONObject jsonObject,
			MetaLayoutSplitItem metaObject, IJSONSerializeHook hook) throws Throwable {
		super.toJSONImpl(ve, form, jsonObject, metaObject, hook);
		DefSize size = metaObject.getSize();
		// An unset size produces no "size" entry at all.
		if (size != null) {
			JSONHelper.writeToJSON(jsonObject, "size", size);
		}
	}

	@Override
	public void fromJSONImpl(MetaLayoutSplitItem metaObject, JSONObject jsonObject) throws Throwable {
		super.fromJSONImpl(metaObject, jsonObject);
		// The local is named heightStr but holds the "size" value; an empty or absent entry leaves
		// the current size unchanged.
		String heightStr = jsonObject.optString("size");
		if (heightStr != null && (!heightStr.isEmpty())) {
			metaObject.setSize(DefSize.parse(heightStr));
		}
	}
	
	@Override
	public MetaLayoutSplitItem newInstance() {
		return new MetaLayoutSplitItem();
	}
}
