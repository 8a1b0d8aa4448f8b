/*
 * Adds search-box settings to the JSON built by the base component policy. The provider key,
 * formula key and dependency go into the nested metaObj. When a provider definition is found for
 * the provider key, its pop config key is written on the outer object.
 */
package com.vellelia.yes.mid.web.jsonfactory.policy.component.control;

import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yes.mid.web.form.component.control.SearchBox;
import com.vellelia.yes.mid.web.jsonfactory.BaseComponentJsonPolicy;
import com.vellelia.yes.tools.scope.SearchBoxProviderUtils;
import com.vellelia.yigo.meta.commondef.MetaSearchBoxProvider;
import com.vellelia.yigo.view.model.IForm;

import org.json.JSONObject;

public class SearchBoxJsonPolicy extends BaseComponentJsonPolicy {

	@Override
	public void impl(IForm form, JSONObject parentObj, JSONObject jsonObj, BaseComponent component, Object flag) throws Throwable {
		super.impl(form, parentObj, jsonObj, component, flag);
		
		// getJSONObject throws if no "metaObj" entry exists, so this read must come after the base
		// call.
		JSONObject metaObj = jsonObj.getJSONObject("metaObj");
		
		SearchBox searchBox = (SearchBox) component;
		metaObj.put("providerKey", searchBox.getProviderKey());
		metaObj.put("providerFormulaKey", searchBox.getProviderFormulaKey());
		metaObj.put("providerDependency", searchBox.getProviderDependency());
		
		MetaSearchBoxProvider metaProvider = SearchBoxProviderUtils.findSearchBoxProvider(form.getVE().getMetaFactory(), form.getMetaForm(), searchBox.getProviderKey());
		// If no provider matches the key, popConfigKey is simply left off the JSON.
		if(metaProvider != null){
			jsonObj.put("popConfigKey", metaProvider.getPopConfigKey());
		}
		
	}

}
