/*
 * Holds one solution as the designer sees it: its path, its MetaSolution, per-project resolvers
 * and ResProject objects, a key-to-caption map of all projects, and the i18n folder. load is the
 * entry point; it reconciles the solution's project collection with the project directories on
 * disk, then reads CommonDef.xml and setting.xml and scans the i18n resources. The solution and
 * its path must be set before load, and methods that use the project collection need load to have
 * run.
 */
package com.vellelia.yes.design.basis.meta;

import com.vellelia.yes.meta.persist.dom.solution.MetaProjectLoad;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.solution.MetaProject;
import com.vellelia.yigo.meta.solution.MetaProjectCollection;
import com.vellelia.yigo.meta.solution.MetaProjectProfile;
import com.vellelia.yigo.meta.solution.MetaSolution;
import com.vellelia.yigo.meta.strings.MetaStringTable;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class ResSolution {
	private String solutionPath = "";
	MetaSolution solution = null;//MetaSolutionLoad solution内容
	private IMetaResolver solutionResourceResolver = null;
	
	protected HashMap<String, IMetaResolver> projectResolverMap = null;//每个mapping项都是一个工程的资源描写java
	private MetaProjectCollection projectList = null; 
	protected HashMap<String, ResProject> projectResMap = null;//每个mapping项若存在则是一个工程
	protected Map<String, String> allProjects = null; //每个mapping项都是工程，以key-Caption的方式记录每个工程
	private ResFold i18nFold = null;

	public ResSolution(){
		this.projectResolverMap = new HashMap<String, IMetaResolver>();
		this.projectResMap = new HashMap<String, ResProject>();
		// Insertion order is kept: projects from the solution's collection come first, then
		// projects found only on disk.
		this.allProjects = new LinkedHashMap<String, String>();
		i18nFold = new ResFold("i18n");
	}
	
	public void setSolutionPath(String solutionPath) {
		this.solutionPath = solutionPath;
	}

	public String getSolutionPath() {
		return solutionPath;
	}

	public void setSolution(MetaSolution solution){
		this.solution = solution;
	}
	
	public void setSolutionResourceResolver(IMetaResolver resolver){
		this.solutionResourceResolver = resolver;
	}

	public MetaSolution getSolution() {
		return solution;
	}

	public IMetaResolver getSolutionResolver(){
		return this.solutionResourceResolver;
	}

	public IMetaResolver getProjectResolver(String key){
		return this.projectResolverMap.get(key);
	}

	public void addProjectResolver(String key, IMetaResolver resolver){
		this.projectResolverMap.put(key, resolver);
	}

	public ResProject getResProject(String key){
		return this.projectResMap.get(key);
	}

	public void addResProject(String key, ResProject res){
		this.projectResMap.put(key, res);
	}

	public Map<String, String> getAllProjects(){ return this.allProjects; }

	public MetaProjectCollection getProjectCollection(){
		return this.projectList;
	}

	/**
	 * Needs load to have run first, because projectList stays null until readProjectList sets it.
	 */
	public void removeProject(String key){
		this.allProjects.remove(key);
		this.projectResMap.remove(key);
		this.projectList.remove(key);
	}
	
	public void setI18nFold(ResFold fold){
		this.i18nFold = fold;
	}
	
	public ResFold getI18nFold(){
		return this.i18nFold;
	}
	
	private void readProjectList() throws Throwable{
		this.projectList = this.solution.getProjectCollection();
		Iterator<Map.Entry<String, MetaProjectProfile>> list = projectList.entryIterator();
		while(list.hasNext()){
			Map.Entry<String, MetaProjectProfile> e = list.next();
			this.allProjects.put(e.getKey(), e.getValue().getCaption());
		}
		// Each subdirectory holding a Project.xml is loaded as a project, and a directory named
		// i18n only resets the i18n fold; if the path is not a readable directory, listFiles
		// returns null and the scan is skipped.
		File loadPath = new File(this.solutionPath);
		File[] files = loadPath.listFiles();
		if(files != null){
			for(File file : files){
				if(file.isDirectory()){
                    if(file.getName().equals("i18n")){//i18n目录
                    	i18nFold = new ResFold("i18n");
                    }else{
                    	String projectPath = file.getAbsolutePath();
                    	File projectFile = new File(projectPath+File.separatorChar+"Project.xml");
                    	if(projectFile.exists()){
                    		IMetaResolver pResolver = new DesignProjectMetaResolver(projectPath);//工程内部的保存文件的路径
							MetaProjectLoad pLoad = new MetaProjectLoad(2);//每个工程对象
							pLoad.load(pResolver, projectFile.getAbsolutePath());
							MetaProject metaProject = (MetaProject) pLoad.getRootMetaObject();
							// The resolver is registered under the key declared in Project.xml,
							// not under the directory name.
							projectResolverMap.put(metaProject.getKey(), pResolver);
							// For keys already in the collection, the caption from the collection
							// is kept; projects found only on disk are appended.
							if(!this.allProjects.containsKey(metaProject.getKey())){
								this.allProjects.put(metaProject.getKey(), metaProject.getCaption());
							}					
							MetaProjectProfile profile = projectList.get(metaProject.getKey());
							// Only projects listed in the solution's collection get their profile
							// linked to the loaded MetaProject.
							if(profile!=null){
								profile.setKey(metaProject.getKey());
								profile.setCaption(metaProject.getCaption());
								profile.setProject(metaProject);
							}
                    	}
                    }
				}
			}
		}
	}
	
	/*读取方案的过程*/
	public void load() throws Throwable{
		MetaStringTable  metaStringTable = new MetaStringTable();

		// This must run first: it sets projectList and may replace the i18n fold used by the scan
		// below.
		readProjectList();
		new ResCommonDefLoad(this).load(this.getSolutionResolver(), this.getSolutionPath()+File.separatorChar+"CommonDef.xml");
		new ResSettingLoad(this).load(this.getSolutionResolver(), this.getSolutionPath()+File.separatorChar+"setting.xml");
		new ResI18NScanLoad(this, metaStringTable, this.getSolutionResolver(), this.getI18nFold()).load();
	}
	
	/*获取metaproject对象*/
	public MetaProject getMetaProject(String key) throws Throwable {
		// Returns the MetaProject that readProjectList linked to the profile in the collection.
		return this.projectList.get(key).getProject();
	}
	
	/*读取方案资源文件的输入流*/
	public InputStream loadInputStream(String sourceName, String fileName) throws Throwable {
		// For example, solution path /sol and fileName logo.png give /sol/Resource/logo.png where
		// / is the separator; sourceName does not affect the path.
		String path = this.getSolutionPath()+File.separatorChar+"Resource"+File.separatorChar+fileName;
		return this.getSolutionResolver().read(path, -1);
	}
}
