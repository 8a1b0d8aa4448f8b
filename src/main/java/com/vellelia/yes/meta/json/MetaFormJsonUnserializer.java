/*
 * Rebuilds a MetaForm from JSON by passing the object to a new MetaFormJSONHandler on each call.
 */
package com.vellelia.yes.meta.json;

import com.vellelia.yigo.meta.form.MetaForm;

import org.json.JSONObject;

public class MetaFormJsonUnserializer {

    public MetaForm unserialize(JSONObject o) throws Throwable {
        MetaFormJSONHandler handler = new MetaFormJSONHandler();
        MetaForm metaForm = handler.fromJSON(o);
        return metaForm;
    }
}
