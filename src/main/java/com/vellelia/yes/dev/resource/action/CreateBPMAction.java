/*
 * Creates a new empty process with a given key and caption, stored as key.xml in the chosen folder
 * and opened in an editor under the key with "_V1" appended. doAction builds the process, derives
 * the file path and editor key, and creates a plugin bound to the project. It adds that plugin to
 * the workspace. It then creates the folder and file, saves the process, records it in the process
 * cache group for its key, creating the group when missing, and loads the editor last. The getters
 * return values filled in by doAction.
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
import com.vellelia.yes.meta.persist.dom.bpm.MetaProcessSave;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.bpm.process.MetaProcess;
import com.vellelia.yigo.meta.solution.MetaProject;

import java.io.File;

public class CreateBPMAction {
	private String solutionPath = null;
	private String projectKey = null;
	
	private String foldPath = null;//当前选中的流程文件夹的路径
	private String key = null;//新建的流程Key
	private String caption = null;//新建的流程Caption
	private DesignWorkspace workSpace = null;
	
	private String fileResource = null;//新建文件的Resource
	private String fileKey = null;//新建的流程文件Key
	/**
	 * Holds the caption reported by the editor plugin, not the caption passed to the constructor.
	 */
	private String fileCapiton = null;//新建的流程文件Caption
	
	public CreateBPMAction(DesignWorkspace workSpace, String solutionPath, String projectKey, String foldPath, String key, String caption) {
		this.solutionPath = solutionPath;
		this.projectKey = projectKey;
		this.foldPath = foldPath;
		this.key = key;
		this.caption = caption;
		this.workSpace = workSpace;
	}
	
	public void doAction() throws Throwable {
		MetaProcess metaProcess = new MetaProcess();
		metaProcess.setKey(this.key);
		metaProcess.setCaption(this.caption);
		
		ResMetaFactory metaFactory = GlobalSetting.getMetaFactory();
		IMetaResolver projectResolver = metaFactory.getProjectResolver(this.solutionPath, this.projectKey);
		
		
		//新建的流程文件的路径就是key加.xml
		this.fileResource = this.foldPath + File.separator + this.key + ".xml";
		this.fileKey = this.key + "_V1";
		
		IPlugin plugin = ProjectEditorFactory.getInstance(this.solutionPath).newEditor("", projectResolver,
				this.fileResource, "Process", this.workSpace, this.fileKey, false, this.solutionPath);
		//新建流程并填上相应的资源路径
		if(plugin != null) {
			// newEditor received an empty project key, so the project is set on the plugin here.
			plugin.setProject(this.projectKey);
			plugin.setMetaObject(metaProcess);
			//将plugin加到当前面板中
			this.workSpace.getEditorContainer().addPlugin(plugin);
			this.fileCapiton = plugin.getCaption();
		} else {
			// Without a plugin nothing is written or cached, though fileResource and fileKey are
			// already set.
			return;
		}
		
		//将内存中的流程对象保存到文件中
		File folderFile = new File(this.foldPath);
		if(!folderFile.exists()) {
			// mkdir creates only the last folder level, so foldPath's parent must already exist.
			folderFile.mkdir();
		}
		File file = new File(this.fileResource);
		if(!file.exists()) {
			file.createNewFile();
		}
		
		MetaProcessSave bSave = new MetaProcessSave(metaProcess);
		bSave.save(projectResolver, this.fileResource);
		//设置节点
		CacheProcessList pList = Cache.getInstance().getProcessList();
		
		//新建processInfo对象
		CacheSpecProcess pInfo = new CacheSpecProcess();
		String key = metaProcess.getKey();
		
		
		pInfo.setKey(key);
		pInfo.setCaption(metaProcess.getCaption());
		// The version is whatever a new MetaProcess carries, since it is never set in this action.
		pInfo.setVersion(metaProcess.getVersion());
		pInfo.setResource(this.fileResource);
		
		MetaProject metaProject = metaFactory.getMetaProject(this.solutionPath, this.projectKey);
		pInfo.setProject(metaProject);
		
		CacheProcess processCache = pList.getBy(key);
		if(processCache == null) {
			//将这个节点加入到缓存中
			processCache = new CacheProcess();
			processCache.setKey(key);
			processCache.setCaption(metaProcess.getCaption());
			processCache.setProject(metaProject);
			processCache.setSolutionPath(this.solutionPath);
			pList.add(processCache);
		}
		// The new entry is added whether the group was found or just created.
		processCache.add(pInfo);
		
	    //加载plugin
	    plugin.load();
	}

	public String getFileResource() {
		return this.fileResource;
	}

	public String getFileKey() {
		return this.fileKey;
	}
	
	public String getFileCapiton() {
		return this.fileCapiton;
	}
}
