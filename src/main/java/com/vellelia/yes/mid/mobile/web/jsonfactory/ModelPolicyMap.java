/*
 * Builds a lookup from tag names to policies out of rows in which every element but the last is a
 * name and the last is the policy those names share. For example, a row {"a", "b", p} maps both
 * "a" and "b" to p. A null table gives an empty map.
 */
package com.vellelia.yes.mid.mobile.web.jsonfactory;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.mobile.web.form.base.IModelPolicy;
import com.vellelia.yes.mid.mobile.web.form.base.IModelPolicyMap;

public class ModelPolicyMap implements IModelPolicyMap {

	private StringHashMap<IModelPolicy<AbstractModelObject>> modelPolicyMap;

	public ModelPolicyMap(Object[][] policys) {
		super();
		this.modelPolicyMap = new StringHashMap<IModelPolicy<AbstractModelObject>>();
		int length = (policys == null) ? 0 : policys.length;
		for (int i = 0; i < length; i++) {
			Object[] line = policys[i];
			// A row of length one holds only a policy and registers no name.
			int nameCount = line.length - 1;
			@SuppressWarnings("unchecked")
			IModelPolicy<AbstractModelObject> impl = (IModelPolicy<AbstractModelObject>) line[nameCount];
			for (int j = 0; j < nameCount; j++) {
				String name = (String) line[j];
				this.modelPolicyMap.put(name, impl);
			}
		}
	}

	@Override
	public IModelPolicy<AbstractModelObject> getPolicy(String tagName) {
		return this.modelPolicyMap.get(tagName);
	}
}
