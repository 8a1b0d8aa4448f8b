/*
 * Serializes a search box for the mobile client by copying the provider key, the provider formula
 * key and the provider dependency into metaObj. It then looks up the matching provider definition
 * and, when one is found, adds that provider's pop config key.
 */
package com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.control;

import com.vellelia.yes.mid.mobile.web.form.component.BaseComponent;
import com.vellelia.yes.mid.mobile.web.form.component.control.SearchBox;
import com.vellelia.yes.mid.mobile.web.jsonfactory.BaseComponentJsonPolicy;
import com.vellelia.yes.tools.scope.SearchBoxProviderUtils;
import com.vellelia.yigo.meta.commondef.MetaSearchBoxProvider;
import com.vellelia.yigo.view.model.IForm;

import org.json.JSONObject;

public class SearchBoxJsonPolicy extends BaseComponentJsonPolicy
{
	@Override
	public void impl(IForm form, JSONObject parentObj, JSONObject jsonObj, BaseComponent component, Object flag)
			throws Throwable
	{
		// Must run before the reads below, because getJSONObject("metaObj") throws JSONException
		// when no such object has been stored in jsonObj.
		super.impl(form, parentObj, jsonObj, component, flag);

		// 设置metaObj
		JSONObject metaObj = jsonObj.getJSONObject("metaObj");
		SearchBox searchBox = (SearchBox) component;
		metaObj.put("providerKey", searchBox.getProviderKey());
		metaObj.put("providerFormulaKey", searchBox.getProviderFormulaKey());
		metaObj.put("providerDependency", searchBox.getProviderDependency());

		// The provider is resolved through the form's meta factory and meta form by the provider
		// key. popConfigKey goes on jsonObj rather than metaObj, and it is left out when no
		// provider matches.
		MetaSearchBoxProvider metaProvider = SearchBoxProviderUtils.findSearchBoxProvider(form.getVE().getMetaFactory(), form.getMetaForm(), searchBox.getProviderKey());
		if (metaProvider != null)
			jsonObj.put("popConfigKey", metaProvider.getPopConfigKey());
	}
}
