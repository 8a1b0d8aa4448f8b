/*
 * Builds the status combo list for a process node each time the property editor asks for it.
 * getItemList takes the solution path from the config environment and passes it, with the node, to
 * getDataMapStatusItems. That method clears the shared items list and refills it from the first
 * status list it finds on the form's data object, then the project, then the solution. The
 * isSaveValue flag, fixed at construction, decides whether each entry stores the status value or
 * its key.
 */
package com.vellelia.yes.dev.prop.propitem;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.component.CacheForm;
import com.vellelia.yes.design.basis.cache.dataobject.CacheDataObject;
import com.vellelia.yes.design.basis.cache.project.CacheProject;
import com.vellelia.yes.design.basis.cache.project.CacheSolution;
import com.vellelia.yes.design.basis.cache.status.CacheStatus;
import com.vellelia.yes.design.basis.cache.status.CacheStatusList;
import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.IComboItemsProvider;
import com.vellelia.yes.design.basis.struct.BaseComboItem;
import com.vellelia.yes.dev.bpm.node.base.DesignBaseNode;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.bpm.process.MetaProcess;

import java.util.ArrayList;
import java.util.List;

public class StatusItem implements IComboItemsProvider<Object>{

	private List<BaseComboItem<Object>> items = new ArrayList<BaseComboItem<Object>>();
	/**
	 * When true, entries carry the status value and no blank entry is added; when false, entries
	 * carry the key and the list starts with a blank entry.
	 */
	private boolean isSaveValue = false;
	
	public StatusItem(boolean isSaveValue) {
		this.isSaveValue = isSaveValue;
	}
	
	@Override
	public List<BaseComboItem<Object>> getItemList(IConfigEnv configEnv, IPropertyObject propertyObj) {
		String solutionPath  = configEnv.getSolutionPath();
		getDataMapStatusItems(solutionPath,propertyObj);
		return items;
	}
	
	/**
	 * 获取状态下拉项
	 * @param solutionPath 解决方案路径
	 * @param propertyObject 流程节点
	 */
	private void getDataMapStatusItems(String solutionPath,IPropertyObject propertyObject){
		DesignBaseNode baseNode  = (DesignBaseNode)propertyObject;
		MetaProcess metaObject   = baseNode.getNodeUI().getMetaObject();
		String projectKey 	 	 = baseNode.getNodeUI().getListener().getProject();
		String formKey			 = metaObject.getFormKey();
		// Clearing here makes each call a full rebuild. The cast and lookups above sit outside the
		// try, so a failure there reaches the caller instead of being printed.
		this.items.clear();
		Cache cache = null;
		try {
			cache= Cache.getInstance();
			CacheDataObject metaDataObject=null;
			if(!formKey.isEmpty()){
				CacheForm form = cache.getFormList().getBy(formKey);
				if(form!=null){
					metaDataObject = form.getDataSource().getDataObject();
				}
			}
			CacheSolution cacheSolution = cache.getSolutionList().getByPath(solutionPath);
			CacheProject cacheProject   = cacheSolution.getBy(projectKey);
			/*
			 * 查找顺序依次 数据对象-项目-解决方案
			 */
			CacheStatusList  cacheStatusList=null;
			if(metaDataObject!=null){
				cacheStatusList = metaDataObject.getStatusList();
			}
			if(cacheStatusList==null){
				if(cacheProject!=null){
					cacheStatusList = cacheProject.getStatusList();
				}
			}
			if(cacheStatusList==null){
				cacheStatusList = cacheSolution.getStatusList();
			}
			if(cacheStatusList!=null){
				if(!isSaveValue){
					this.items.add(new BaseComboItem<Object>("", ""));
				}
				int size = cacheStatusList.size();
				for (int i = 0; i < size; i++) {
					CacheStatus status = cacheStatusList.get(i);
					// For a status with key A, caption Open and value 10, this branch adds (10,
					// "A,Open"), while the else branch would add ("A", "A,Open").
					if(isSaveValue){
						this.items.add(new BaseComboItem<Object>(status.getValue(), status.getKey()+","+status.getCaption()));
					}else{
						this.items.add(new BaseComboItem<Object>(status.getKey(), status.getKey()+","+status.getCaption()));
					}
				}
			}
		}catch (Throwable e) {
			// Errors are only printed, so the caller gets whatever entries were added before the
			// failure, possibly none.
			e.printStackTrace();
		}
	}

	@Override
	public boolean isEquals(Object oldObj, Object newObj) {
		return TypeConvertor.toString(oldObj).equals(TypeConvertor.toString(newObj));
	}

}
