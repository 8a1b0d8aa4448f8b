/*
 * Creates a new version of a process by copying an existing definition under a given key, with a
 * version one above the highest version cached for that key. doAction loads and clones the source,
 * sets key, caption and version, and derives a versioned editor key and file name. It opens the
 * copy in an editor, saves it, and appends a CacheSpecProcess to the cache group for the bare key,
 * creating the group when missing. getMaxVersion reads that same group, so the cache must already
 * list the existing versions for the numbering to follow on.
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

public class CopyBPMVersionAction {
	
	private String foldPath = null;//当前选中的流程文件夹的路径
	private String fileKey = null;//新建的流程文件Key
	private String fileCaption = null;//新建的流程文件Caption
	private String solutionPath = null;
	private String projectKey = null;
	/**
	 * Path of the source process that is copied; the new file's path is kept in newResource.
	 */
	private String resource = null;//资源路径
	private DesignWorkspace workSpace = null;
	private String newResource = null;
	private String processKey = null;//新建的流程文件Key
	private String processShowCaption = null;//新建的流程文件的Caption
	
	public CopyBPMVersionAction(DesignWorkspace workSpace, String foldPath, String fileKey, String fileCaption, String solutionPath, String projectKey, String resource) {
		this.foldPath = foldPath;
		this.workSpace = workSpace;
		this.fileKey = fileKey;
		this.fileCaption = fileCaption;
		this.resource = resource;
		this.projectKey = projectKey;
		this.solutionPath = solutionPath;
	}
	
	public void doAction() throws Throwable {

		ResMetaFactory metaFactory = GlobalSetting.getMetaFactory();
		IMetaResolver projectResolver = metaFactory.getProjectResolver(this.solutionPath, this.projectKey);
		
		MetaProcessLoad pLoad = new MetaProcessLoad(2);
		pLoad.load(projectResolver, this.resource);
		
		MetaProcess metaProcess = (MetaProcess)pLoad.getRootMetaObject();
		metaProcess = (MetaProcess)metaProcess.clone();
		metaProcess.setKey(this.fileKey);
		metaProcess.setCaption(this.fileCaption);	
		// With cached versions 1, 2 and 4 for fileKey this yields 5; with no cache group it yields
		// 2, because getMaxVersion never returns less than 1.
		metaProcess.setVersion(this.getMaxVersion(this.fileKey) + 1);
		// For fileKey "Order" at version 5 this is "Order_V5", and the file below becomes
		// "Order_V5.xml" in foldPath.
		this.processKey = this.fileKey + "_V" + metaProcess.getVersion();
		
		this.newResource = this.foldPath + File.separator + this.processKey + ".xml";
		IPlugin plugin = ProjectEditorFactory.getInstance(this.solutionPath).newEditor(this.projectKey, projectResolver, 
				this.newResource, "Process", this.workSpace, this.processKey, false, this.solutionPath);
		
		//将新建的流程加入编辑器容器
		if(plugin != null) {
			plugin.setMetaObject(metaProcess);
			this.workSpace.getEditorContainer().addPlugin(plugin);
			this.processShowCaption = plugin.getCaption();
		} else {
			// Without a plugin the action stops before anything is saved or cached, though
			// processKey and newResource are already set.
			return;
		}
		
		//将内存中的流程对象保存到文件中
		File file = new File(this.newResource);
		if(!file.exists()) {
			file.createNewFile();
		}
		MetaProcessSave bSave = new MetaProcessSave(metaProcess);
		bSave.save(projectResolver, this.newResource);
		
		CacheProcessList processList = Cache.getInstance().getProcessList();
		
		//新建processInfo对象
		CacheSpecProcess cacheProcess = new CacheSpecProcess();
		cacheProcess.setKey(metaProcess.getKey());
		cacheProcess.setCaption(metaProcess.getCaption());
		cacheProcess.setVersion(metaProcess.getVersion());
		cacheProcess.setResource(newResource);
		
		MetaProject metaProject = metaFactory.getMetaProject(this.solutionPath, this.projectKey);
		cacheProcess.setProject(metaProject);
		
		// The group is looked up by the bare key rather than by processKey, so every version of
		// one process sits in the same group.
		CacheProcess processCache = processList.getBy(metaProcess.getKey());
		if(processCache == null) {
			//将这个节点加入到缓存中
			processCache = new CacheProcess();
			processCache.setKey(metaProcess.getKey());
			processCache.setCaption(metaProcess.getCaption());
			processCache.setProject(metaProject);
			processCache.setSolutionPath(this.solutionPath);
			processList.add(processCache);
			
		}
		processCache.add(cacheProcess);
		
		//加载plugin
		plugin.load();
	}
	
	/**
	 * Scans every CacheSpecProcess in the group for the given key and returns the highest version,
	 * starting from a floor of 1; a missing or empty group therefore gives 1.
	 */
	private int getMaxVersion(String processKey) {
		int version = 1, maxVersion = 1;
		CacheProcess processCache = Cache.getInstance().getProcessList().getBy(processKey);
		if (processCache != null) {
			int size = processCache.size();
			CacheSpecProcess substi = null;
			for (int i = 0; i < size; i++) {
				substi = processCache.get(i);
				version = substi.getVersion();
				if (version > maxVersion) {
					maxVersion = version;
				}
			}
		}
		
		return maxVersion;
	}

	/**
	 * Returns the path of the new file, not the source resource passed to the constructor.
	 */
	public String getResource() {
		return this.newResource;
	}

	public String getProcessKey() {
		return this.processKey;
	}
	
	public String getProcessShowCaption() {
		return this.processShowCaption;
	}

}
