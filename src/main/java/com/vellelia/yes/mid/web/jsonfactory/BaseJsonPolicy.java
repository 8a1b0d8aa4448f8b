/*
 * Adapts the model policy to JSON nodes: process hands on to impl only when the node is a JSON
 * object, so collection nodes (arrays) get no policy call.
 */
package com.vellelia.yes.mid.web.jsonfactory;

import com.vellelia.yes.mid.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.web.form.base.IModelPolicy;
import com.vellelia.yigo.view.model.IForm;

import org.json.JSONObject;

public abstract class BaseJsonPolicy<T extends AbstractModelObject> implements IModelPolicy<T> {

	public abstract void impl(IForm form, JSONObject parentObj, JSONObject jsonObj, T model, Object flag)
			throws Throwable;

	@Override
	public void process(IForm form, Object parent, Object json, T model, Object flag) throws Throwable {
		if (json instanceof JSONObject) {
			impl(form, (JSONObject) parent, (JSONObject) json, model, flag);
		}
	}
}
