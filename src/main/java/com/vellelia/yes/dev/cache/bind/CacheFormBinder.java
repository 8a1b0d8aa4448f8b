/*
 * Binds a designer form to its entry in the global Cache, keyed by the form's key. When no entry
 * exists, an empty CacheForm with that key is created and registered first, so the form always
 * gets a cache.
 */
package com.vellelia.yes.dev.cache.bind;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.component.CacheForm;
import com.vellelia.yes.dev.formdesign2.ui.form.DesignForm2;

/**
 * 表单cache绑定 到表单组件上
 *  
 */
public class CacheFormBinder {
	private DesignForm2 designForm = null;//只做 此一个form的
	
	public CacheFormBinder(DesignForm2 designForm) {
		super();
		this.designForm = designForm;
	}
	
	/**
	 * do form cache bind
	 */
	public void bind() {
		Cache cache=Cache.getInstance();
		CacheForm form = cache.getFormList().getBy(designForm.getKey());
		if (form == null) {
			form = new CacheForm();
			form.setKey(designForm.getKey());
			cache.getFormList().add(form);
		}
		designForm.bindCache(form);		
	}
	
}
