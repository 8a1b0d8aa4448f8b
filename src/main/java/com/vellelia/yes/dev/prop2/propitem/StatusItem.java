/*
 * Lists the status choices for a process state node in the BPM designer. The constructor takes the
 * MetaProcess from the DesignState's node UI. Each call resolves a status list by falling back
 * from the data object behind the process's form, to the given project, to the whole solution. It
 * then fills the shared list with a blank entry plus one pair per status.
 */
package com.vellelia.yes.dev.prop2.propitem;

import com.vellelia.yes.dev.bpm.node.ui.DesignState;
import com.vellelia.yes.dev.cache.Cache;
import com.vellelia.yes.dev.cache.component.CacheForm;
import com.vellelia.yes.dev.cache.dataobject.CacheDataObject;
import com.vellelia.yes.dev.cache.project.CacheProject;
import com.vellelia.yes.dev.cache.project.CacheSolution;
import com.vellelia.yes.design.basis.cache.status.CacheStatus;
import com.vellelia.yes.dev.cache.status.CacheStatusList;
import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.KeyCaptionPair;
import com.vellelia.yigo.meta.bpm.process.MetaProcess;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class StatusItem extends IPropertyItem {
	private ObservableList<KeyCaptionPair> items = FXCollections.observableArrayList();
	private String projectKey = "";
	private MetaProcess metaProcess = null;
	
	public StatusItem(String projectKey, IPropertyObject obj) {
		// The object must be a DesignState. The process meta is captured once here, so every later
		// call reads the form key from this same process.
		DesignState designState = (DesignState) obj;
		metaProcess = designState.getNodeUI().getMetaObject(); 
		this.projectKey = projectKey;
	}
	
	public ObservableList<KeyCaptionPair> getItemList(IPropertyObject propObj) {
		getDataMapStatusItems();
		return items;
	}
	
	private void getDataMapStatusItems() {
		// The form key is read before clearing. An empty key skips the form lookup and starts the
		// fallback at the project.
		String formKey = metaProcess.getFormKey();
		items.clear();
		
		try{
			Cache cache = Cache.getInstance();
			CacheDataObject cacheDataObject = null;
			if(!formKey.isEmpty()) {
				CacheForm cacheForm = cache.getFormList().getBy(formKey);
				if (cacheForm!= null){
					cacheDataObject = cacheForm.getDataSource().getDataObject();
				}
			}
			
			CacheSolution cacheSolution = cache.getSolution();
			CacheProject cacheProject = cacheSolution.getBy(projectKey);
			
			CacheStatusList cacheStatusList = null;
			if (cacheDataObject != null) {
				cacheStatusList = cacheDataObject.getStatusList();
			}
			// Example: if the form's data object has no status list but project P has one, P's
			// list is used; if P is not found either, the solution's list is used.
			if (cacheStatusList == null && cacheProject != null) {
				cacheStatusList = cacheProject.getStatusList();
			}
			if (cacheStatusList == null) {
				cacheStatusList = cacheSolution.getStatusList();
			}
			if (cacheStatusList != null) {
				// The blank first entry lets the status be left empty. Captions read as key,
				// comma, caption; for example, key 10 with caption New shows '10,New'.
				items.add(new KeyCaptionPair("", ""));
				int size = cacheStatusList.size();
				for(int i = 0; i < size; i++) {
					CacheStatus cacheStatus = cacheStatusList.get(i);
					items.add(new KeyCaptionPair(cacheStatus.getKey(), cacheStatus.getKey()+","+ cacheStatus.getCaption())); //$NON-NLS-1$
				}
			}
		}catch (Throwable e) {
			// Any failure, including a null met along the cache lookups, is printed. The list then
			// holds whatever entries were added before the failure.
			e.printStackTrace();
		}
	}

}
