/*
 * Clears the view key of every form bound to a given view key, both in the form files and in the
 * design cache. The cached form keyed by viewKey is checked first, and only when its type is 3 are
 * all cached forms bound to that view key processed. Each one is loaded through the project
 * resolver, has its view key set to empty, is saved to its own resource, and then has its cache
 * entry cleared too.
 */
package com.vellelia.yes.dev.resource.action;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.component.CacheForm;
import com.vellelia.yes.design.basis.global.GlobalSetting;
import com.vellelia.yes.design.basis.meta.ResMetaFactory;
import com.vellelia.yes.meta.persist.dom.form.MetaFormLoad;
import com.vellelia.yes.meta.persist.dom.form.MetaFormSave;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.form.MetaForm;

import java.util.List;

public class AutoResetEntryViewKey {
	private String solutionPath;
	private String projectKey;
	private String viewKey;
	
	public AutoResetEntryViewKey(String solutionPath, String projectKey, String viewKey) {
		super();
		this.viewKey = viewKey;
		this.projectKey = projectKey;
		this.solutionPath = solutionPath;
	}
	
	public void doAction() throws Throwable {
		ResMetaFactory metaFactory = GlobalSetting.getMetaFactory();
		IMetaResolver projectResolver = metaFactory.getProjectResolver(this.solutionPath, this.projectKey);
		
		Cache cache = Cache.getInstance();
		CacheForm form = cache.getFormList().getBy(viewKey);
		// The type test uses the form whose own key equals viewKey; for any other type nothing is
		// changed in the files or the cache.
		if(form.getType() == 3) {
			List<CacheForm> formList = cache.getFormList().getFormsByViewKey(viewKey);
			for(CacheForm mForm : formList) {
				//取表单
				MetaFormLoad formLoad = new MetaFormLoad(2);
				formLoad.load(projectResolver, mForm.getResource());
				MetaForm metaform = (MetaForm)formLoad.getRootMetaObject();
				metaform.setViewKey("");
				//在此对MetaForm进行操作并保存
				MetaFormSave formSave = new MetaFormSave(metaform);
				formSave.save(projectResolver, mForm.getResource());
				// The cache is cleared only after that form's file was saved; if a load or save
				// throws, this form and all later ones keep their old view key.
				mForm.setViewKey("");
			}
		}
	}

}
