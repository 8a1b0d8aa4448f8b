/*
 * Looks up a search box provider definition by key, first in a project's common definitions from
 * the meta factory and then in the global ones stored under the empty project key.
 */
package com.vellelia.yes.tools.scope;

import com.vellelia.yigo.meta.commondef.MetaCommonDef;
import com.vellelia.yigo.meta.commondef.MetaSearchBoxProvider;
import com.vellelia.yigo.meta.commondef.MetaSearchBoxProviderCollection;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;

public class SearchBoxProviderUtils {

	public static MetaSearchBoxProvider findSearchBoxProvider(IMetaFactory metaFactory, MetaForm metaForm, String key)
			throws Throwable {
		// Delegates to the project-key overload using the key of the form's project.
		String projectKey = metaForm.getProject().getKey();
		return findSearchBoxProvider(metaFactory, projectKey, key);
	}

	public static MetaSearchBoxProvider findSearchBoxProvider(IMetaFactory metaFactory, String projectKey,
			String key) throws Throwable {
		if (projectKey == null) {
			// A null project key means the global definitions, so the fallback below then repeats
			// the same lookup.
			projectKey = "";
		}
		MetaCommonDef metaCommonDef = metaFactory.getCommondDef(projectKey);
		MetaSearchBoxProviderCollection searchBoxProviderCollection = metaCommonDef.getSearchBoxProviderCollection();
		MetaSearchBoxProvider metaProvider = null;
		if (searchBoxProviderCollection != null) {
			metaProvider = searchBoxProviderCollection.get(key);
		}
		// 项目中未定义时，回退到全局定义中查找
		if(metaProvider==null) {
			metaCommonDef = metaFactory.getCommondDef("");
			searchBoxProviderCollection = metaCommonDef.getSearchBoxProviderCollection();
			if (searchBoxProviderCollection != null) {
				metaProvider = searchBoxProviderCollection.get(key);
			}
		}
		// Null when neither the project collection nor the global collection defines the key.
		return metaProvider;
	}

}
