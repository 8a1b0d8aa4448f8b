/*
 * Plugs the field-less properties type into the base properties handler. Serializing adds no keys,
 * deserializing reads none, and newInstance is the only method that produces anything.
 */
package com.vellelia.yes.mid.web.json.com.properties;

import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.properties.MetaEmptyProperties;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

/**
 * Handler for properties with no fields: both directions leave the JSON and the object untouched.
 */
public class MetaEmptyPropertiesJSONHandler extends BasePropertiesJSONHandler<MetaEmptyProperties> {
    /**
     * Writes nothing, so the JSON object keeps only the keys it already held.
     */
    @Override
    public void toJSONImpl(VE ve, MetaForm metaForm, JSONObject jsonObject, MetaEmptyProperties metaEmptyProperties, IJSONSerializeHook ijsonSerializeHook, String s) throws Throwable {
    }

    /**
     * Reads no keys, so any content in the JSON is ignored.
     */
    @Override
    public void fromJSONImpl(MetaEmptyProperties metaEmptyProperties, JSONObject jsonObject) throws Throwable {
    }

    @Override
    public MetaEmptyProperties newInstance() {
        // Each call returns a separate new object.
        return new MetaEmptyProperties();
    }
}
