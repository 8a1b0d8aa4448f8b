/*
 * Builds the tree of language string tables under the context ResFold. Each directory becomes a
 * nested ResFold under its parent. A file gets a tree item only when its profile is tagged
 * StringTable and its name contains a language key from the solution's language configuration. No
 * profile list or duplicate check is kept.
 */
package com.vellelia.yes.design.basis.meta;

import com.vellelia.yes.meta.persist.dom.solution.MetaI18NScanLoad;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.solution.MetaLangConfig;
import com.vellelia.yigo.meta.solution.MetaProject;
import com.vellelia.yigo.meta.solution.MetaSolution;
import com.vellelia.yigo.meta.strings.MetaStringTable;

import org.json.JSONObject;

final class ResI18NScanLoad extends MetaI18NScanLoad {

	private ResMetaFactory factory;
	MetaSolution solution;

	/**
	 * Builds from a ResSolution with no factory or project, keeping the MetaSolution that supplies
	 * the language configuration.
	 */
	ResI18NScanLoad(ResSolution solution, MetaStringTable i18ngroup, IMetaResolver resolver, Object context) {
		this(null, i18ngroup, resolver, null, context, solution.getSolution());
	}

	ResI18NScanLoad(ResMetaFactory factory, MetaStringTable metaList,
			IMetaResolver metaResolver, MetaProject metaProject,
			Object context, MetaSolution solution) {
		super(metaList, metaResolver, metaProject, context);
		this.factory = factory;
		this.solution = solution;
	}

	@Override
	protected Object loadFolder(Object context, String suff, String resource)
			throws Throwable {
		ResFold parentFold = (ResFold) context;
		ResFold lastFold = new ResFold(suff);
		lastFold.setResource(resource);
		parentFold.addItem(lastFold);
		return lastFold;
	}

	@Override
	public void loadMetaData(Object parent, String suff, String resource,
			String fileName) throws Exception {
		JSONObject json = resolver.readProfile(resource, 0);
		if (json == null) {
			return;
		}
		String keyName = json.optString("TagName");
		boolean isLang = false;
		MetaLangConfig langConfig = this.solution.getLangConfig();
		// Without a language configuration, no file counts as a language file, so nothing is
		// added.
		if(langConfig != null) {
			for(int i = 0; i < langConfig.size(); i++) {
				String key = langConfig.get(i).getKey();
				// The match is a substring test: with a configured key zh, a file named
				// Strings_zh.xml matches, and so does any name containing those letters anywhere.
				if(fileName.contains(key)) {
					isLang = true;
					break;
				}
			}
		}
		
		if(isLang && "StringTable".equals(keyName)) {
			// The file name serves as both key and caption of the tree item.
			ResItem item = new ResItem(fileName,fileName,3);
			item.setResource(resource);
			((ResFold)parent).addItem(item);
		}
	}

	@Override
	protected Object getRoot() {
		return this.context;
	}

}
