/*
 * Keeps the global design Cache in step with form and data-object definitions and with designer
 * components. The update methods evict a cached entry by key and have DesignMetaFormScanLoad or
 * DesignMetaDataObjectScanLoad load it again, either from a file path or from a parsed Document.
 * The component methods bind CacheComponent objects to designer components, hang them under a
 * parent CacheForm or CacheComponent, and detach them again. Every method works on the one static
 * Cache instance.
 */
package com.vellelia.yes.dev.cache;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.CacheDataSource;
import com.vellelia.yes.design.basis.cache.component.CacheComponent;
import com.vellelia.yes.design.basis.cache.component.CacheForm;
import com.vellelia.yes.design.basis.cache.dataobject.CacheDataObject;
import com.vellelia.yes.dev.cache.bind.ICacheBindable;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.scan.DesignMetaDataObjectScanLoad;
import com.vellelia.yes.dev.scan.DesignMetaFormScanLoad;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.solution.MetaProject;

import javafx.beans.property.SimpleStringProperty;

import org.w3c.dom.Document;

/**
 * 缓存管理类。<br>
 * 
 *  
 */
public class CacheManager {
	/**
	 * Fetched once when the class loads; every method here reads and changes this same instance.
	 */
	private static Cache cache = Cache.getInstance();//全局单例
	
	public static void updateCacheFormByXmlFile(IMetaResolver resolver, String formKey, String solutionPath) throws Exception {
		// Removing the entry first returns the old form, whose resource path and project drive the
		// reload below. Its data object is dropped too, so no stale copy stays cached.
		CacheForm cacheform = cache.getFormList().remove(formKey);
		if (cacheform != null && cacheform.getDataSource() != null) {
			CacheDataObject dataObjectCache = cacheform.getDataSource().getDataObject();
			cache.getDataObjectList().remove(dataObjectCache);
		}
		// A key that is not cached has no path or project to reload from, so nothing is reloaded.
		if (cacheform == null) {
			return;
		}
		String formPath = cacheform.getResource();
		DesignMetaFormScanLoad df = new DesignMetaFormScanLoad(resolver, solutionPath, cacheform == null ? null : cacheform.getProject(), null);
		df.loadMetaData(null, "", formPath, "");
	}
	
	/**
	 * The caller supplies the path and project, so the form is reloaded even when the key was not
	 * cached. Its data object is not evicted.
	 */
	public static void updateCacheFormByXmlFile(IMetaResolver resolver, String formPath, String formKey, MetaProject project, String solutionPath) throws Exception {
		cache.getFormList().remove(formKey);
		DesignMetaFormScanLoad df = new DesignMetaFormScanLoad(resolver, solutionPath, project, null);
		df.loadMetaData(null, "", formPath, "");
	}
	
	/**
	 * removeBy both drops and returns the entry. An unknown key means nothing is reloaded, since
	 * the path and project come from the old entry.
	 */
	public static void updateCacheDataObjectByXmlFile(IMetaResolver resolver, String dataObjectKey, String solutionPath) throws Exception {
		CacheDataObject cacheDataObject = cache.getDataObjectList().removeBy(dataObjectKey);
		if (cacheDataObject != null) {
			String dataObjectPath = cacheDataObject.getResource();
			DesignMetaDataObjectScanLoad dd = new DesignMetaDataObjectScanLoad(resolver,solutionPath, cacheDataObject.getProject(), null);
			dd.loadMetaData(null, "", dataObjectPath, "");
		}
	}
	
	/**
	 * Reloads a form from an in-memory Document. Its data object is evicted only when the data
	 * source has no refKey and the data object's primary type is not 1; otherwise the cached data
	 * object is kept.
	 */
	public static void updateCacheFormByXmlFile(IMetaResolver resolver, Document doc, String formKey, MetaProject project, String formPath, String solutionPath) {
		CacheForm cacheform = cache.getFormList().getBy(formKey);
		if(cacheform != null){
			CacheDataSource dataSource = cacheform.getDataSource();
			String refKey = dataSource.getRefKey();
			if((refKey == null || refKey.isEmpty()) && dataSource.getDataObject() != null){
				String dataObjectKey = dataSource.getDataObject().getKey();
				if(dataSource.getDataObject().getPrimaryType()!=1){
					cache.getDataObjectList().removeBy(dataObjectKey);
				}
			}
		}
		cache.getFormList().remove(formKey);
		DesignMetaFormScanLoad df = new DesignMetaFormScanLoad(resolver, solutionPath, project, null);
		df.loadCacheFormByDocument(doc, formPath);
	}
	
