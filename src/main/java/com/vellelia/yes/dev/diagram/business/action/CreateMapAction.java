/*
 * Creates a new data map resource in a project and opens it in the design workspace. The
 * constructor fixes the map's identity and works out the XML path it will be saved to. doAction
 * builds the map and stamps it with the constructor's key, caption and data object keys. It then
 * writes the map to that path, registers it in the shared data map cache and gives a loaded editor
 * to the workspace. getResource returns the same path to callers.
 */
package com.vellelia.yes.dev.diagram.business.action;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.datamap.CacheDataMap;
import com.vellelia.yes.design.basis.cache.datamap.CacheDataMapList;
import com.vellelia.yes.design.basis.global.GlobalSetting;
import com.vellelia.yes.design.basis.meta.ResMetaFactory;
import com.vellelia.yes.design.basis.plugin.IPlugin;
import com.vellelia.yes.dev.DesignWorkspace;
import com.vellelia.yes.dev.plugin.ProjectEditorFactory;
import com.vellelia.yes.meta.persist.dom.datamap.MetaMapSave;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.datamap.MetaMap;
import com.vellelia.yigo.meta.datamap.source.MetaSourceTableCollection;
import com.vellelia.yigo.meta.datamap.target.MetaTargetTableCollection;
import com.vellelia.yigo.meta.solution.MetaProjectProfile;

import java.io.File;

public class CreateMapAction {
	private String key = null; //数据映射的ID
	private String caption = null; //数据映射的名称
	private DesignWorkspace workSpace = null; //design container
	private String sourceObjectKey = null;//数据映射的源数据对象ID
	private String targetObjectKey = null;//数据映射的目标数据对象ID
	private String projectKey = null;//数据映射所属项目ID
	private String solutionPath = null;//解决方案的path
	
	private String resource = null;//数据映射保存的物理路径
	
	public CreateMapAction(DesignWorkspace ws,String solutionPath,String projectKey,String key,String caption,String sourceObjectKey,String targetObjectKey){
		this.projectKey = projectKey;
		this.key = key;
		this.caption = caption;
		this.workSpace = ws;
		this.sourceObjectKey = sourceObjectKey;
		this.targetObjectKey = targetObjectKey;
		this.solutionPath = solutionPath;
		
		// The path is solutionPath/projectKey/DataMap/key.xml. For example, solutionPath "/sol",
		// projectKey "P" and key "M1" give "/sol/P/DataMap/M1.xml" where the separator is '/'.
		String p = solutionPath + File.separatorChar + projectKey;
		this.resource = p + File.separatorChar + "DataMap" + File.separatorChar + key + ".xml";
	}
	
	public void doAction(MetaMap fromDataMap) throws Throwable{
		MetaMap cloneDataMap = new MetaMap();
		MetaSourceTableCollection sourceTableCollection = new MetaSourceTableCollection();
		
		MetaTargetTableCollection targetTableCollection = new MetaTargetTableCollection();
		
		cloneDataMap.setSourceTableCollection(sourceTableCollection);
		cloneDataMap.setTargetTableCollection(targetTableCollection);
		
		// A non-null source map replaces the empty map built above, so the copy carries the
		// source's tables. The four setters below still give it the new identity and data object
		// keys.
		if(fromDataMap != null){
			cloneDataMap = (MetaMap)fromDataMap.clone();
		}
		
		cloneDataMap.setKey(this.key);
		cloneDataMap.setCaption(this.caption);
		cloneDataMap.setSrcDataObjectKey(this.sourceObjectKey);
		cloneDataMap.setTgtDataObjectKey(this.targetObjectKey);
		
		ResMetaFactory mf = GlobalSetting.getMetaFactory();
		MetaProjectProfile profile = mf.getProjectCollection(solutionPath).get(projectKey);
		IMetaResolver mr = mf.getProjectResolver(solutionPath, projectKey);
		
		IPlugin camp;
		// Nothing is saved, cached or opened unless the factory returns an editor. When it returns
		// null the method ends with no effect on disk, cache or workspace.
		if((camp=ProjectEditorFactory.getInstance(solutionPath).newEditor(projectKey, mr, resource, "Map", this.workSpace, key,false, solutionPath)) != null){
			MetaMapSave mms = new MetaMapSave(cloneDataMap);
			mms.save(mr, resource);
			
			//update cache
			CacheDataMapList dataMapList = Cache.getInstance().getDataMapList();
			CacheDataMap cacheDataMap = new CacheDataMap();
			cacheDataMap.setKey(cloneDataMap.getKey());
			cacheDataMap.setCaption(cloneDataMap.getCaption());
			cacheDataMap.setSrcDataObjectKey(cloneDataMap.getSrcDataObjectKey());
			cacheDataMap.setTgtDataObjectKey(cloneDataMap.getTgtDataObjectKey());
			cacheDataMap.setResource(this.resource);
			cacheDataMap.setProject(profile.getProject());  				
			cacheDataMap.setSolutionPath(solutionPath);
			dataMapList.add(cacheDataMap);
			
			// Loading runs only after the save and the cache update, so the file at resource has
			// been written by then.
			camp.load();

			this.workSpace.getEditorContainer().addPlugin(camp);
		}
	}
	
	public String getResource(){
		return this.resource;
	}
}
