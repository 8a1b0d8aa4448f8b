/*
 * Copies a label's icon, single-line flag, line-break mode, maximum line count and expand caption
 * to JSON and reads the same keys back onto the target.
 */
package com.vellelia.yes.mid.web.json.com.properties;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.properties.MetaLabelProperties;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaLabelPropertiesJSONHandler extends BasePropertiesJSONHandler<MetaLabelProperties> {

    @Override
    public void toJSONImpl(VE ve, MetaForm metaForm, JSONObject json, MetaLabelProperties target, IJSONSerializeHook hook, String dataSource) throws Throwable {
    	JSONHelper.writeToJSON(json, "icon", target.getIcon());
    	JSONHelper.writeToJSON(json, "singleLine", Boolean.valueOf(target.isSingleLine()));
    	// The line-break mode is stored under "lineBreakType", not under a name that matches its
    	// getter, so fromJSONImpl must read that same key.
    	JSONHelper.writeToJSON(json, "lineBreakType", Integer.valueOf(target.getLineBreakMode()));
    	JSONHelper.writeToJSON(json, "maxLines", Integer.valueOf(target.getMaxLines()));
    	JSONHelper.writeToJSON(json, "expandCaption", target.getExpandCaption());
    }

    @Override
    public void fromJSONImpl(MetaLabelProperties target, JSONObject json) throws Throwable {
    	// Every key is read with an opt method, so a missing key writes "", false or 0 into the
    	// target instead of leaving its previous value.
    	target.setIcon(json.optString("icon"));
    	target.setSingleLine(json.optBoolean("singleLine"));
    	target.setLineBreakMode(json.optInt("lineBreakType"));
    	target.setMaxLines(json.optInt("maxLines"));
    	target.setExpandCaption(json.optString("expandCaption"));
    }

	@Override
	public MetaLabelProperties newInstance() {
		return new MetaLabelProperties();
	}
    
}
