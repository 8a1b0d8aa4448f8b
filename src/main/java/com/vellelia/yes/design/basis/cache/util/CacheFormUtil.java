/*
 * Removes forms from the shared Cache and lists a cached form's children as key and caption pairs.
 * Deleting a form also deletes the data object its data source carries, unless that data source
 * names a ref key or the object's primary type is 1; finalUpdate is a no-op.
 */
package com.vellelia.yes.design.basis.cache.util;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.CacheDataSource;
import com.vellelia.yes.design.basis.cache.component.CacheComponent;
import com.vellelia.yes.design.basis.cache.component.CacheForm;
import com.vellelia.yes.design.basis.cache.component.CacheFormList;
import com.vellelia.yes.design.basis.cache.dataobject.CacheDataObject;
import com.vellelia.yes.design.basis.cache.dataobject.CacheDataObjectList;
import com.vellelia.yes.design.basis.prop.base.KeyCaptionPair;
import com.vellelia.yigo.meta.form.MetaForm;

import java.util.ArrayList;
import java.util.List;

public class CacheFormUtil {

	public static void delete(String key) {
		Cache cache = Cache.getInstance();
		
		CacheFormList cacheFormList = cache.getFormList();
		CacheForm cacheForm = cacheFormList.remove(key);
		
		if (cacheForm != null) {
			CacheDataSource cacheDataSource = cacheForm.getDataSource();
			
			if(cacheDataSource != null){
				String refObjectKey = cacheDataSource.getRefKey();
				
				// Only with a null or empty ref key is the data source's own data object
				// considered; a non-empty ref key such as "X" leaves the data object list
				// untouched.
				if (refObjectKey == null || refObjectKey.isEmpty()) {
					CacheDataObject cacheDataObject = cacheDataSource.getDataObject();
					
					if(cacheDataObject != null) {
						if (cacheDataObject.getPrimaryType() != 1) {
							CacheDataObjectList cacheDataObjectList = cache.getDataObjectList();
							cacheDataObjectList.removeBy(cacheDataObject.getKey());
						}
					}
				}
			}
		}
	}
	
	public static void finalUpdate(MetaForm metaForm) {
		// Do nothing
	}
	
	public static ArrayList<KeyCaptionPair> getKeyCaptionPair(String formKey) {
		ArrayList<KeyCaptionPair> pairs = new ArrayList<>();
		
		Cache cache = Cache.getInstance();
		CacheFormList cacheFormList = cache.getFormList();
		CacheForm cacheForm = cacheFormList.getBy(formKey);
		List<CacheComponent> cacheComponents = cacheForm.getChildren();
		
		// Pairs follow the order of getChildren; the loop does not descend into nested components.
		for (int i = 0; i < cacheComponents.size(); i++) {
			CacheComponent child = cacheComponents.get(i);
			pairs.add(new KeyCaptionPair(child.getKey(), child.getCaption()));
		}
		
		return pairs;
	}

}
