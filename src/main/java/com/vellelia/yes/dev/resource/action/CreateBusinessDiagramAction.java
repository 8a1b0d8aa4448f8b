/*
 * Creates a new, empty business diagram in a project. It builds the meta object from the given key
 * and caption, opens a designer editor for it, writes it as an XML file under the folder, records
 * it in the shared business-diagram cache and then loads the editor. All of this happens in one
 * call to doAction, which also sets resource; getResource returns null before that call. When the
 * editor factory returns no editor, nothing is written or cached.
 */
package com.vellelia.yes.dev.resource.action;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.businessdiagram.CacheBusinessDiagram;
import com.vellelia.yes.design.basis.cache.businessdiagram.CacheBusinessDiagramList;
import com.vellelia.yes.design.basis.global.GlobalSetting;
import com.vellelia.yes.design.basis.meta.ResMetaFactory;
import com.vellelia.yes.design.basis.plugin.IPlugin;
import com.vellelia.yes.dev.DesignWorkspace;
import com.vellelia.yes.dev.plugin.ProjectEditorFactory;
import com.vellelia.yes.meta.persist.dom.businessdiagram.MetaBusinessDiagramSave;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.businessdiagram.MetaBusinessDiagram;
import com.vellelia.yigo.meta.solution.MetaProject;

import java.io.File;

public class CreateBusinessDiagramAction {
	
	// 解决方案路径
	private String solutionPath = null;	
	
	// 项目标识
	private String projectKey = null;
	
	// 所在文件夹路径
	private String foldPath = null;
	
	// 业务图的Key
	private String key = null;
	
	// 业务图的标题
	private String caption = null;
	
	// 业务图的宽度
	private int width;
	
	// 业务图的高度
	private int height;
	
	// 设计器主窗口
	private DesignWorkspace workSpace = null;
	
	// 业务图在设计器中的路径
	private String resource = null;
	
	// 构造器
	public CreateBusinessDiagramAction(DesignWorkspace workSpace, String solutionPath, String projectKey,
			String foldPath, String key, String caption){
		this.solutionPath = solutionPath;
		this.projectKey = projectKey;
		this.foldPath = foldPath;
		this.key = key;
		this.caption = caption;
		this.workSpace = workSpace;
		
	}
	
	// 创建业务图
	public void doAction() throws Throwable {
		// The diagram starts with just the key and caption set here.
		MetaBusinessDiagram businessDiagram = new MetaBusinessDiagram();
		businessDiagram.setKey(this.key);
		businessDiagram.setCaption(this.caption);
		
		// 获取元对象解析器
		
		ResMetaFactory factory = GlobalSetting.getMetaFactory();
		IMetaResolver metaResolver = factory.getProjectResolver(this.solutionPath, this.projectKey);
		
		// 业务图所在的文件路径
		this.resource = this.foldPath + File.separator + this.key + ".xml";

		IPlugin plugin = ProjectEditorFactory.getInstance(this.solutionPath).newEditor("", metaResolver, resource, "BusinessDiagram", this.workSpace, key, false,this.solutionPath);
		if (plugin != null) {
			plugin.setProject(projectKey);
			plugin.setMetaObject(businessDiagram);
			this.workSpace.getEditorContainer().addPlugin(plugin);

			// The folder and the empty file are made after the editor is registered and before
			// saving, so the save target exists.
			File fold = new File(this.foldPath);
			if (!fold.exists()) {
				fold.mkdir();
			}
			
			File file = new File(this.resource);
			if (!file.exists()) {
				file.createNewFile();
			}
			
			// 保存为XML文件
			new MetaBusinessDiagramSave(businessDiagram).save(metaResolver, this.resource);
			
			// 更新缓冲数据
			CacheBusinessDiagramList cacheBDList = Cache.getInstance().getBusinessDiagramList();
			MetaProject project = factory.getMetaProject(this.solutionPath, this.projectKey);
			
			// An existing cache entry with the same key is reused and its caption, resource,
			// project and solution path are overwritten; otherwise a new entry keyed by the
			// diagram key is made, and either one is passed to add.
			CacheBusinessDiagram cacheBD = cacheBDList.getBy( businessDiagram.getKey() );
			if( cacheBD == null ){
				cacheBD = new CacheBusinessDiagram();
				cacheBD.setKey( businessDiagram.getKey() );
			}
			cacheBD.setCaption( businessDiagram.getCaption() );
			cacheBD.setResource( this.resource );
			cacheBD.setProject( project );
			cacheBD.setSolutionPath( this.solutionPath );
			cacheBDList.add( cacheBD );
			
			// The editor loads last, once the XML file and the cache entry are in place.
			plugin.load();
		}
		
	}

	public String getResource() {
		return resource;
	}

}
