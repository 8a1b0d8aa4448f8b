/*
 * Creates a new data migration resource in a project and opens it in the design workspace. The
 * constructor stores the migration's identity and computes its XML path. doAction builds the
 * migration, either by copying a given one or by starting from empty source and target table
 * collections, and applies the stored key, caption and data object keys. It then saves the
 * migration to that path, adds a matching entry to the shared migration cache, loads the editor
 * and adds it to the workspace's editor container. getResource exposes the same path.
 */
package com.vellelia.yes.dev.diagram.business.action;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.datamigration.CacheDataMigration;
import com.vellelia.yes.design.basis.cache.datamigration.CacheDataMigrationList;
import com.vellelia.yes.design.basis.global.GlobalSetting;
import com.vellelia.yes.design.basis.meta.ResMetaFactory;
import com.vellelia.yes.design.basis.plugin.IPlugin;
import com.vellelia.yes.dev.DesignWorkspace;
import com.vellelia.yes.dev.plugin.ProjectEditorFactory;
import com.vellelia.yes.meta.persist.dom.datamigration.MetaDataMigrationSave;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.datamigration.MetaDMSourceTableCollection;
import com.vellelia.yigo.meta.datamigration.MetaDMTargetTableCollection;
import com.vellelia.yigo.meta.datamigration.MetaDataMigration;
import com.vellelia.yigo.meta.solution.MetaProjectProfile;

import java.io.File;

public class CreateMigrationAction {
	private String key = null; //数据迁移的ID
	private String caption = null; //数据迁移的名称
	private DesignWorkspace workSpace = null; //design container
	private String sourceObjectKey = null;//数据迁移的源数据对象ID
	private String targetObjectKey = null;//数据迁移的目标数据对象ID
	private String projectKey = null;//数据迁移所属项目ID
	private String solutionPath = null;//解决方案的path
	
	private String resource = null;//数据迁移保存的物理路径
	
	public CreateMigrationAction(DesignWorkspace ws,String solutionPath,String projectKey,String key,String caption,String sourceObjectKey,String targetObjectKey){
		this.projectKey = projectKey;
		this.key = key;
		this.caption = caption;
		this.workSpace = ws;
		this.sourceObjectKey = sourceObjectKey;
		this.targetObjectKey = targetObjectKey;
		this.solutionPath = solutionPath;
		
		// The path is solutionPath/projectKey/DataMigration/key.xml. For example, "/sol", "P" and
		// "DM1" give "/sol/P/DataMigration/DM1.xml" where the separator is '/'.
		String p = solutionPath + File.separatorChar + projectKey;
		this.resource = p + File.separatorChar + "DataMigration" + File.separatorChar + key + ".xml";
	}
	
	public void doAction(MetaDataMigration fromDataMigration) throws Throwable{
		MetaDataMigration cloneDataMigration = new MetaDataMigration();
		MetaDMSourceTableCollection sourceTableCollection = new MetaDMSourceTableCollection();
		
		MetaDMTargetTableCollection targetTableCollection = new MetaDMTargetTableCollection();
		
		cloneDataMigration.setSourceTableCollection(sourceTableCollection);
		cloneDataMigration.setTargetTableCollection(targetTableCollection);
		
		// When a source is given, its clone replaces the empty migration, but the setters below
		// still overwrite the key, caption and both data object keys.
		if(fromDataMigration != null){
			cloneDataMigration = (MetaDataMigration)fromDataMigration.clone();
		}
		
		cloneDataMigration.setKey(this.key);
		cloneDataMigration.setCaption(this.caption);
		cloneDataMigration.setSrcDataObjectKey(this.sourceObjectKey);
		cloneDataMigration.setTgtDataObjectKey(this.targetObjectKey);
		
		ResMetaFactory mf = GlobalSetting.getMetaFactory();
		// The profile is only needed for the project stored in the cache entry below.
		MetaProjectProfile profile = mf.getProjectCollection(solutionPath).get(projectKey);
		IMetaResolver mr = mf.getProjectResolver(solutionPath, projectKey);
		
		IPlugin camp;
		// The editor is requested with an empty string as its first argument and "DataMigration"
		// as its type name. A null editor skips the save, the cache update and the workspace step
		// entirely.
		if((camp=ProjectEditorFactory.getInstance(solutionPath).newEditor("", mr, resource, "DataMigration", this.workSpace, key,false, solutionPath)) != null){
			MetaDataMigrationSave mms = new MetaDataMigrationSave(cloneDataMigration);
			mms.save(mr, resource);
			
			//update cache
			CacheDataMigrationList dataMigrationList = Cache.getInstance().getDataMigrationList();
			CacheDataMigration cacheDataMigration = new CacheDataMigration();
			cacheDataMigration.setKey(cloneDataMigration.getKey());
			cacheDataMigration.setCaption(cloneDataMigration.getCaption());
			cacheDataMigration.setSrcDataObjectKey(cloneDataMigration.getSrcDataObjectKey());
			cacheDataMigration.setTgtDataObjectKey(cloneDataMigration.getTgtDataObjectKey());
			cacheDataMigration.setResource(this.resource);
			cacheDataMigration.setProject(profile.getProject());  				
			cacheDataMigration.setSolutionPath(solutionPath);
			dataMigrationList.add(cacheDataMigration);
			
			// load runs after the file at resource is written; the editor is then added to the
			// workspace.
			camp.load();

			this.workSpace.getEditorContainer().addPlugin(camp);
		}
	}
	
	public String getResource(){
		return this.resource;
	}
}
