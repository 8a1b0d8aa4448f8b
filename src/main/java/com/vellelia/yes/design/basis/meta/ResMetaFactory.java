/*
 * Builds and holds the designer's resource tree for a list of solution folders. Paths are
 * registered with addSolutionPath, then load reads each folder's Solution.xml and stores it as a
 * ResSolution keyed by its path. For every project, scan loaders fill named root folds on a
 * ResProject: forms, i18n, data objects, migrations, data maps, reports, Excel templates, BPM,
 * flat canvases, business diagrams, extension items and diffs. Project and process keys that clash
 * within a load or with the Cache singleton go into the shared repeateList. Each load ends by
 * rebuilding a key-to-profile map and linking diff source projects to the diff project that lists
 * them.
 */
package com.vellelia.yes.design.basis.meta;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.meta.persist.dom.solution.MetaBusinessDiagramScanLoad;
import com.vellelia.yes.meta.persist.dom.solution.MetaDataMapScanLoad;
import com.vellelia.yes.meta.persist.dom.solution.MetaDataMigrationScanLoad;
import com.vellelia.yes.meta.persist.dom.solution.MetaDataObjectScanLoad;
import com.vellelia.yes.meta.persist.dom.solution.MetaDiffScanLoad;
import com.vellelia.yes.meta.persist.dom.solution.MetaExcelTemplateScanLoad;
import com.vellelia.yes.meta.persist.dom.solution.MetaFlatCanvasScanLoad;
import com.vellelia.yes.meta.persist.dom.solution.MetaFormScanLoad;
import com.vellelia.yes.meta.persist.dom.solution.MetaI18NScanLoad;
import com.vellelia.yes.meta.persist.dom.solution.MetaReportScanLoad;
import com.vellelia.yes.meta.persist.dom.solution.MetaSolutionLoad;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.bpm.total.MetaBPM;
import com.vellelia.yigo.meta.businessdiagram.MetaBusinessDiagramList;
import com.vellelia.yigo.meta.datamap.MetaDataMapList;
import com.vellelia.yigo.meta.datamigration.MetaDataMigrationList;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectList;
import com.vellelia.yigo.meta.diff.MetaDiffList;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelTemplateList;
import com.vellelia.yigo.meta.flatcanvas.MetaFlatCanvasList;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.path.MetaRelationList;
import com.vellelia.yigo.meta.path.MetaRelationScanLoad;
import com.vellelia.yigo.meta.path.check.MetaRelationCheck;
import com.vellelia.yigo.meta.report.MetaReportList;
import com.vellelia.yigo.meta.solution.MetaProject;
import com.vellelia.yigo.meta.solution.MetaProjectCollection;
import com.vellelia.yigo.meta.solution.MetaProjectProfile;
import com.vellelia.yigo.meta.solution.MetaSolution;
import com.vellelia.yigo.meta.strings.MetaStringTable;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javafx.application.Platform;

public class ResMetaFactory {

	/**
	 * Loaded solutions keyed by folder path, filled by loadSolution and emptied per path by
	 * removeSoution; the one-line lookups below dereference the entry directly, so they throw
	 * NullPointerException for a path that was never loaded.
	 */
	private HashMap<String, ResSolution> resSolutionMap = null;
	/**
	 * Registered folder paths in order; load() walks it, and containSolution and
	 * getSolutionPathByProjectKey search it, which needs every listed path to be loaded already.
	 */
	private ArrayList<String> solutionPathList = null;
	/**
	 * Collects duplicate project and process keys from every load this factory performs; nothing
	 * shown here clears it, so repeated loads add to it.
	 */
	ResRepeateList repeateList = null;

	/**
	 * Project key to profile over all loaded solutions, rebuilt by initProjectMap; if two
	 * solutions share a key, the profile kept is whichever the HashMap iteration reaches last.
	 */
	private HashMap<String, MetaProjectProfile> mapProjects = null;