	public static void updateCacheDataObjectByXmlFile(IMetaResolver resolver, Document doc, String dataObjectKey, String dataObjectPath, MetaProject project, String solutionPath) throws Exception {
		cache.getDataObjectList().removeBy(dataObjectKey);
		DesignMetaDataObjectScanLoad dd = new DesignMetaDataObjectScanLoad(resolver, solutionPath, project, null);
		dd.loadCacheDataObjectByDocument(doc, dataObjectPath);
	}
	
	/**
	 * 根据组件删除缓存的组件对象
	 * @param formKey
	 * @param dc
	 */
	public static void deleteComponent(String formKey, BaseDesignComponent2 dc){
		// A null component, or a form key that is missing from the cache, leaves the cache
		// unchanged.
		if(dc == null){
			return;
		}
		CacheForm form = cache.getFormList().getBy(formKey);
		if(form!=null){
			form.removeComponentBy(dc.getKey());
		}
	}
	
	/**
	 * 新建组件缓存
	 * @param formKey
	 * @param dc
	 */
	public static void newComponent(String formKey, BaseDesignComponent2 dc){
		if(dc == null){
			return;
		}
		CacheForm form = cache.getFormList().getBy(formKey);
		if(form!=null){
			CacheComponent comc;
			// A component that already carries a cache keeps that object; otherwise a new entry is
			// built from its key, caption and type.
			Object cc = dc.getCache();
			if(cc!=null){
				comc = (CacheComponent)cc;
			}else{
				comc = new CacheComponent(dc.getKey(), dc.getCaption(), dc.getComponentType());
			}
			// Repeated calls never add the same entry twice, but binding and setting the parent
			// still run every time.
			if(!form.getChildren().contains(comc)){
				form.addComponent(comc);
			}
			dc.bindCache(comc);
			comc.setParent(form);
		}
	}
	
	/**
	 * 根据组件名 设置此组件的缓存 到parent的缓存中
	 * @param comp
	 * @param parent
	 */
	@SuppressWarnings("unchecked")
	public static void bindComponentCache(ICacheBindable comp, ICacheBindable parent) {
		String key=comp.getKey();
		if (StringUtil.isBlankOrNull(key)){
			return;
		}
		// If the parent has no cache, comp is left unbound; otherwise it gets whatever the
		// parent's cache holds under the key.
		CacheComponent comCacheParent=(CacheComponent)parent.getCache();
		if (comCacheParent != null) {
			CacheComponent comCache=comCacheParent.getComponentBy(key);
			comp.bindCache(comCache);
		}
	}
	
	/**
	 * 为新的组件 新建空的 缓存
	 * @param comp
	 * @param parent
	 */
	@SuppressWarnings("unchecked")
	public static void bindEmptyComponentCache(ICacheBindable comp, ICacheBindable parent){
		//parent cache中组件非事先放入，则新建一个空的compCache
		CacheComponent cache = new CacheComponent();
		bindComponentCache(comp, parent, cache);
	}
	
	/**
	 * 为新的组件 绑定cache 到parent 的 cache中
	 * @param comp
	 * @param parent
	 * @param cache
	 */
	@SuppressWarnings("unchecked")
	public static void bindComponentCache(ICacheBindable comp, ICacheBindable parent, CacheComponent cache) {
		// The parent must already have a cache, because it is cast and added to without a null
		// check.
		comp.bindCache(cache);
		CacheComponent comCacheParent = (CacheComponent)parent.getCache();
		comCacheParent.addComponent(cache);
	}
	
	/**
	 * key caption 全局缓存中的相关key caption变化时，相关组件缓存统统跟着变化
	 * @param keyProp
	 * @param caption
	 * @param component
	 */
	public static void bindKeyAndCaptionChange(SimpleStringProperty keyProp,SimpleStringProperty caption,CacheComponent component){
		// Each listener copies both values, so changing either property updates key and caption
		// together. With a null component the listeners do nothing.
		keyProp.addListener(o -> {
			if(component!=null){
				component.setKey(keyProp.get());
				component.setCaption(caption.get());
			}
		});
		caption.addListener(o -> {
			if(component!=null){
				component.setKey(keyProp.get());
				component.setCaption(caption.get());
			}
		});
	}
	
	/**
	 * 从其parent的缓存中移除自身缓存
	 * @param bindableComp
	 */
	@SuppressWarnings("unchecked")
	public static void removeComponentCache(ICacheBindable bindableComp){
		// No cache, or a cache with no parent, means there is nothing to remove.
		CacheComponent comCache=(CacheComponent)bindableComp.getCache();
		if (comCache != null) {
			if (comCache.getParent() != null){
				comCache.getParent().remove(comCache);
			}
		}
	}
	
	public static void updateComponent(String formKey, String componentKey, String propertyName, Object value) {
		
	}
}
