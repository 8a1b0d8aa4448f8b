/*
 * Creates a data migration between a source and a target data object, either blank or cloned from
 * an existing migration. It writes the migration as XML under the project folder, registers it in
 * the shared data-migration cache, then loads it in a designer editor and adds that editor to the
 * workspace. The whole sequence runs in one doAction call, which also sets resource for
 * getResource; until then resource is null.
 */
package com.vellelia.yes.dev.resource.action;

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

/**
 * 创建DataMigration的Action
 */
public class CreateDataMigrationAction {
	
	// 项目标识
	private MetaProjectProfile metaProjectProfile = null;
	
	// 所在文件夹路径
	private String foldPath = null;
	
	// 数据转换的Key
	private String key = null;
	
	// 数据转换的标题
	private String caption = null;
	
	// 设计器主窗口
	private DesignWorkspace workSpace = null;
	
	// 数据转换的源单据
	private String  sourceObjectKey = null;
	
	// 数据转换的目标单据
	private String targetObjectKey = null;
	
	// 数据转换在设计器中的路径
	private String resource = null;
	
	// 解决方案路径
	private String solutionPath = null;
	
	/**
	 * 构造函数
	 */
	public CreateDataMigrationAction(DesignWorkspace workSpace, MetaProjectProfile metaProjectProfile,String solutionPath,
			String foldPath, String key, String caption,String sourceObjectKey,String targetObjectKey) {

		this.metaProjectProfile = metaProjectProfile;
		this.foldPath = foldPath;
		this.key = key;
		this.caption = caption;
		this.workSpace = workSpace;
		this.sourceObjectKey = sourceObjectKey;
		this.targetObjectKey = targetObjectKey;
		this.solutionPath = solutionPath;
	}
	
	/**
	 * 创建数据转换
	 * 创建一个空白数据转换，并且明确源、目标单据，以及建立对应源、目标的集合，
	 */
	public void doAction(MetaDataMigration dataMigration) throws Throwable {
		
		// These empty collections are kept only when no template is passed; otherwise the clone
		// below replaces the whole object, collections included.
		MetaDataMigration newDataMigration = new MetaDataMigration();
		MetaDMSourceTableCollection sourceTableCol = new MetaDMSourceTableCollection();
		MetaDMTargetTableCollection tagetTableCol = new MetaDMTargetTableCollection();
		
		newDataMigration.setSourceTableCollection(sourceTableCol);
		newDataMigration.setTargetTableCollection(tagetTableCol);
		
		if( dataMigration != null) {
			newDataMigration = (MetaDataMigration)dataMigration.clone();
		}
		// The key, caption and both data object keys always come from this action and override the
		// template's values.
		newDataMigration.setKey( key );
		newDataMigration.setCaption( caption );
		newDataMigration.setSrcDataObjectKey(sourceObjectKey);
		newDataMigration.setTgtDataObjectKey(targetObjectKey);
		
		ResMetaFactory factory = GlobalSetting.getMetaFactory();
		IMetaResolver metaResolver = factory.getProjectResolver(this.solutionPath, this.metaProjectProfile.getKey());
		
		// 数据转换所在的文件路径
		this.resource = this.foldPath + File.separator + this.key + ".xml";
		
		// The folder is made before the editor is requested, so it exists even when no editor
		// comes back.
		File fold = new File(this.foldPath);
		if (!fold.exists()) {
			fold.mkdir();
		}
	
		// Without an editor nothing below runs: no file, XML or cache entry is made, though the
		// folder may already exist.
		IPlugin plugin = ProjectEditorFactory.getInstance(this.solutionPath).newEditor(metaProjectProfile.getKey(), metaResolver, resource, "DataMigration", this.workSpace, key, false, this.solutionPath);
		if (plugin != null) {
			// An empty file is created first when none exists, then the save writes the migration
			// to that path.
			File file = new File(this.resource);
			if (!file.exists()) {
				file.createNewFile();
			}
			
			// 保存为XML文件
			new MetaDataMigrationSave(newDataMigration).save(metaResolver, this.resource);
			
			// 更新缓冲数据
			CacheDataMigrationList cacheDMList = Cache.getInstance().getDataMigrationList();
			
			// A new cache entry is always built here from the migration's keys and caption plus
			// the file path, project and solution path; the cache is not searched for this key
			// first.
			CacheDataMigration cacheDM = new CacheDataMigration();
			cacheDM.setKey( newDataMigration.getKey() );
			cacheDM.setCaption( newDataMigration.getCaption() );
			cacheDM.setSrcDataObjectKey( newDataMigration.getSrcDataObjectKey() );
			cacheDM.setTgtDataObjectKey( newDataMigration.getTgtDataObjectKey() );
			cacheDM.setResource( this.resource );
			cacheDM.setProject( this.metaProjectProfile.getProject() );
			cacheDM.setSolutionPath( this.solutionPath );
			cacheDMList.add( cacheDM );
			
			// The editor is loaded before it is added to the editor container.
			plugin.load();
			// 将编辑器加入编辑器容器
			this.workSpace.getEditorContainer().addPlugin(plugin);
		}
	}
	
	public String getResource() {
		return resource;
	}
	
}
