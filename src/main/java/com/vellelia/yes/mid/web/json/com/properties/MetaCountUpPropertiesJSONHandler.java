/*
 * Carries two integer count-up settings to and from JSON under the keys rollingType and
 * rollingLines. toJSONImpl boxes and writes them, and fromJSONImpl reads the same keys back, so a
 * round trip keeps both values.
 */
package com.vellelia.yes.mid.web.json.com.properties;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.properties.MetaCountUpProperties;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

/**
 * Converts count-up properties; only the rolling type and the rolling line count are carried.
 */
public class MetaCountUpPropertiesJSONHandler extends BasePropertiesJSONHandler<MetaCountUpProperties> {

    @Override
    public void toJSONImpl(VE ve, MetaForm form, JSONObject props, MetaCountUpProperties properties, IJSONSerializeHook hook, String key) throws Throwable {
        // These key names must match the ones read in fromJSONImpl, or a round trip silently
        // yields 0 through optInt.
        JSONHelper.writeToJSON(props, "rollingType", Integer.valueOf(properties.getRollingType()));
        JSONHelper.writeToJSON(props, "rollingLines", Integer.valueOf(properties.getRollingLines()));
    }

    @Override
    public void fromJSONImpl(MetaCountUpProperties properties, JSONObject propertiesJSON) throws Throwable {
        // A missing key becomes 0 through optInt.
        properties.setRollingType(propertiesJSON.optInt("rollingType"));
        // optInt also accepts a numeric string, so "3" is read as 3, while any other non-number
        // gives 0.
        properties.setRollingLines(propertiesJSON.optInt("rollingLines"));
    }

    @Override
    public MetaCountUpProperties newInstance() {
        return new MetaCountUpProperties();
    }
}
