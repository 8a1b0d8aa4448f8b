/*
 * Loads a solution folder for the designer: Solution.xml first, then each subfolder holding a
 * Project.xml, then the solution's CommonDef.xml, setting.xml and MobileDef.xml, and finally, for
 * each project profile linked to a parsed project, a ResProject whose folder trees are filled by
 * scan loaders for forms, data objects, migrations, data maps, reports, relations, BPM and flat
 * canvases. Resolvers, captions and ResProject objects are kept in maps keyed by project key.
 * load() must run first, since projectList stays null until a solution is read. Loading problems
 * appear as prompt dialogs queued on the JavaFX thread.
 */
package com.vellelia.yes.dev.meta;

import com.vellelia.yes.design.basis.meta.DesignProjectMetaResolver;
import com.vellelia.yes.design.basis.meta.DesignSolutionMetaResolver;
import com.vellelia.yes.design.basis.meta.ResBPM;
import com.vellelia.yes.design.basis.meta.ResBPMGroup;
import com.vellelia.yes.dev.formdesign2.util.DialogUtil;
import com.vellelia.yes.meta.i18n.StringTable;
import com.vellelia.yes.meta.persist.dom.commondef.MetaCommonDefLoad;
import com.vellelia.yes.meta.persist.dom.mobiledef.MetaMobileDefLoad;
import com.vellelia.yes.meta.persist.dom.setting.MetaSettingLoad;
import com.vellelia.yes.meta.persist.dom.solution.MetaDataMapScanLoad;
import com.vellelia.yes.meta.persist.dom.solution.MetaDataMigrationScanLoad;
import com.vellelia.yes.meta.persist.dom.solution.MetaDataObjectScanLoad;
import com.vellelia.yes.meta.persist.dom.solution.MetaFlatCanvasScanLoad;
import com.vellelia.yes.meta.persist.dom.solution.MetaFormScanLoad;
import com.vellelia.yes.meta.persist.dom.solution.MetaProjectLoad;
import com.vellelia.yes.meta.persist.dom.solution.MetaReportScanLoad;
import com.vellelia.yes.meta.persist.dom.solution.MetaSolutionLoad;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.base.IMetaResourceFilter;
import com.vellelia.yigo.meta.bpm.total.MetaBPM;
import com.vellelia.yigo.meta.commondef.MetaCommonDef;
import com.vellelia.yigo.meta.datamap.MetaDataMapList;
import com.vellelia.yigo.meta.datamigration.MetaDataMigrationList;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectList;
import com.vellelia.yigo.meta.flatcanvas.MetaFlatCanvasList;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.mobiledef.MetaMobileDef;
import com.vellelia.yigo.meta.path.MetaRelationList;
import com.vellelia.yigo.meta.path.MetaRelationScanLoad;
import com.vellelia.yigo.meta.path.check.MetaRelationCheck;
import com.vellelia.yigo.meta.report.MetaReportList;
import com.vellelia.yigo.meta.setting.MetaSetting;
import com.vellelia.yigo.meta.solution.MetaProject;
import com.vellelia.yigo.meta.solution.MetaProjectCollection;
import com.vellelia.yigo.meta.solution.MetaProjectProfile;
import com.vellelia.yigo.meta.solution.MetaSolution;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javafx.application.Platform;

import org.w3c.dom.Document;

public class ResMetaFactory {
	private String solutionPath = "";
	private MetaSolution solution = null;
	
	private IMetaResolver solutionResourceResolver = null;							// 解决方案资源适配器
	private HashMap<String, IMetaResolver> projectResolverMap = null;				// 所有项目资源适配器
	/**
	 * Taken from the solution in readProjectList; null until load() has read a solution.
	 */
	private MetaProjectCollection projectList = null;
	private HashMap<String, ResProject> projectResMap = null;						// 所有项目资源集合
	
