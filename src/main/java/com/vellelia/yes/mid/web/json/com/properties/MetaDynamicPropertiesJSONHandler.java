/*
 * Converts dynamic-control properties to and from JSON. Two keys round-trip: "typeFormula" and
 * "typeDependency". The depend fields never enter the JSON. They are only reported to the
 * serialize hook as relations of the form key, so fromJSONImpl has nothing from which to restore
 * them.
 */
package com.vellelia.yes.mid.web.json.com.properties;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaDynamicProperties;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaDynamicPropertiesJSONHandler extends BasePropertiesJSONHandler<MetaDynamicProperties> {
    /**
     * The last step writes nothing into jsonObject: getDependFields goes straight to the hook's
     * addRelations under s.
     */
    @Override
    public void toJSONImpl(VE ve, MetaForm metaForm, JSONObject jsonObject, MetaDynamicProperties properties, IJSONSerializeHook jsonSerializeHook, String s) throws Throwable {
        // typeFormula
        JSONHelper.writeToJSON(jsonObject, "typeFormula", properties.getTypeFormula());
        // typeDependency
        JSONHelper.writeToJSON(jsonObject, "typeDependency", properties.getTypeDependency());
        // dependFields
        jsonSerializeHook.addRelations(s, properties.getDependFields());
    }

    /**
     * Missing keys read back as "", per org.json's optString, and do not leave the old values in
     * place.
     */
    @Override
    public void fromJSONImpl(MetaDynamicProperties properties, JSONObject jsonObject) throws Throwable {
        // typeFormula
        properties.setTypeFormula(jsonObject.optString("typeFormula"));
        // typeDependency
        properties.setTypeDependency(jsonObject.optString("typeDependency"));
    }

    @Override
    public MetaDynamicProperties newInstance() {
        return new MetaDynamicProperties();
    }
}
