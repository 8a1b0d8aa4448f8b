/*
 * Copies an existing process definition into a new process file with a new key and caption and
 * version 1, opens it in an editor and registers it in the process cache. doAction loads the
 * source resource through the project resolver, clones it and derives the new file path. It
 * creates an editor plugin and adds it to the workspace's editor container. It then saves the
 * clone, records it under the cache group for its key, creating the group when missing, and
 * finally loads the plugin. The getters return values filled in by doAction and are null before it
 * runs.
 */
package com.vellelia.yes.dev.resource.action;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.bpm.CacheProcess;
import com.vellelia.yes.design.basis.cache.bpm.CacheProcessList;
import com.vellelia.yes.design.basis.cache.bpm.CacheSpecProcess;
import com.vellelia.yes.design.basis.global.GlobalSetting;
import com.vellelia.yes.design.basis.meta.ResMetaFactory;
import com.vellelia.yes.design.basis.plugin.IPlugin;
import com.vellelia.yes.dev.DesignWorkspace;
import com.vellelia.yes.dev.plugin.ProjectEditorFactory;
import com.vellelia.yes.meta.persist.dom.bpm.MetaProcessLoad;
import com.vellelia.yes.meta.persist.dom.bpm.MetaProcessSave;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.bpm.process.MetaProcess;
import com.vellelia.yigo.meta.solution.MetaProject;

import java.io.File;

public class CopyBPMAction {
	
	private String foldPath = null;//当前选中的流程文件夹的路径
	private String fileKey = null;//新建的流程文件Key
	private String projectKey = null;
	private String resource = null;
	private String fileCaption = null;//新建的流程文件Caption
	private String solutionPath = null;
	private DesignWorkspace workSpace = null;
	/**
	 * Full path of the copied file, set by doAction before the editor is created.
	 */
	private String newResource = null;
	private String processKey = null;//新建的流程文件Key
	private String processShowCaption = null;//新建的流程文件的Caption
	
	public CopyBPMAction(DesignWorkspace workSpace, String solutionPath, String foldPath, String resource, String fileKey, String fileCaption, String projectKey) {
		this.foldPath = foldPath;
		this.workSpace = workSpace;
		this.fileKey = fileKey;
		this.resource = resource;
		this.fileCaption = fileCaption;
		this.projectKey = projectKey;
		this.solutionPath = solutionPath;
	}
	
	public void doAction() throws Throwable {
		ResMetaFactory metaFactory = GlobalSetting.getMetaFactory();
		IMetaResolver projectResolver = metaFactory.getProjectResolver(this.solutionPath, this.projectKey);
		MetaProcessLoad pLoad = new MetaProcessLoad(2);
		pLoad.load(projectResolver, this.resource);
		
		MetaProcess metaProcess = (MetaProcess)pLoad.getRootMetaObject();
		// The copy is edited, so the object returned by the loader keeps its own key, caption and
		// version.
		metaProcess = (MetaProcess)metaProcess.clone();
		metaProcess.setVersion(1);
		metaProcess.setKey(this.fileKey);
		metaProcess.setCaption(this.fileCaption);
		
		// For foldPath "/p/bpm" and fileKey "Order" on a system using "/" as separator, this gives
		// "/p/bpm/Order.xml".
		this.newResource = this.foldPath + File.separator + this.fileKey + ".xml";
		this.processKey = metaProcess.getKey();
		// An empty project key is passed here, whereas the version copy passes the real one.
		IPlugin plugin = ProjectEditorFactory.getInstance(this.solutionPath).newEditor("", projectResolver, this.newResource, 
				"Process", this.workSpace, this.processKey, false, this.solutionPath);
		
		//将新建的流程加入编辑器容器
		if(plugin != null) {
			plugin.setMetaObject(metaProcess);
			this.workSpace.getEditorContainer().addPlugin(plugin);
			this.processShowCaption = plugin.getCaption();
		} else {
			// Without a plugin nothing is saved or cached, yet newResource and processKey are
			// already set and processShowCaption stays null.
			return;
		}
		
		//将内存中的流程对象保存到文件中
		File file = new File(this.newResource);
		// The empty file is created first so that the path exists when MetaProcessSave writes
		// through the resolver.
		if(!file.exists()) {
			file.createNewFile();
		}
		MetaProcessSave bSave = new MetaProcessSave(metaProcess);
		bSave.save(projectResolver, this.newResource);

		CacheSpecProcess cacheProcess = new CacheSpecProcess();
		String key = metaProcess.getKey();	
		
		cacheProcess.setKey(key);
		cacheProcess.setCaption(metaProcess.getCaption());
		cacheProcess.setVersion(metaProcess.getVersion());
		cacheProcess.setResource(this.newResource);
		
		MetaProject metaProject = metaFactory.getMetaProject(this.solutionPath, this.projectKey);
		cacheProcess.setProject(metaProject);
		
		CacheProcessList pList = Cache.getInstance().getProcessList();
		// Cache groups are keyed by process key, and each group holds one CacheSpecProcess per
		// version.
		CacheProcess processCache = pList.getBy(key);
		
	    //缓存中还没有该流程时新建并加入
	    if(processCache == null){
	    	//将这个节点加入到缓存中
	    	processCache = new CacheProcess();
	    	processCache.setKey(key);
	    	processCache.setCaption(metaProcess.getCaption());
	    	processCache.setProject(metaProject);
	    	processCache.setSolutionPath(this.solutionPath);
	        pList.add(processCache);
	    }
	    
	    // The new version is added whether the group was found or just created.
	    processCache.add(cacheProcess);
	    
	    //加载plugin
	    plugin.load();
	}

	public String getNewResource() {
		return this.newResource;
	}

	public String getProcessKey() {
		return this.processKey;
	}
	
	public String getProcessShowCaption() {
		return this.processShowCaption;
	}
}