	/**
	 * Project key to caption for each subfolder with a Project.xml, including projects the
	 * solution does not list; insertion order follows File.listFiles.
	 */
	private Map<String, String> allProjects = null;
	
	public ResMetaFactory(String solutionPath) {
		this.solutionPath = solutionPath;
		// Replaced by a fresh resolver on the same path when load() runs.
		this.solutionResourceResolver = new DesignSolutionMetaResolver(solutionPath);
		this.projectResolverMap = new HashMap<String, IMetaResolver>();
		this.projectResMap = new HashMap<String, ResProject>();
		this.allProjects = new LinkedHashMap<String, String>();
	}

	public String getSolutionPath() {
		return solutionPath;
	}

	public IMetaResolver getSolutionResolver() {
		return solutionResourceResolver;
	}
	
	public IMetaResolver getProjectResolver(String projectKey) {
		return projectResolverMap.get(projectKey);
	}
	
	public void addProjectResolver(String projectKey, IMetaResolver resolver) {
		projectResolverMap.put(projectKey, resolver);
	}

	public ResProject getResProject(String projectKey) {
		return projectResMap.get(projectKey);
	}

	public Map<String, String> getAllProjects() {
		return allProjects;
	}
	
	public MetaProjectCollection getProjectCollection() {
		return projectList;
	}
	
	/**
	 * Drops the key from all three collections; projectList is only set by load(), so this needs a
	 * loaded solution. The resolver stays in projectResolverMap.
	 */
	public void removeProject(String projectKey) {
		allProjects.remove(projectKey);
		projectResMap.remove(projectKey);
		projectList.remove(projectKey);
	}
	
	/**
	 * Links projects on disk to the solution's profiles. The key stored is the Key inside
	 * Project.xml, not the folder name: a folder named Sales whose file says Key="SD" is
	 * registered as SD. A later folder with the same key overwrites the earlier resolver and
	 * caption.
	 */
	private void readProjectList() throws Throwable {
		projectList = this.solution.getProjectCollection();

		File f = new File(this.solutionPath);
		File[] childFiles = f.listFiles();
		// listFiles gives null when the path is not a directory or cannot be read, leaving
		// projectList set but no project linked.
		if (childFiles == null) {
			return;
		}

		int size = childFiles.length;
		for (int i = 0; i < size; i++) {
			File childFile = childFiles[i];
			if (childFile.isDirectory() == false) {
				continue;
			}

			String projectPath = childFile.getAbsolutePath();
			File projectFile = new File(projectPath + File.separatorChar
					+ "Project.xml");

			if (projectFile.exists() == false) {
				continue;
			}

			DesignProjectMetaResolver projectMetaResolver = new DesignProjectMetaResolver(projectPath);
			
			MetaProjectLoad projectLoad = new MetaProjectLoad(2);
			String projectFilePath = projectFile.getAbsolutePath();
			projectLoad.load(projectMetaResolver, projectFilePath);

			MetaProject metaProject = (MetaProject) projectLoad
					.getRootMetaObject();
			projectResolverMap.put(metaProject.getKey(), projectMetaResolver);
			allProjects.put(metaProject.getKey(), metaProject.getCaption());
			
			MetaProjectProfile metaProjectProfile = projectList.get(metaProject.getKey());
			// A folder the solution does not list gets a resolver and a caption but no linked
			// project, so load() never scans it.
			if (null != metaProjectProfile) {
				metaProjectProfile.setKey(metaProject.getKey());
				metaProjectProfile.setCaption(metaProject.getCaption());
				metaProjectProfile.setProject(metaProject);
			}
		}
	}

	public MetaSolution getSolution() {
		return solution;
	}

