/*
 * Creates a new empty string table file named after its key, either at solution level when no
 * project profile is given or inside a project. doAction creates the target folder and picks a
 * solution or project resolver to match. It opens a StringTable editor for the file and gives the
 * table one empty string map under the requested type. It then saves the table, adds a cache entry
 * to the solution's or project's string table list, creating that list when absent, and loads the
 * editor last.
 */
package com.vellelia.yes.dev.resource.action;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.i18n.CacheStringTable;
import com.vellelia.yes.design.basis.cache.i18n.CacheStringTableList;
import com.vellelia.yes.design.basis.cache.project.CacheProject;
import com.vellelia.yes.design.basis.cache.project.CacheSolution;
import com.vellelia.yes.design.basis.global.GlobalSetting;
import com.vellelia.yes.design.basis.meta.ResMetaFactory;
import com.vellelia.yes.design.basis.plugin.IPlugin;
import com.vellelia.yes.dev.DesignWorkspace;
import com.vellelia.yes.dev.plugin.ProjectEditorFactory;
import com.vellelia.yes.i18n.XmlStringMapImpl;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.solution.MetaProjectProfile;
import com.vellelia.yigo.meta.strings.MetaStringTable;

import java.io.File;

public class CreatMutilLanguageAction {
	private DesignWorkspace workSpace = null;//当前DesignWorkspace
	/**
	 * A null profile selects the solution-level path for the resolver, the editor's project key
	 * and the cache list.
	 */
	private MetaProjectProfile metaProjectProfile = null;
	private String solutionPath = null;
	private String filePath = null;
	/**
	 * Used as the key of the single entry placed in the table's locale map.
	 */
	private String type = null;
	private String key = null;
	private String resource = null;
	
	public CreatMutilLanguageAction(DesignWorkspace workSpace, MetaProjectProfile metaProjectProfile, String solutionPath, String filePath, String type, String key) {
		this.workSpace = workSpace;
		this.metaProjectProfile = metaProjectProfile;
		this.solutionPath = solutionPath;
		this.filePath = filePath;
		this.type = type;
		this.key = key;
	}
	
	public void doAction() throws Throwable {
		MetaStringTable metaStringTable = new MetaStringTable();
		
		//新建的多语言资源的目录is fold ,如果不存在则新建
		this.resource = this.filePath;
		File resourceFold = new File(this.resource);
		if(!resourceFold.exists()) {
			// mkdirs also creates any missing parent folders.
			resourceFold.mkdirs();
		}
		
		//新建的多语言文件的名字就是key加.xml
		this.resource = this.resource + File.separator + this.key +".xml";
		
		ResMetaFactory metaFactory = GlobalSetting.getMetaFactory();
		IMetaResolver resolver = null;
		if(metaProjectProfile == null) {
			resolver = metaFactory.getSolutionResolver(this.solutionPath);
		} else {
			resolver = metaFactory.getProjectResolver(this.solutionPath, this.metaProjectProfile.getKey());
		}
		// Solution-level tables pass an empty project key to the editor factory.
		IPlugin plugin = ProjectEditorFactory.getInstance(this.solutionPath).newEditor(metaProjectProfile==null?"":metaProjectProfile.getKey(), resolver, this.resource, 
				"StringTable", this.workSpace, this.key, false, this.solutionPath);
		
		//新建多语言表并填上相应的资源路径
		if(plugin != null) {
			plugin.setResource(resource);
			plugin.setResourceResolver(resolver);
			plugin.setMetaObject(metaStringTable);
			//将新建多语言表加到当前面板中
			this.workSpace.getEditorContainer().addPlugin(plugin);
		} else {
			// Without a plugin the folder may already exist and resource already holds the file
			// path, but no file is written and nothing is cached.
			return;
		}
		
		//创建一个xmlmap，并且加入到多语言表的map中
		XmlStringMapImpl xmlStringMap = new XmlStringMapImpl();
		// The new table holds one empty string map under type, so it is saved with a single locale
		// and no strings.
		metaStringTable.getLocaleMap().put(this.type, xmlStringMap);
		
		//将修改保存Save           
		metaStringTable.save(this.resource);
		
		//加入到缓存中
		Cache cache = Cache.getInstance();
		com.vellelia.yes.design.basis.cache.i18n.CacheStringTable cst = null;
		// The cache entry goes into the same scope as the resolver chosen above, the solution's
		// list or the project's list.
		if(this.metaProjectProfile == null) {
			CacheSolution solution = cache.getSolutionList().getByPath(this.solutionPath);
			CacheStringTableList stringTableList = solution.getStringTableList();
			if (stringTableList == null) {
				stringTableList = new CacheStringTableList();
				solution.setStringTableList(stringTableList);
			}
			cst = new com.vellelia.yes.design.basis.cache.i18n.CacheStringTable(key);
			stringTableList.add(cst);
		} else {
			com.vellelia.yes.design.basis.cache.project.CacheProject cp = cache.getSolutionList().getByPath(solutionPath).getBy(metaProjectProfile.getKey());
			CacheStringTableList stringTableList = cp.getStringTableList();
			if (stringTableList == null) {
				stringTableList = new CacheStringTableList();
				cp.setStringTableList(stringTableList);
			}
			cst = new CacheStringTable(key);
			stringTableList.add(cst);
		}
	    
	    //加载plugin
	    plugin.load();
		
	}

	/**
	 * After doAction this is the full file path, even when no editor was created; before doAction
	 * it is null.
	 */
	public String getResource() {
		return this.resource;
	}

}
