package com.vellelia.yes.mid.web.ui;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

/**
 * Base of the web UI JSON builders: build makes the JSON object of a meta object and has load fill it.
 */
public abstract class AbstractJSONBuilder<T extends AbstractMetaObject> implements IJSONBuilder<T> {

	/**
	 * A fresh object per call, so load always starts from an empty JSONObject; the form and meta
	 * object are passed through untouched.
	 */
	public JSONObject build(VE ve, IRootJSONBuilder<AbstractMetaObject> rootBuilder, MetaForm metaForm, T metaObject) throws Throwable {
		JSONObject json = new JSONObject();
		load(ve, rootBuilder, json, metaForm, metaObject);
		return json;
	}

	/** Writes the meta object's properties (and its children, through the root builder) into json. */
	public abstract void load(VE ve, IRootJSONBuilder<AbstractMetaObject> rootBuilder, JSONObject json, MetaForm metaForm, T metaObject) throws Throwable;
}