	/**
	 * Order matters: the solution must load before readProjectList, which reads its project
	 * collection, and projects are linked there before the per-project loop, which skips profiles
	 * without one.
	 */
	@SuppressWarnings("deprecation")
	protected void load() throws Throwable {
		// These lists are created once and passed to each project's scan loader, so their entries,
		// and the duplicate checks the SAX listeners make against them, span all projects loaded
		// so far.
		MetaFormList formList = new MetaFormList();
		MetaDataObjectList dataObjectList = new MetaDataObjectList();
		MetaDataMigrationList migrationList = new MetaDataMigrationList();
		MetaDataMapList dataMapList = new MetaDataMapList();
		MetaReportList reportList = new MetaReportList();
		MetaRelationList relationList = new MetaRelationList();
		MetaBPM metaBPM = new MetaBPM();
		MetaCommonDef solutionCommonDef = null;
		MetaSetting metaSetting = null;
		MetaMobileDef mobileDef = null;
		
		MetaRelationCheck relationCheck = new MetaRelationCheck();

		// 读解决方案
		solutionResourceResolver = new DesignSolutionMetaResolver(this.solutionPath);

		// Overridden so a missing file yields a null root instead of an error and a parse failure
		// is swallowed; an opened stream is closed in the finally block.
		MetaSolutionLoad solutionLoad = new MetaSolutionLoad(2){
			public void load(IMetaResolver resolver, String resource) throws Exception {
				setResource(resource);
				InputStream in = resolver.read(resource, -1);
				try {
					if (in == null) {
						rootMetaObject = null;
						return;
					}
					Document document = DomHelper.createDocument(in);
					this.load(document);
				} catch (Exception e) {
					// 解析失败则忽略
				} finally {
					if (in != null)
						in.close();
				}
			}
		};
		solutionLoad.load(this.solutionResourceResolver, this.solutionPath + File.separatorChar + "Solution.xml");
		this.solution = (MetaSolution) solutionLoad.getRootMetaObject();
		
		// Without a solution nothing else loads: projectList stays null and no project is read.
		if (this.solution == null) {
			Platform.runLater(new Runnable() {
			    @Override
			    public void run() {
			    	DialogUtil.showPromptDialog(SimpleStringFormat.format(
							StringTable.getString(null, "", "InvalidSolutionPath"), solutionPath));
			    }
			});
			return;
		}
		
		readProjectList();

		// Same null-on-missing, ignore-on-failure handling as the solution loader.
		MetaCommonDefLoad load = new MetaCommonDefLoad(2){
			public void load(IMetaResolver resolver, String resource) throws Exception {
				setResource(resource);
				InputStream in = resolver.read(resource, -1);
				try {
					if (in == null) {
						rootMetaObject = null;
						return;
					}
					Document document = DomHelper.createDocument(in);
					this.load(document);
				} catch (Exception e) {

				} finally {
					if (in != null)
						in.close();
				}
			}
		};
		load.load(solutionResourceResolver, solutionPath + File.separatorChar + "CommonDef.xml");
		solutionCommonDef = (MetaCommonDef) load.getRootMetaObject();
	
		MetaSettingLoad settingLoad = new MetaSettingLoad(2){

			@Override
			public void load(IMetaResolver resolver, String resource)
					throws Exception {
				setResource(resource);
				InputStream in = resolver.read(resource, -1);
				try {
					if (in == null) {
						rootMetaObject = null;
						return;
					}
					Document document = DomHelper.createDocument(in);
					this.load(document);
				} catch (Exception e) {

				} finally {
					if (in != null)
						in.close();
				}
			}
		};

		settingLoad.load(solutionResourceResolver, solutionPath + File.separatorChar + "setting.xml");
		metaSetting = (MetaSetting) settingLoad.getRootMetaObject();
		
		// Unlike the other loaders, a parse failure here is reported in a dialog naming the
		// resource and the exception message.
		MetaMobileDefLoad mobileDefLoad = new MetaMobileDefLoad(2){

			@Override
			public void load(IMetaResolver resolver, String resource)
					throws Exception {
				setResource(resource);
				InputStream in = resolver.read(resource, -1);
				try {
					if (in == null) {
						rootMetaObject = null;
						return;
					}
					Document document = DomHelper.createDocument(in);
					this.load(document);
				} catch (final Exception e) {
					Platform.runLater(new Runnable() {
					    @Override
					    public void run() {
					    	DialogUtil.showPromptDialog(resource +" : "+e.getMessage());
					    }
					});
				} finally {
					if (in != null)
						in.close();
				}
			}
		};
		
		mobileDefLoad.load(solutionResourceResolver, solutionPath + File.separatorChar + "MobileDef.xml");
		mobileDef = (MetaMobileDef) mobileDefLoad.getRootMetaObject();
		
		// 读项目列表
		if (this.projectList != null) {
			// Iterates the solution's profiles, not the folders found on disk; a profile with no
			// Project.xml folder gets a null resolver and a null project, and is skipped.
			Iterator<MetaProjectProfile> itMetaProject = this.projectList.iterator();
			
			MetaProjectProfile metaProjectProfile = null;
			String projectKey = null;
			String projectPath = null;
			// Collects BPM item keys across all projects, so a key met again, in the same project
			// or a later one, queues a prompt while loading goes on.
			ArrayList<String> itemKeyList = new ArrayList<>();
			while (itMetaProject.hasNext()) {
				metaProjectProfile = itMetaProject.next();
				projectKey = metaProjectProfile.getKey();
				// Only profiles that readProjectList linked to a parsed Project.xml are loaded.
				if (metaProjectProfile.getProject() == null) {
					continue;
				}

				// 项目目录
				projectPath = solutionPath + File.separatorChar + projectKey;
				// 项目资源适配器
				IMetaResolver projectMetaResolver = projectResolverMap.get(projectKey);
				
				// The resource path assumes the project folder is named after the project key,
				// while the resolver fetched above is the one for whichever folder declared that
				// key.
				ResProject resProject = new ResProject();
				resProject.setResource(projectPath);
				projectResMap.put(projectKey, resProject);
				
				MetaProject metaProject = metaProjectProfile.getProject();
				metaProject.setSolution(this.solution);
				
				// 入口文件
				ResItem entryFile = new ResItem("Entry.xml", "Entry.xml", 3);
				// Entry.xml is only registered as an item here; it is not parsed.
				entryFile.setResource(projectPath + File.separatorChar
						+ "Entry.xml");
				resProject.setEntryFile(entryFile);

				// Reuses the solution-level loader on the project's MobileDef.xml, so parse errors
				// there also show a dialog.
				mobileDefLoad.load(solutionResourceResolver, projectPath + File.separatorChar + "MobileDef.xml");
				// 表单根目录
				resProject.setFormRootFold(new ResFold("Form"));
				// Each loader fills the ResFold just attached to resProject, so the root folder
				// must be set before the loader is built.
				MetaFormScanLoad scanLoad = new ResFormScanLoad(this, formList, null,
						projectMetaResolver, metaProject, resProject
								.getFormRootFold(), formList);
				scanLoad.load();

				// 数据对象根目录
				resProject.setDataObjectRootFold(new ResFold("DataObject"));
				MetaDataObjectScanLoad dataObjectScanLoad = new ResDataObjectScanLoad(
						this, dataObjectList, projectMetaResolver, metaProject,
						resProject.getDataObjectRootFold(), metaProject, dataObjectList);
				dataObjectScanLoad.load();

				//数据迁移
				resProject.setDataMigrationRootFold(new ResFold("DataMigration"));
				MetaDataMigrationScanLoad migrationScanLoad = new ResDataMigrationScanLoad(this, migrationList, projectMetaResolver, metaProject, 
						resProject.getDataMigrationRootFold(), 2, migrationList);
				migrationScanLoad.load();
				
				// 数据映射
				resProject.setDataMapRootFold(new ResFold("DataMap"));
				MetaDataMapScanLoad dataMapScanLoad = new ResDataMapScanLoad(this, dataMapList, projectMetaResolver, metaProject, 
						resProject.getDataMapRootFold(), 2, dataMapList);
				dataMapScanLoad.load();
				
				// 报表根目录
				resProject.setReportRootFold(new ResFold("Report"));
				MetaReportScanLoad reportScanLoad = new ResReportScanLoad(this,
						reportList, projectMetaResolver, metaProject,
						resProject.getReportRootFold(), reportList);
				// Accepts every file name except ReportCluster.xml, compared ignoring case.
				reportScanLoad.setFilter(new IMetaResourceFilter() {
					
					@Override
					public boolean isAccepted(String fileName) {
						return !"ReportCluster.xml".equalsIgnoreCase(fileName);
					}
				});
				reportScanLoad.load();
				
				// 关联根目录
				resProject.setRelationRootFold(new ResFold("RelationCheck"));
				MetaRelationScanLoad relationScanLoad = new ResRelationScanLoad(
						this, relationCheck, relationList, projectMetaResolver,
						metaProject, resProject.getRelationRootFold(),
						2, relationList);
				relationScanLoad.load();

				// 流程根目录
				ResBPM bpm = new ResBPM();
				// Fills the ResBPM tree for this project; its root group is then checked for keys
				// already seen.
				ResBPMReferenceScanLoad bpmLoad = new ResBPMReferenceScanLoad(
						metaBPM, bpm, projectMetaResolver, metaProject);
				bpmLoad.load();
				ResBPMGroup group = bpm.getRoot();
				
				// 检查流程是否重复定义
				if (null != group) {
					// Each key is recorded only on first sight; a repeat posts a prompt with the
					// project key and item key and is not added again.
					for (int i=0; i<group.getItemCount(); i++) {
						final String itemKey = group.getItem(i).getKey();
						if (itemKeyList.contains(itemKey)) {
							Platform.runLater(new Runnable() {
							    @Override
							    public void run() {
							    	String str = com.vellelia.yes.dev.i18n.StringTable.getString("General", "ProjectBPM");
									String str1 = com.vellelia.yes.dev.i18n.StringTable.getString("General", "Repeate");
									DialogUtil.showPromptDialog(metaProject.getKey()+" "+str+" "+itemKey+" "+str1);
							    }
							});
						} else {
							itemKeyList.add(itemKey);
						}
					}
				}
				resProject.setBPMFold(bpm);
				
				//flatCanvas
				loadFlatCanvas(resProject, projectMetaResolver, metaProject);
			}
		}
	}

