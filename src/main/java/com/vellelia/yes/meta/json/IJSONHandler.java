/*
 * Contract for turning one metadata type into JSON and back. Writing also takes the environment,
 * the owning form and a serialization hook.
 */
package com.vellelia.yes.meta.json;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public interface IJSONHandler<T extends AbstractMetaObject> {

    public JSONObject toJSON(VE ve, MetaForm metaForm, T meta, IJSONSerializeHook hook) throws Throwable;

    public T fromJSON(JSONObject json) throws Throwable;

}
