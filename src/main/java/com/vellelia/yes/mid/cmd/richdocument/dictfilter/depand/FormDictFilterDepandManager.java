/*
 * Keeps one lazily built FormDictFilterDepand per form key for the whole process, shared through a
 * singleton. The static initializer registers the singleton for metadata change events.
 * changeMetaForm drops the entry for the changed form, so the next getAllDictFilterDepand call
 * rebuilds it from the new metadata.
 */
package com.vellelia.yes.mid.cmd.richdocument.dictfilter.depand;

import com.vellelia.erp.metaobjectchange.IMetaObjectChangeListener;
import com.vellelia.erp.metaobjectchange.MetaObjectChange;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FormDictFilterDepandManager implements IMetaObjectChangeListener {
	private static final FormDictFilterDepandManager instance = new FormDictFilterDepandManager();
	static {
		MetaObjectChange.register(instance);
	}
	
	private Map<String, FormDictFilterDepand> depandCache = new ConcurrentHashMap<String, FormDictFilterDepand>();
	
	private FormDictFilterDepandManager() {
		
	}
	
	/**
	 * Double-checked under the map lock so one form is built only once; reads outside the lock go
	 * to a concurrent map.
	 */
	public FormDictFilterDepand getAllDictFilterDepand(MetaForm metaForm, IMetaFactory metaFactory) throws Throwable{
		String formKey = metaForm.getKey();
		FormDictFilterDepand cached = depandCache.get(formKey);
		if(cached == null) {
			synchronized (depandCache) {
				cached = depandCache.get(formKey);
				if(cached == null) {
					FormDictFilterDepand ddf = new FormDictFilterDepand(metaForm, metaFactory);
					// init runs before put, so other threads never read a half-analysed entry from
					// the map. If init throws, nothing is cached and the next call tries again.
					ddf.init();
					depandCache.put(formKey, ddf);
					return ddf;
				}
			}
		}
		return cached;
	}

	@Override
	public void changeMetaAll() {
		
	}

	@Override
	public void changeMetaDataObject(MetaDataObject dataObject) throws Throwable {
		
	}

	@Override
	public void changeMetaForm(MetaForm dataObject) throws Throwable {
		// Only form changes evict entries; the other two change callbacks leave the cache as it
		// is.
		depandCache.remove(dataObject.getKey());
	}
	
	public static FormDictFilterDepandManager getInstance() {
		return instance;
	}

}
