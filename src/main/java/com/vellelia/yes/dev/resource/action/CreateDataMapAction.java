/*
 * Creates a data map between a source and a target data object, either empty or cloned from an
 * existing map. It saves the map as XML in the project folder, adds an entry to the shared
 * data-map cache and opens it in a designer editor. doAction does all of this in one call and sets
 * resource, which getResource returns; before that call it is null.
 */
package com.vellelia.yes.dev.resource.action;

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

public class CreateDataMapAction {
	
	// 项目标识
	private MetaProjectProfile metaProjectProfile = null;
	
	// 所在文件夹路径
	private String foldPath = null;
	
	// 数据映射的Key
	private String key = null;
	
	// 数据映射的标题
	private String caption = null;
	
	// 设计器主窗口
	private DesignWorkspace workSpace = null;
	
	// 数据映射的源单据
	private String  sourceObjectKey = null;
	
	// 数据映射的目标单据
	private String targetObjectKey = null;
	
	// 解决方案路径
	private String solutionPath = null;	
	
	// 数据映射在设计器中的路径
	private String resource = null;
	
	// 构造函数
	public CreateDataMapAction(DesignWorkspace workSpace, MetaProjectProfile metaProjectProfile,String solutionPath,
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
	
	// 创建数据映射
	public void doAction(MetaMap dataMap) throws Throwable {
		// A fresh map gets empty source and target table collections. When a template map is
		// passed, its clone replaces this object, so the collections come from the template
		// instead.
		MetaMap map = new MetaMap();
		MetaSourceTableCollection sourceTableCol = new MetaSourceTableCollection();
		MetaTargetTableCollection tagetTableCol = new MetaTargetTableCollection();
		
		map.setSourceTableCollection(sourceTableCol);
		map.setTargetTableCollection(tagetTableCol);
		
		if( dataMap != null) {
			map = (MetaMap)dataMap.clone();
		}
		// The key, caption and both data object keys always come from this action and override any
		// template values.
		map.setKey( key );
		map.setCaption( caption );
		map.setSrcDataObjectKey(sourceObjectKey);
		map.setTgtDataObjectKey(targetObjectKey);
		
		ResMetaFactory factory = GlobalSetting.getMetaFactory();
		IMetaResolver metaResolver = factory.getProjectResolver(this.solutionPath, this.metaProjectProfile.getKey());
		
		// 数据映射所在的文件路径
		this.resource = this.foldPath + File.separator + this.key + ".xml";
		
		// The folder is created before the editor is requested, so it exists even when no editor
		// is returned.
		File fold = new File(this.foldPath);
		if (!fold.exists()) {
			fold.mkdir();
		}
	
		IPlugin plugin = ProjectEditorFactory.getInstance(this.solutionPath).newEditor(metaProjectProfile.getKey(), metaResolver, resource, "Map", this.workSpace, key, false, this.solutionPath);
		if (plugin != null) {
			File file = new File(this.resource);
			if (!file.exists()) {
				file.createNewFile();
			}
			
			// 保存为XML文件
			new MetaMapSave(map).save(metaResolver, this.resource);
			
			// 更新缓冲数据
			CacheDataMapList cacheDMList = Cache.getInstance().getDataMapList();
			
			// The cache is not searched for an entry with this key. A new one is always built from
			// the map's keys and caption plus the file path, project and solution path, and is
			// passed to add.
			CacheDataMap cacheDM = new CacheDataMap();
			cacheDM.setKey( map.getKey() );
			cacheDM.setCaption( map.getCaption() );
			cacheDM.setSrcDataObjectKey( map.getSrcDataObjectKey() );
			cacheDM.setTgtDataObjectKey( map.getTgtDataObjectKey() );
			cacheDM.setResource( this.resource );
			cacheDM.setProject( this.metaProjectProfile.getProject() );
			cacheDM.setSolutionPath(this.solutionPath);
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