	public ResMetaFactory() {
		resSolutionMap = new HashMap<String, ResSolution>();
		solutionPathList = new ArrayList<String>();
		repeateList = new ResRepeateList();
		this.mapProjects = new HashMap<String, MetaProjectProfile>();
	}

	/**
	 * Resolves each registered path to its solution key and compares case-sensitively, so a
	 * registered path whose Solution.xml failed to load makes getSolutionKey throw.
	 */
	public boolean containSolution(String solutionKey) {
		for (int i = 0; i < solutionPathList.size(); i++) {
			String key = getSolutionKey(solutionPathList.get(i));
			if (key.equals(solutionKey)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the first registered path, in list order, having a project whose key matches
	 * ignoring case, or null when none does.
	 */
	public String getSolutionPathByProjectKey(String projectKey) {
		for (String solutionPath : solutionPathList) {
			MetaProjectCollection projectCollection = this.getProjectCollection(solutionPath);
			for (MetaProjectProfile projectProfile : projectCollection) {
				if (projectKey.equalsIgnoreCase(projectProfile.getKey())){
					return solutionPath;		
				}
			}
		}

		return null;
	}

	public int size() {
		return solutionPathList.size();
	}

	public String getSolutionPath(int index) {
		return solutionPathList.get(index);
	}

	public void addSolutionPath(String solutionPath) {
		solutionPathList.add(solutionPath);
	}

	public void addSolutionPath(int index, String solutionPath) {
		solutionPathList.add(index, solutionPath);
	}

	/**
	 * The index is read before removal so the caller learns the position the path had, or -1 if it
	 * was not registered; only the first matching list entry is removed.
	 */
	public int removeSoution(String solutionPath) {
		int removeIndex = solutionPathList.indexOf(solutionPath);
		resSolutionMap.remove(solutionPath);
		solutionPathList.remove(solutionPath);

		return removeIndex;
	}

	public IMetaResolver getSolutionResolver(String solutionPath) {
		return resSolutionMap.get(solutionPath).getSolutionResolver();
	}

	public void removeProject(String solutionPath, String projectKey) {
		resSolutionMap.get(solutionPath).removeProject(projectKey);
	}

	public void addProjectResolver(String solutionPath, String projectKey, IMetaResolver projectResolver) {
		resSolutionMap.get(solutionPath).addProjectResolver(projectKey, projectResolver);
	}

	public Map<String, String> getAllProjects(String solutionPath) {
		return resSolutionMap.get(solutionPath).getAllProjects();
	}

	/**
	 * The argument is the same folder path that keys resSolutionMap.
	 */
	public String getSolutionKey(String solutionFile) {
		return getSolution(solutionFile).getKey();
	}

	public ResSolution getResSolution(String solutionPath) {
		return resSolutionMap.get(solutionPath);
	}

	public MetaSolution getSolution(String solutionPath) {
		return resSolutionMap.get(solutionPath).getSolution();
	}

	public IMetaResolver getProjectResolver(String solutionPath, String projectKey) {
		return resSolutionMap.get(solutionPath).getProjectResolver(projectKey);
	}

	public MetaProjectCollection getProjectCollection(String solutionPath) {
		return resSolutionMap.get(solutionPath).getProjectCollection();
	}

	public ResRepeateList getRepeateList() {
		return repeateList;
	}

	/**
	 * load all forms in the project
	 */
	private void loadForm(ResProject resProject, MetaProject project, IMetaResolver projectResolver,
			MetaFormList metaformlist) throws Throwable {
		// Every category loader follows this pattern: a fresh root fold named for the category is
		// attached to the ResProject, then a scan loader fills it while adding metadata to the
		// list passed in, which loadSolution shares across all projects of one solution.
		ResFold formRootFold = new ResFold("Form");
		resProject.setFormRootFold(formRootFold);
		MetaFormScanLoad formLoader = new ResFormScanLoad(this, metaformlist, projectResolver, project, formRootFold,
				metaformlist);

		formLoader.load();
	}

	private void loadI18N(ResProject resProject, MetaProject project, IMetaResolver projectResolver,
			MetaStringTable metaStringTable, MetaSolution solution) throws Throwable {
		// The string table and the solution are both handed to the scan loader; this root fold's
		// name is lower-case, unlike the others.
		ResFold i18RootFold = new ResFold("i18n");
		resProject.setI18RootFold(i18RootFold);
		MetaI18NScanLoad I18NLoader = new ResI18NScanLoad(this, metaStringTable, projectResolver, project, i18RootFold,
				solution);

		I18NLoader.load();
	}

	private void loadDataObject(ResProject resProject, MetaProject project, IMetaResolver projectResolver,
			MetaDataObjectList metaDataObjectList) throws Throwable {
		ResFold DataObjectRootFold = new ResFold("DataObject");
		resProject.setDataObjectRootFold(DataObjectRootFold);
		MetaDataObjectScanLoad dataObjectLoader = new ResDataObjectScanLoad(this, metaDataObjectList, projectResolver,
				project, DataObjectRootFold, project, metaDataObjectList);

		dataObjectLoader.load();
	}

	private void loadDataMigration(ResProject resProject, MetaProject project, IMetaResolver projectResolver,
			MetaDataMigrationList metaDataMigrationList, MetaDiffList diffList) throws Throwable {
		ResFold DataMigrationRootFold = new ResFold("DataMigration");
		resProject.setDataMigrationRootFold(DataMigrationRootFold);
		// loadSolution passes null for diffList, so migrations are scanned without a diff list.
		MetaDataMigrationScanLoad dataMigrationLoader = new ResDataMigrationScanLoad(this, metaDataMigrationList, diffList,
				projectResolver, project, DataMigrationRootFold, metaDataMigrationList);

		dataMigrationLoader.load();
	}

	private void loadDataMap(ResProject resProject, MetaProject project, IMetaResolver projectResolver,
			MetaDataMapList mapList, MetaDiffList diffList) throws Throwable {
		ResFold DataMapRootFold = new ResFold("DataMap");
		resProject.setDataMapRootFold(DataMapRootFold);
		MetaDataMapScanLoad dataMapLoader = new ResDataMapScanLoad(this, mapList, diffList, projectResolver, project,
				DataMapRootFold, mapList);

		dataMapLoader.load();
	}

	private void loadReport(ResProject resProject, MetaProject project, IMetaResolver projectResolver,
			MetaReportList metaReportList) throws Throwable {
		ResFold ReportRootFold = new ResFold("Report");
		resProject.setReportRootFold(ReportRootFold);
		MetaReportScanLoad reportLoader = new ResReportScanLoad(this, metaReportList, projectResolver, project,
				ReportRootFold, metaReportList);
		// Only the report loader gets a filter, and it is set before load() so it applies to the
		// whole scan.
		reportLoader.setFilter(new ResReportFilter(this));

		reportLoader.load();
	}

	private void loadExcelTemplate(ResProject resProject, MetaProject project, IMetaResolver projectResolver,
			MetaExcelTemplateList metaExcelTemplateList) throws Throwable {
		ResFold ExcelRootFold = new ResFold("ExcelTemplate");
		resProject.setExcelRootFold(ExcelRootFold);
		MetaExcelTemplateScanLoad reportLoader = new ResExcelTemplateScanLoad(this, metaExcelTemplateList, projectResolver,
				project, ExcelRootFold, metaExcelTemplateList);

		reportLoader.load();
	}

	private void loadRelation(ResProject resProject, MetaProject project, IMetaResolver projectResolver,
			MetaRelationList metaRelationList, MetaRelationCheck relationCheck) throws Throwable {
		ResFold RelationRootFold = new ResFold("RelationCheck");
		resProject.setRelationRootFold(RelationRootFold);
		MetaRelationScanLoad relationLoader = new ResRelationScanLoad(this, relationCheck, metaRelationList, projectResolver,
				project, RelationRootFold, metaRelationList);

		relationLoader.load();
	}

	private void loadBPM(ResProject resProject, MetaProject project, IMetaResolver projectResolver,
			ArrayList<String> processKeyList) throws Throwable {
		ResBPM resBPM = new ResBPM();
		// The tree is all this factory keeps; the definition profiles go to a MetaBPM of their own.
		ResBPMReferenceScanLoad resBPMLoad = new ResBPMReferenceScanLoad(new MetaBPM(), resBPM, projectResolver, project);
		resBPMLoad.load();
		// The root is null when the scan found no BPM tree; the empty ResBPM is still attached
		// below so the project always has a BPM fold.
		ResBPMGroup titleGroup = resBPM.getRoot();
		if (titleGroup != null) {
			loadBPMItem(titleGroup, processKeyList, project.getKey());
		}

		resProject.setBPMFold(resBPM);
	}

	/**
	 * Recurses into child groups before checking this group's own items. A key already in
	 * processKeyList counts as a repeat; on first sight it is a repeat only if Cache's process
	 * list holds it, and it is recorded then. Example: items A, A, B with B in the cache report
	 * the second A and B. The reported resource is the group's, not the item's.
	 */
	private void loadBPMItem(ResBPMGroup resBPMGroup, ArrayList<String> processKeyList, String projectKey) {
		for (int i = 0; i < resBPMGroup.getGroupCount(); i++) {
			ResBPMGroup group = resBPMGroup.getGroup(i);
			loadBPMItem(group, processKeyList, projectKey);
		}

		for (int i = 0; i < resBPMGroup.getItemCount(); i++) {
			ResBPMItem item = resBPMGroup.getItem(i);
			String itemKey = item.getKey();

			boolean isRepeate = false;
			if (processKeyList.contains(itemKey)) {
				isRepeate = true;
			} else {
				isRepeate = Cache.getInstance().getProcessList().contains(itemKey);
				processKeyList.add(itemKey);
			}
			if (isRepeate) {
				repeateList.addRepeateProcess(
						new ResRepeateItem(itemKey, resBPMGroup.getItem(i).getCaption(), resBPMGroup.getResource()));
			}
		}
	}

	/**
	 * Empty hook run for each project after business diagrams and before diffs; a subclass can
	 * override it to scan further categories into the same ResProject.
	 */
	protected void loadProjectExtItems(ResProject resProject, IMetaResolver projectResolver, MetaProject project)
			throws Throwable {
	}

	/**
	 * load all flat canvas files in the project.
	 */
	private void loadFlatCanvas(ResProject resProject, IMetaResolver projectResolver, MetaProject project,
			MetaFlatCanvasList metaFlatCanvasList) throws Throwable {
		ResFold flatCanvasRootFold = new ResFold("FlatCanvas");
		resProject.setFlatCanvasRootFold(flatCanvasRootFold);
		MetaFlatCanvasScanLoad flatCanvasLoader = new ResFlatCanvasScanLoad(this, metaFlatCanvasList, projectResolver,
				project, flatCanvasRootFold, metaFlatCanvasList);

		flatCanvasLoader.load();
	}

	private void loadBusinessDiagram(ResProject resProject, IMetaResolver projectResolver, MetaProject project,
			MetaBusinessDiagramList businessDiagramList) throws Throwable {

		ResFold businessDiagramRootFold = new ResFold("BusinessDiagram");
		resProject.setBusinessDiagramRootFold(businessDiagramRootFold);

		MetaBusinessDiagramScanLoad businessDiagramLoader = new ResBusinessDiagramScanLoad(this, businessDiagramList,
				projectResolver, project, businessDiagramRootFold, businessDiagramList);

		businessDiagramLoader.load();
	}

	/**
	 * Loads registered paths in list order, then rebuilds the project map and diff links once for
	 * all of them; a path whose Solution.xml yields no solution is skipped after a prompt is
	 * queued.
	 */
	public void load() throws Throwable {
		for (int i = 0; i < solutionPathList.size(); i++) {
			String solutionPath = solutionPathList.get(i);
			loadSolution(solutionPath);
		}

		this.initProjectMap();

		this.initReferDiffProject();
	}

	/**
	 * The parameter shadows the field, so these paths are loaded into resSolutionMap and the
	 * project map but are not registered, and size, getSolutionPath and containSolution do not see
	 * them.
	 */
	public void load(List<String> solutionPathList) throws Throwable {
		for (int i = 0; i < solutionPathList.size(); i++) {
			String solutionPath = solutionPathList.get(i);
			loadSolution(solutionPath);
		}

		this.initProjectMap();

		this.initReferDiffProject();
	}

	/**
	 * The project map is rebuilt from every loaded solution, not only this one.
	 */
	public void loadSingleSolution(String solutionPath) throws Throwable {
		loadSolution(solutionPath);

		this.initProjectMap();

		this.initReferDiffProject();
	}

	private void loadSolution(String solutionPath) throws Throwable {
		// create a MetaResolver for solution
		final DesignSolutionMetaResolver solutionResolver = new DesignSolutionMetaResolver(solutionPath);
		final MetaSolutionLoad solutionLoader = new ResSolutionFileLoad(this);
		// The solution resolver is built from the folder path and Solution.xml is read from
		// directly inside that folder.
		solutionLoader.load(solutionResolver, solutionPath + File.separatorChar + "Solution.xml");

		// get solution
		final MetaSolution solution = (MetaSolution) solutionLoader.getRootMetaObject();
		// The prompt is queued on the JavaFX application thread and the method returns before
		// anything is stored, so the path stays out of resSolutionMap.
		if (solution == null) {
			Platform.runLater(new ResInvalidPathPrompt(this, solutionPath));
			return;
		}

		ResSolution resSolution = new ResSolution();
		resSolution.setSolutionPath(solutionPath);
		resSolution.setSolution(solution);
		resSolution.setSolutionResourceResolver(solutionResolver);
		// The entry is stored before resSolution.load() and before projects are scanned, so any
		// lookup by this path made during those steps finds it.
		resSolutionMap.put(solutionPath, resSolution);
		resSolution.load();

		// projects seen so far, used to detect duplicate project keys
		MetaProjectCollection metaProjectCollection = new MetaProjectCollection();

		// These lists are created once per solution, so every project in this solution loads into
		// the same instances.
		final MetaFormList metaFormList = new MetaFormList();
		final MetaDataObjectList metaDataObjectList = new MetaDataObjectList();
		final MetaDataMigrationList metaDataMigrationList = new MetaDataMigrationList();
		final MetaDataMapList metaDataMapList = new MetaDataMapList();
		final MetaReportList metaReportList = new MetaReportList();
		final MetaExcelTemplateList metaExcelTemplateList = new MetaExcelTemplateList();
		final MetaRelationList metaRelationList = new MetaRelationList();
		final MetaFlatCanvasList metaFlatCanvasList = new MetaFlatCanvasList();

		final MetaBusinessDiagramList metaBusinessDiagramList = new MetaBusinessDiagramList();
		final MetaRelationCheck metaRelationCheck = new MetaRelationCheck();
		final MetaStringTable metaStringTable = new MetaStringTable();

		// Process keys are tracked per solution; BPM clashes with other solutions are caught only
		// through the Cache check in loadBPMItem.
		ArrayList<String> processKeyList = new ArrayList<String>();

		final MetaDiffList metaDiffList = new MetaDiffList();

		// load all project
		final MetaProjectCollection projectCollection = resSolution.getProjectCollection();
		// A null collection leaves the solution registered with no ResProjects.
		if (projectCollection != null) {
			for (Iterator<?> iterator = projectCollection.iterator(); iterator.hasNext();) {
				final MetaProjectProfile projectProfile = (MetaProjectProfile) iterator.next();
				// A listed project with no Project.xml folder of its key has no project; it is skipped.
				if (projectProfile.getProject() == null) {
					continue;
				}

				final String projectKey = projectProfile.getKey();

				// Project folder path, e.g. solution path /ws/Sol and key Proj give /ws/Sol/Proj
				// on a system whose separator is '/'.
				final String resource = solutionPath + File.separatorChar + projectKey;
				boolean isRepeate = false;
				// A clash with a project earlier in this solution or one already known to Cache is
				// only recorded; the project is still added and loaded.
				if (metaProjectCollection.containsKey(projectKey)) {
					isRepeate = true;
				} else if (Cache.getInstance().containsProject(projectKey)) {
					isRepeate = true;
				}
				if (isRepeate) {
					repeateList.addRepeateProject(
							new ResRepeateItem(projectKey, projectProfile.getCaption(), resource));
				}
				metaProjectCollection.add(projectProfile);

				final IMetaResolver projectResolver = resSolution.getProjectResolver(projectKey);
				final ResProject resProject = new ResProject();
				resProject.setResource(resource);
				resSolution.addResProject(projectKey, resProject);

				final MetaProject project = projectProfile.getProject();
				project.setSolution(solution);
				// The entry item points at Entry.xml in the project folder.
				ResItem resItem = new ResItem("Entry.xml", "Entry.xml", 3);
				resItem.setResource(resource + File.separatorChar + "Entry.xml");
				resProject.setEntryFile(resItem);

				// forms
				loadForm(resProject, project, projectResolver, metaFormList);

				// I18N
				loadI18N(resProject, project, projectResolver, metaStringTable, solution);

				loadDataObject(resProject, project, projectResolver, metaDataObjectList);

				// Migrations and data maps get no diff list; loadDiff, which fills metaDiffList,
				// runs last for each project.
				loadDataMigration(resProject, project, projectResolver, metaDataMigrationList, null);

				loadDataMap(resProject, project, projectResolver, metaDataMapList, null);

				loadReport(resProject, project, projectResolver, metaReportList);

				loadExcelTemplate(resProject, project, projectResolver, metaExcelTemplateList);

				// processKeyList carries over from project to project, so a process key repeated
				// in two projects of this solution is reported.
				loadBPM(resProject, project, projectResolver, processKeyList);

				loadFlatCanvas(resProject, projectResolver, project, metaFlatCanvasList);

				loadBusinessDiagram(resProject, projectResolver, project, metaBusinessDiagramList);

				loadProjectExtItems(resProject, projectResolver, project);

				loadDiff(resProject, project, projectResolver, metaDiffList);
			}

		}
	}

	/**
	 * Registers a new project without scanning anything: it gets the same empty root folds
	 * loadSolution would create, but no Diff fold. The clash check consults only Cache, and the
	 * project map and diff links are not rebuilt here.
	 */
	public void loadNewProject(String projectKey, final String resource, MetaProjectProfile projectProfile,
			ResSolution resSolution) {
		ResProject resProject = new ResProject();
		resProject.setResource(resource);
		resSolution.addResProject(projectKey, resProject);

		MetaProject project = projectProfile.getProject();
		project.setSolution(resSolution.getSolution());
		ResItem resItem = new ResItem("Entry.xml", "Entry.xml", 3);
		resItem.setResource(resource + File.separatorChar + "Entry.xml");
		resProject.setEntryFile(resItem);

		ResFold formRootFold = new ResFold("Form");
		resProject.setFormRootFold(formRootFold);

		ResFold i18RootFold = new ResFold("i18n");
		resProject.setI18RootFold(i18RootFold);

		ResFold DataObjectRootFold = new ResFold("DataObject");
		resProject.setDataObjectRootFold(DataObjectRootFold);

		ResFold DataMigrationRootFold = new ResFold("DataMigration");
		resProject.setDataMigrationRootFold(DataMigrationRootFold);

		ResFold DataMapRootFold = new ResFold("DataMap");
		resProject.setDataMapRootFold(DataMapRootFold);

		ResFold ReportRootFold = new ResFold("Report");
		resProject.setReportRootFold(ReportRootFold);

		ResFold ExcelRootFold = new ResFold("ExcelTemplate");
		resProject.setExcelRootFold(ExcelRootFold);

		ResFold RelationRootFold = new ResFold("RelationCheck");
		resProject.setRelationRootFold(RelationRootFold);

		ResBPM bpmFold = new ResBPM();
		resProject.setBPMFold(bpmFold);

		ResFold flatCanvasFold = new ResFold("FlatCanvas");
		resProject.setFlatCanvasRootFold(flatCanvasFold);

		ResFold businessDiagramFold = new ResFold("BusinessDiagram");
		resProject.setBusinessDiagramRootFold(businessDiagramFold);

		if (Cache.getInstance().containsProject(projectKey)) {
			repeateList.addRepeateProject(new ResRepeateItem(projectKey, projectProfile.getCaption(), resource));
		}
	}

	private void loadDiff(ResProject resProject, MetaProject project, IMetaResolver projectResolver,
			MetaDiffList metaDiffList) throws Throwable {
		// A project that refers to another project's diff gets no Diff root fold and nothing is
		// scanned for it.
		if (project.isReferOtherDiffProject()) {
			return;
		}

		ResFold diffRootFold = new ResFold("Diff");
		resProject.setDiffRootFold(diffRootFold);
		MetaDiffScanLoad diffLoad = new ResDiffScanLoad(this, metaDiffList, projectResolver, project, diffRootFold,
				metaDiffList);
		diffLoad.load();
	}

	public MetaProject getMetaProject(String solutionPath, String projectKey) throws Throwable {
		return this.getResSolution(solutionPath).getMetaProject(projectKey);
	}

	public MetaProjectProfile getMetaProjectProfile(String solutionPath, String projectKey) {
		return this.getResSolution(solutionPath).getProjectCollection().get(projectKey);
	}

	/**
	 * Unlike the other lookups, this returns false instead of throwing when the path is not loaded
	 * or has no project collection.
	 */
	public boolean exsitProjectInSolution(String solutionPath, String projectKey) {
		ResSolution solution = this.getResSolution(solutionPath);
		if ((solution != null) && (solution.getProjectCollection() != null)) {
			return solution.getProjectCollection().containsKey(projectKey);
		}

		return false;
	}

	/**
	 * solutionkey is used as the folder path that keys resSolutionMap.
	 */
	public InputStream loadInputStream(String solutionkey, String entryName, String defaultResource) throws Throwable {
		return this.getResSolution(solutionkey).loadInputStream(entryName, defaultResource);
	}

	private void initProjectMap() {
		if (this.resSolutionMap == null) {
			return;
		}

		// Cleared first so projects of removed solutions do not survive a rebuild.
		this.mapProjects.clear();

		for (Map.Entry<String, ResSolution> entry : this.resSolutionMap.entrySet()) {
			ResSolution solution = entry.getValue();

			if (solution.getProjectCollection() != null) {
				for (Iterator<MetaProjectProfile> iterator = solution.getProjectCollection().iterator(); iterator
						.hasNext();) {
					final MetaProjectProfile projectProfile = iterator.next();
					this.mapProjects.put(projectProfile.getKey(), projectProfile);
				}
			}
		}
	}

	/**
	 * For each diff project, marks every listed source project found in the map with the diff
	 * project's key; unknown source keys are skipped. Example: diff project D listing A and X,
	 * with only A loaded, calls setDiffProject("D") on A alone. If two diff projects list the same
	 * source, the one iterated last wins. The double cast reinterprets the raw list, hence the
	 * suppression.
	 */
	@SuppressWarnings("unchecked")
	private void initReferDiffProject() {
		for (Map.Entry<String, MetaProjectProfile> entry : this.mapProjects.entrySet()) {
			MetaProjectProfile projectProfile = entry.getValue();

			if (projectProfile.isDiffProject()) {
				for (String sourceProjectKey : (List<String>) (List) projectProfile.getDiffSourceProjectList()) {
					MetaProjectProfile sourceProjectProfile = this.mapProjects.get(sourceProjectKey);
					if (sourceProjectProfile != null) {
						sourceProjectProfile.setDiffProject(projectProfile.getKey());
					}
				}
			}
		}
	}

}
