/*
 * Serializes a form's model tree to JSON by walking it from a root model object, with this factory
 * passed as the environment. Subclasses supply the map from tag name to policy; the constructor
 * fetches it once and getPolicy reads it. prepare creates the node for each model: an array for a
 * collection, an object otherwise. That node goes under the model's name in an object parent or is
 * appended to an array parent.
 */
package com.vellelia.yes.mid.mobile.web.jsonfactory;

import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.mobile.web.form.base.IModelEnv;
import com.vellelia.yes.mid.mobile.web.form.base.IModelPolicy;
import com.vellelia.yes.mid.mobile.web.form.base.IModelPolicyMap;
import com.vellelia.yigo.view.model.IForm;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class AbstractJsonFactory implements IModelEnv {

	private AbstractModelObject root = null;
	private IModelPolicyMap policyMap = null;
	private IForm form = null;

	public AbstractJsonFactory(IForm form, AbstractModelObject root) {
		super();
		this.root = root;
		this.form = form;
		// getPolicyMap runs inside this constructor, before subclass field initializers, so
		// implementations must not rely on their own instance fields.
		this.policyMap = this.getPolicyMap();
	}

	@Override
	public IForm getForm() {
		return this.form;
	}

	public abstract IModelPolicyMap getPolicyMap();

	@Override
	public IModelPolicy<AbstractModelObject> getPolicy(String tagName) {
		return this.policyMap.getPolicy(tagName);
	}

	public JSONObject toJSON() throws Throwable {
		JSONObject result = new JSONObject();
		save(result);
		return result;
	}

	private void save(JSONObject json) throws Throwable {
		this.root.traversal(this, null, json, 1);
	}

	@Override
	public Object prepare(AbstractModelObject model, Object node) {
		Object result = null;
		if (model.isCollection()) {
			JSONArray childNode = new JSONArray();
			if (node instanceof JSONObject) {
				((JSONObject) node).put(model.getNameInParent(), childNode);
			} else if (node instanceof JSONArray) {
				((JSONArray) node).put(childNode);
			}
			result = childNode;
		} else {
			JSONObject childNode = new JSONObject();
			if (node instanceof JSONObject) {
				((JSONObject) node).put(model.getNameInParent(), childNode);
			} else if (node instanceof JSONArray) {
				((JSONArray) node).put(childNode);
			}
			result = childNode;
		}
		return result;
	}
}