	/**
	 * Unlike the other lists, the flat canvas list is new for each project, so its entries are not
	 * pooled across projects.
	 */
	private void loadFlatCanvas(ResProject resProject, IMetaResolver projectMetaResolver, MetaProject metaProject) throws Throwable {
		MetaFlatCanvasList flatCanvasList = new MetaFlatCanvasList();
		resProject.setFlatCanvasRootFold(new ResFold("FlatCanvas"));
		MetaFlatCanvasScanLoad flatCanvasScanLoad = new ResFlatCanvasScanLoad(this, flatCanvasList, projectMetaResolver, metaProject, 
				resProject.getFlatCanvasRootFold(), 2, flatCanvasList);
		flatCanvasScanLoad.load();
	}

	/**
	 * Expects load() to have run and the key to be in the solution's project collection.
	 */
	public MetaProject getMetaProject(String key) throws Throwable {
		MetaProjectProfile metaProjectProfile = projectList.get(key);
		return metaProjectProfile.getProject();
	}

	/**
	 * Reads from the solution's Resource folder, not a project folder: resource "img/logo.png"
	 * maps to solutionPath/Resource/img/logo.png. The load code treats a null stream from read as
	 * a missing file; the caller closes what is returned.
	 */
	public InputStream loadInputStream(String project, String resource)
			throws Throwable {
		InputStream in = null;
		String fullResource = solutionPath+File.separatorChar+"Resource"
				+File.separatorChar+resource;
		in = solutionResourceResolver.read(fullResource, -1);
		return in;
	}
}
