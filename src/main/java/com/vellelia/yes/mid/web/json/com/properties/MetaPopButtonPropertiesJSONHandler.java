/*
 * Adds pop-up button settings on top of the button handler. The parent first writes or reads the
 * common button keys, then a location code and an optional root component are handled. The root is
 * converted through the shared component builder on the way out and unbuilt on the way in, so the
 * pop-up's whole component tree travels inside this button's JSON.
 */
package com.vellelia.yes.mid.web.json.com.properties;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yes.mid.web.json.JSONHandlerUtil;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.properties.MetaButtonProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaPopButtonProperties;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaPopButtonPropertiesJSONHandler extends MetaButtonPropertiesJSONHandler {

    @Override
    public void toJSONImpl(VE ve, MetaForm metaForm, JSONObject json, MetaButtonProperties target, IJSONSerializeHook hook, String dataSource) throws Throwable {
        super.toJSONImpl(ve, metaForm, json, target, hook, dataSource);
        // The cast assumes a pop button properties object, which newInstance provides when
        // reading.
        MetaPopButtonProperties properties = (MetaPopButtonProperties)target;
        JSONHelper.writeToJSON(json, "location", Integer.valueOf(properties.getLocation()));
        MetaComponent root = properties.getRoot();
        // A button without a root writes no "root" key, and when reading, fromJSONImpl then leaves
        // the root unset.
        if (root != null) {
    		JSONHelper.writeToJSON(json, "root", JSONHandlerUtil.build(ve, hook, metaForm, root));
        }
    }

    @Override
    public void fromJSONImpl(MetaButtonProperties target, JSONObject json) throws Throwable {
        super.fromJSONImpl(target, json);
        MetaPopButtonProperties properties = (MetaPopButtonProperties)target;
        // A missing "location" sets 0.
        properties.setLocation(json.optInt("location"));
        JSONObject rootJson = json.optJSONObject("root");
        if (rootJson != null) {
        	properties.setRoot(JSONHandlerUtil.unbuild(rootJson));
        }
    }

	@Override
	public MetaButtonProperties newInstance() {
		return new MetaPopButtonProperties();
	}
}
