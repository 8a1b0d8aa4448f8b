/*
 * Contract for converting one metadata object of a form into JSON; build also receives the root
 * builder and the enclosing form.
 */
package com.vellelia.yes.mid.web.ui;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public interface IJSONBuilder<T extends AbstractMetaObject> {

    public JSONObject build(VE ve, IRootJSONBuilder<AbstractMetaObject> rootBuilder, MetaForm metaForm, T metaObject) throws Throwable;
}
