/*
 * Builds and serves the metadata of one or more solutions read through resolvers. Loading reads
 * Solution.xml and the solution-wide setting files, then scans each project's folders into profile
 * lists that record a key and a resource for each object. Most getters parse an object from its
 * project's resolver on first request and store it in its profile, so later calls get the same
 * instance. Every lazy getter depends on the project-key-to-resolver map that scanning fills. A
 * single load ends with postLoadSolution itself; a multiple load needs postAllload after its last
 * solution.
 */
package com.vellelia.yigo.meta.factory;

import com.vellelia.yes.common.struct.HashMapIgnoreCase;
import com.vellelia.yes.common.util.Callback;
import com.vellelia.yes.common.util.ReflectUtil;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.meta.i18n.StringTable;
import com.vellelia.yes.meta.persist.dom.AbstractLoad;
import com.vellelia.yes.meta.persist.dom.DomMetaConstants;
import com.vellelia.yes.meta.persist.dom.app.MetaAppDefinitionLoad;
import com.vellelia.yes.meta.persist.dom.app.MetaClientAppDefLoad;
import com.vellelia.yes.meta.persist.dom.archive.MetaArchiveLoad;
import com.vellelia.yes.meta.persist.dom.archive.MetaArchiveSettingLoad;
import com.vellelia.yes.meta.persist.dom.biz.MetaBizExtendScanLoad;
import com.vellelia.yes.meta.persist.dom.bpm.action.extend.MetaExConfigurationLoad;
import com.vellelia.yes.meta.persist.dom.bpm.action.monitor.MetaBPMMonitorLoad;
import com.vellelia.yes.meta.persist.dom.bpm.action.perm.extend.MetaPermConfigurationLoad;
import com.vellelia.yes.meta.persist.dom.charging.MetaChargingObjectLoad;
import com.vellelia.yes.meta.persist.dom.charging.MetaChargingObjectProfile;
import com.vellelia.yes.meta.persist.dom.charging.MetaChargingRuleGroupLoad;
import com.vellelia.yes.meta.persist.dom.charging.MetaChargingRuleGroupProfile;
import com.vellelia.yes.meta.persist.dom.commondef.MetaCommonDefLoad;
import com.vellelia.yes.meta.persist.dom.commondef.MetaDomainDefLoad;
import com.vellelia.yes.meta.persist.dom.custom.MetaCustomObjectScanLoad;
import com.vellelia.yes.meta.persist.dom.dataelement.MetaDataElementDefLoad;
import com.vellelia.yes.meta.persist.dom.datamap.MetaMapLoad;
import com.vellelia.yes.meta.persist.dom.datamigration.MetaDataMigrationLoad;
import com.vellelia.yes.meta.persist.dom.dataobject.MetaDataObjectLoad;
import com.vellelia.yes.meta.persist.dom.enhance.MetaEnhanceLoad;
import com.vellelia.yes.meta.persist.dom.entry.MetaEntryLoad;
import com.vellelia.yes.meta.persist.dom.excel.MetaExcelTemplateLoad;
import com.vellelia.yes.meta.persist.dom.form.MetaFormLoad;
import com.vellelia.yes.meta.persist.dom.iosetting.MetaIOSettingLoad;
import com.vellelia.yes.meta.persist.dom.mapping.MetaMappingLoad;
import com.vellelia.yes.meta.persist.dom.mapping.MetaMappingScanLoad;
import com.vellelia.yes.meta.persist.dom.midsetting.MetaMidSettingLoad;
import com.vellelia.yes.meta.persist.dom.mobiledef.MetaMobileDefLoad;
import com.vellelia.yes.meta.persist.dom.offlinedef.MetaOfflineDefLoad;
import com.vellelia.yes.meta.persist.dom.permission.custom.MetaCustomPermissionLoad;
import com.vellelia.yes.meta.persist.dom.permission.filter.MetaPermissionFilterLoad;
import com.vellelia.yes.meta.persist.dom.permission.setting.MetaPermissionSettingLoad;
import com.vellelia.yes.meta.persist.dom.report.MetaReportLoad;
import com.vellelia.yes.meta.persist.dom.rights.MetaRightsDefinitionLoad;
import com.vellelia.yes.meta.persist.dom.search.MetaElasticSearchLoad;
import com.vellelia.yes.meta.persist.dom.setting.MetaSettingLoad;
import com.vellelia.yes.meta.persist.dom.solution.MetaDataMapI18NScanLoad;
import com.vellelia.yes.meta.persist.dom.solution.MetaDataMapScanLoad;
import com.vellelia.yes.meta.persist.dom.solution.MetaDataMigrationI18NScanLoad;
import com.vellelia.yes.meta.persist.dom.solution.MetaDataMigrationScanLoad;
import com.vellelia.yes.meta.persist.dom.solution.MetaDataObjectI18NScanLoad;
import com.vellelia.yes.meta.persist.dom.solution.MetaDataObjectScanLoad;
import com.vellelia.yes.meta.persist.dom.solution.MetaDiffScanLoad;
import com.vellelia.yes.meta.persist.dom.solution.MetaExcelFileTemplateScanLoad;
import com.vellelia.yes.meta.persist.dom.solution.MetaExcelTemplateScanLoad;
import com.vellelia.yes.meta.persist.dom.solution.MetaFlatCanvasScanLoad;
import com.vellelia.yes.meta.persist.dom.solution.MetaFormI18NScanLoad;
import com.vellelia.yes.meta.persist.dom.solution.MetaFormScanLoad;
import com.vellelia.yes.meta.persist.dom.solution.MetaI18NScanLoad;
import com.vellelia.yes.meta.persist.dom.solution.MetaJarScanLoad;
import com.vellelia.yes.meta.persist.dom.solution.MetaProcessI18NScanLoad;
import com.vellelia.yes.meta.persist.dom.solution.MetaProjectDataMapI18NScanLoad;
import com.vellelia.yes.meta.persist.dom.solution.MetaProjectDataMigrationI18NScanLoad;
import com.vellelia.yes.meta.persist.dom.solution.MetaProjectI18NScanLoad;
import com.vellelia.yes.meta.persist.dom.solution.MetaProjectLoad;
import com.vellelia.yes.meta.persist.dom.solution.MetaReportScanLoad;
import com.vellelia.yes.meta.persist.dom.solution.MetaSolutionLoad;
import com.vellelia.yes.meta.persist.dom.solution.MetaUserSVGFileScanLoad;
import com.vellelia.yes.meta.persist.dom.taskflow.MetaTaskFlowLoad;
import com.vellelia.yes.meta.process.MetaDataObjectTemplateProcess;
import com.vellelia.yes.meta.process.MetaFormFrameProcess;
import com.vellelia.yes.meta.process.MetaFormTemplateProcess;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.common.struct.syspara.ParaGroup;
import com.vellelia.yigo.common.struct.syspara.ParaItem;
import com.vellelia.yigo.common.struct.syspara.ParaTable;
import com.vellelia.yigo.common.struct.syspara.ParaTableCollection;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.app.MetaApp;
import com.vellelia.yigo.meta.app.MetaAppDefiniton;
import com.vellelia.yigo.meta.app.MetaApps;
import com.vellelia.yigo.meta.app.MetaClientAppDef;
import com.vellelia.yigo.meta.app.MetaRefProject;
import com.vellelia.yigo.meta.archive.MetaArchive;
import com.vellelia.yigo.meta.archive.MetaArchiveSetting;
import com.vellelia.yigo.meta.base.AbstractCompositeObject;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.base.IMetaResourceFilter;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.base.MetaGenericProfile;
import com.vellelia.yigo.meta.biz.MetaBizExtend;
import com.vellelia.yigo.meta.bpm.process.MetaBPMReferenceScanLoad;
import com.vellelia.yigo.meta.bpm.process.MetaProcess;
import com.vellelia.yigo.meta.bpm.process.ProcessDefinitionProfile;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.extend.MetaExConfiguration;
import com.vellelia.yigo.meta.bpm.process.monitor.MetaBPMMonitorSetting;
import com.vellelia.yigo.meta.bpm.process.perm.extend.MetaPermConfiguration;
import com.vellelia.yigo.meta.bpm.total.MetaBPM;
import com.vellelia.yigo.meta.bpm.total.MetaProcessDeployInfo;
import com.vellelia.yigo.meta.bpm.total.MetaProcessMap;
import com.vellelia.yigo.meta.charging.MetaChargingObject;
import com.vellelia.yigo.meta.charging.MetaChargingObjectList;
import com.vellelia.yigo.meta.charging.MetaChargingRuleGroup;
import com.vellelia.yigo.meta.charging.MetaChargingRuleGroupList;
import com.vellelia.yigo.meta.commondef.MetaCommonDef;
import com.vellelia.yigo.meta.commondef.MetaParaGroup;
import com.vellelia.yigo.meta.commondef.MetaParaItem;
import com.vellelia.yigo.meta.commondef.MetaParaTable;
import com.vellelia.yigo.meta.commondef.MetaStatusCollection;
import com.vellelia.yigo.meta.commondef.resource.MetaIconFontSourceCollection;
import com.vellelia.yigo.meta.commondef.resource.MetaIconSourceCollection;
import com.vellelia.yigo.meta.dataelement.MetaDataElement;
import com.vellelia.yigo.meta.dataelement.MetaDataElementDef;
import com.vellelia.yigo.meta.datamap.MetaDataMapList;
import com.vellelia.yigo.meta.datamap.MetaDataMapProfile;
import com.vellelia.yigo.meta.datamap.MetaMap;
import com.vellelia.yigo.meta.datamigration.MetaDataMigration;
import com.vellelia.yigo.meta.datamigration.MetaDataMigrationList;
import com.vellelia.yigo.meta.datamigration.MetaDataMigrationProfile;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectList;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectProfile;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.diff.MetaDiff;
import com.vellelia.yigo.meta.diff.MetaDiffList;
import com.vellelia.yigo.meta.diff.MetaDiffProfile;
import com.vellelia.yigo.meta.diff.load.MetaFormDiffLoad;
import com.vellelia.yigo.meta.diff.load.MetaMapDiffLoad;
import com.vellelia.yigo.meta.diff.load.MetaMigrationDiffLoad;
import com.vellelia.yigo.meta.diff.util.DiffActionManager;
import com.vellelia.yigo.meta.diff.util.DiffKeyUtil;
import com.vellelia.yigo.meta.domain.MetaDomain;
import com.vellelia.yigo.meta.domain.MetaDomainDef;
import com.vellelia.yigo.meta.enhance.MetaEnhance;
import com.vellelia.yigo.meta.entry.MetaEntry;
import com.vellelia.yigo.meta.entry.MetaEntryItem;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelTemplateList;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelTemplateProfile;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelTemplateSubList;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelWorkbook;
import com.vellelia.yigo.meta.factory.extend.DefaultFormExtendProcessor;
import com.vellelia.yigo.meta.factory.extend.IFormExtendProcessor;
import com.vellelia.yigo.meta.factory.workflow.ProcessSourceFactory;
import com.vellelia.yigo.meta.factory.workflow.source.IProcessSource;
import com.vellelia.yigo.meta.flatcanvas.MetaFlatCanvasList;
import com.vellelia.yigo.meta.flatcanvas.MetaFlatCanvasProfile;
import com.vellelia.yigo.meta.flatcanvas.node.MetaFCPaper;
import com.vellelia.yigo.meta.form.MetaExtFormList;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormMergeHandler;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.meta.form.component.grid.dynamic.MetaCellTypeTable;
import com.vellelia.yigo.meta.intf.IMetaProject;
import com.vellelia.yigo.meta.iosetting.MetaIOSetting;
import com.vellelia.yigo.meta.mapping.MetaMapping;
import com.vellelia.yigo.meta.mapping.MetaMappingList;
import com.vellelia.yigo.meta.mapping.MetaMappingProfile;
import com.vellelia.yigo.meta.midsetting.MetaMidSetting;
import com.vellelia.yigo.meta.mobiledef.MetaMobileDef;
import com.vellelia.yigo.meta.offlinedef.MetaOfflineDef;
import com.vellelia.yigo.meta.path.MetaRelationList;
import com.vellelia.yigo.meta.path.MetaRelationPath;
import com.vellelia.yigo.meta.path.MetaRelationPathLoad;
import com.vellelia.yigo.meta.path.MetaRelationProfile;
import com.vellelia.yigo.meta.path.MetaRelationScanLoad;
import com.vellelia.yigo.meta.path.MetaSecurityFilter;
import com.vellelia.yigo.meta.path.MetaSecurityFilterLoad;
import com.vellelia.yigo.meta.path.check.MetaRelationCheck;
import com.vellelia.yigo.meta.permission.custom.MetaCustomPermission;
import com.vellelia.yigo.meta.permission.filter.MetaPermissionFilter;
import com.vellelia.yigo.meta.permission.setting.MetaPermissionSetting;
import com.vellelia.yigo.meta.report.MetaReport;
import com.vellelia.yigo.meta.report.MetaReportList;
import com.vellelia.yigo.meta.report.MetaReportProfile;
import com.vellelia.yigo.meta.report.MetaReportSubList;
import com.vellelia.yigo.meta.rights.MetaRightsDefinition;
import com.vellelia.yigo.meta.search.MetaElasticSearch;
import com.vellelia.yigo.meta.setting.MetaFormSetting;
import com.vellelia.yigo.meta.setting.MetaSetting;
import com.vellelia.yigo.meta.setting.MetaSimpleSetting;
import com.vellelia.yigo.meta.solution.MetaProject;
import com.vellelia.yigo.meta.solution.MetaProjectCollection;
import com.vellelia.yigo.meta.solution.MetaProjectProfile;
import com.vellelia.yigo.meta.solution.MetaSolution;
import com.vellelia.yigo.meta.strings.MetaStringTable;
import com.vellelia.yigo.meta.task.MetaTaskProcess;
import com.vellelia.yigo.meta.task.MetaTaskProcessProfile;
import com.vellelia.yigo.meta.task.MetaTaskScanLoad;
import com.vellelia.yigo.meta.task.deploy.MetaTask;
import com.vellelia.yigo.meta.task.deploy.MetaTaskProcessDeployInfo;
import com.vellelia.yigo.meta.taskflow.MetaTaskFlow;
import com.vellelia.yigo.meta.taskflow.MetaTaskFlowList;
import com.vellelia.yigo.meta.taskflow.MetaTaskFlowProfile;
import com.vellelia.yigo.meta.taskflow.MetaTaskFlowScanLoad;
import com.vellelia.yigo.meta.util.MetaDataElementDefProcess;
import com.vellelia.yigo.meta.util.MetaUtil;

import java.io.File;
import java.io.InputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.io.IOUtils;
import org.json.JSONObject;
import org.w3c.dom.Document;

/**
 * One instance holds the merged metadata of every solution loaded into it. Only loadSolution,
 * reloadMetaBPM, replaceMetaCustomObject, getExcelTemplateSubList and the project sorting are
 * synchronized on the instance; the lazy getters are not.
 */
public class DefaultMetaFactory implements IMetaFactory {

	/**
	 * The solution the getters work from. In a multiple load it is replaced by the result of
	 * toMerge with each further solution, so it stands for all of them together.
	 */
	private MetaSolution solution = null;

	/**
	 * Primary CommonDef.xml after post-processing; getCommondDef returns it for a null or empty
	 * project key, and it is the fallback in getSolutionCommondDef and
	 * getStatusCollectionByProjectKey.
	 */
	private MetaCommonDef solutionCommonDef = null;

	/**
	 * Starts as the primary Enhance.xml, and each project's Enhance.xml found while scanning is
	 * handed to its toMerge; when it is still null, the first project enhance found is taken as
	 * it.
	 */
	private MetaEnhance solutionEnhance = null;

	/**
	 * Primary MobileDef.xml after post-processing; returned by getMobileDef for an empty project
	 * key.
	 */
	private MetaMobileDef solutionMobileDef = null;
	/**
	 * 主解决方案资源解析器
	 */
	private IMetaResolver primarySolutionResourceResolver = null;
	/**
	 * 解决方案中每一个工程的资源解析器的映射集合
	 */
	private HashMap<String, IMetaResolver> projectResolverMap = null;
	/**
	 * 解决方案中所有表单的集合
	 */
	private MetaFormList formList = null;
	/**
	 * 解决方案中所有数据对象的集合
	 */
	private MetaDataObjectList dataObjectList = null;
	/**
	 * 解决方案中所有数据迁移的集合
	 */
	private MetaDataMigrationList migrationList = null;

	/**
	 * Data map profiles from every project scan, keyed by data map key; getDataMap parses each on
	 * first use.
	 */
	private MetaDataMapList dataMapList = null;

	/**
	 * Process keys, deploy infos and definition profiles from the BPM scans; reloadMetaBPM swaps
	 * in a new instance.
	 */
	private MetaBPM metaBPM = null;

	private MetaReportList reportList = null;

	/**
	 * Relation profiles from the relation scans; each path is parsed by getMetaRelationPath.
	 */
	private MetaRelationList relationList = null;

	private MetaMappingList mappingList = null;

	/**
	 * Primary SecurityFilter.xml, returned by getSecurityFilter for an empty project key.
	 */
	private MetaSecurityFilter solutionFilter = null;

	private MetaExcelTemplateList excelTemplateList = null;

	private MetaSetting setting = null;

	private MetaMidSetting midSetting = null;

	private MetaIOSetting IOSetting = null;

	/**
	 * The one i18n holder for every solution and project: the solution tables, plus the form,
	 * process and data object tables scanned from each project's i18n folder.
	 */
	private GlobalI18N globalI18N = null;

	private MetaClientAppDef clientAppDef = null;

	private MetaRightsDefinition rightsDefinition = null;

	private MetaArchive archive = null;

	private MetaArchiveSetting archiveSetting = null;

	private MetaElasticSearch metaES = null;

	/**
	 * Filled by the form scans alongside formList.
	 */
	private MetaCellTypeTable cellTypeTable = null;

	private MetaExConfiguration exConfiguration = null;

	private MetaPermConfiguration permConfiguration = null;

	private MetaTaskFlowList taskFlowList = null;

	private MetaBPMMonitorSetting bpmMonitorSetting = null;

	private MetaBizExtend bizExtend = null;

	/**
	 * Filled by the relation scans together with relationList.
	 */
	private MetaRelationCheck relationCheck = null;

	private MetaAppDefiniton appDefiniton = null;

	private MetaFlatCanvasList flatCanvasList = null;

	/**
	 * Case-insensitive map of the user SVG files found in the projects, by file name.
	 */
	private HashMapIgnoreCase<File> svgUserFileMap = null;

	private MetaCustomPermission customPermission = null;

	private MetaPermissionFilter permissionFilter = null;

	/**
	 * Objects built by the class named in the MetaCustomObjectBuilder setting; looked up by exact
	 * class and key, and replaced in place by replaceMetaCustomObject.
	 */
	private List<KeyPairMetaObject> customList = null;

	/**
	 * The factory given to the constructor; getSolution loads through it, and preLoadSolution
	 * compares against it by identity to decide whether a solution is the primary one.
	 */
	private IMetaResolverFactory primaryResolverFactory = null;

	/**
	 * When true, postLoadSolution parses all metadata at once through loadAll instead of waiting
	 * for first requests.
	 */
	protected boolean preLoadAll = false;

	/**
	 * Folder passed to the jar scans; while it is null no jar scan runs at all.
	 */
	protected String pluginsPath = null;

	/**
	 * Task processes from the task scans; task definitions are returned as stored, with no lazy
	 * parse here.
	 */
	private MetaTask metaTask = null;

	/**
	 * Diff profiles by diff key, filled only when the solution enables diff; getMetaDiff parses
	 * each on first use.
	 */
	private MetaDiffList diffList = null;

	/**
	 * Source project key to the key of the diff project that lists it, built by
	 * initReferDiffProject before any project is scanned.
	 */
	private HashMap<String, String> mapDiffSourceProject = null;

	/**
	 * 解决方案中excel文件模板的集合
	 */
	private HashMapIgnoreCase<MetaGenericProfile> excelFileTemplateMap = null;

	/**
	 * 支持离线的开发配置
	 */
	private MetaOfflineDef offlineDef = null;

	/**
	 * 每个解决方案(主解决方案为"")的数据元素定义与域定义
	 */
	private HashMap<String, MetaDataElementDef> dataElementDefMap = new HashMap<String, MetaDataElementDef>();

	/**
	 * Keyed like dataElementDefMap; a key present here also tells loadSolution that
	 * preLoadSolution already read that solution's definitions.
	 */
	private HashMap<String, MetaDomainDef> domainDefMap = new HashMap<String, MetaDomainDef>();

	/**
	 * Every solution loaded, with the resolver factory it was loaded with and its own CommonDef,
	 * keyed as the data element definitions are: "" for the primary, else the Key of its
	 * Solution.xml.
	 */
	private LinkedHashMap<String, MetaSolution> solutionMap = new LinkedHashMap<String, MetaSolution>();

	/**
	 * Resolver factory of each recorded solution by the same key as solutionMap; read by
	 * getMetaResolverFactoryBySolution and the reload of BPM folders.
	 */
	private HashMap<String, IMetaResolverFactory> solutionResolverFactoryMap = new HashMap<String, IMetaResolverFactory>();

	/**
	 * CommonDef of each non-primary solution by its key; the primary one lives in
	 * solutionCommonDef and has no entry here.
	 */
	private HashMap<String, MetaCommonDef> solutionCommonDefMap = new HashMap<String, MetaCommonDef>();

	/**
	 * Primary PermissionSetting.xml, read by loadPrimarySetting.
	 */
	private MetaPermissionSetting permissionSetting = null;

	/** A string table set in place of the solution's i18n files (setStrings); null when none. */
	private MetaStringTable solutionStrings = null;

	/** The forms as their files define them, for the designer. */
	private HashMap<String, MetaForm> designFormMap = new HashMap<String, MetaForm>();

	/**
	 * Starts empty; getIconSourceCollection hands out this same instance.
	 */
	private MetaIconSourceCollection iconSourceCollection = new MetaIconSourceCollection();

	private MetaIconFontSourceCollection iconFontSourceCollection = new MetaIconFontSourceCollection();

	public DefaultMetaFactory(IMetaResolverFactory resolverFactory) {
		this.primaryResolverFactory = resolverFactory;
		// The resolver for the empty path is the solution root; loadResource, getResourceURI and
		// readProfile read through it.
		this.primarySolutionResourceResolver = resolverFactory.newMetaResolver("");
		// Each collection is created empty here so the project scans can add to them and the
		// getters never meet a null list.
		this.projectResolverMap = new HashMap<String, IMetaResolver>();

		this.formList = new MetaFormList();
		this.dataObjectList = new MetaDataObjectList();
		this.migrationList = new MetaDataMigrationList();
		this.dataMapList = new MetaDataMapList();
		this.metaBPM = new MetaBPM();
		this.reportList = new MetaReportList();
		this.relationList = new MetaRelationList();
		this.excelTemplateList = new MetaExcelTemplateList();
		this.cellTypeTable = new MetaCellTypeTable();
		this.bizExtend = new MetaBizExtend();
		this.relationCheck = new MetaRelationCheck();
		this.flatCanvasList = new MetaFlatCanvasList();
		this.svgUserFileMap = new HashMapIgnoreCase<>();
		this.mappingList = new MetaMappingList();
		this.customList = new ArrayList<>();
		this.diffList = new MetaDiffList();
		this.mapDiffSourceProject = new LinkedHashMap<String, String>();
		this.metaTask = new MetaTask();
		this.globalI18N = new GlobalI18N();
		this.taskFlowList = new MetaTaskFlowList();
		this.excelFileTemplateMap = new HashMapIgnoreCase<>();
	}

	@Override
	public String getSolutionPath() {
		// Delegates to the primary resolver factory, so it names the primary solution's path even
		// after other solutions are merged in.
		return this.primaryResolverFactory.getSolutionPath();
	}

	/**
	 * Returns every project with the diff projects first, each group in collection order, so a
	 * diff project's resolver is registered before the projects it serves are scanned. Example: A,
	 * D (diff), B gives D, A, B. A null collection gives null.
	 */
	private synchronized List<MetaProjectProfile> sortProjects4DiffFirst(MetaProjectCollection metaProjectCollection) {
		if (metaProjectCollection != null) {
			List<String> diffProjectKeyList = new ArrayList<>();
			Iterator<MetaProjectProfile> itMetaProject = metaProjectCollection.iterator();
			MetaProjectProfile metaProjectProfile = null;
			String projectKey = null;
			while (itMetaProject.hasNext()) {
				metaProjectProfile = itMetaProject.next();
				projectKey = metaProjectProfile.getKey();
				if (metaProjectProfile.isDiffProject()) {
					diffProjectKeyList.add(projectKey);
				}
			}

			MetaProjectProfile tmpProjectProfile = null;
			List<MetaProjectProfile> listProject = new ArrayList<>();
			for (String diffProject : diffProjectKeyList) {
				// The diff projects are fetched again by key so the list holds the collection's
				// own profile objects.
				tmpProjectProfile = metaProjectCollection.get(diffProject);
				if (tmpProjectProfile != null) {
					listProject.add(tmpProjectProfile);
				}
			}

			itMetaProject = metaProjectCollection.iterator();
			while (itMetaProject.hasNext()) {
				metaProjectProfile = itMetaProject.next();
				// contains compares the profiles already placed, so a diff project is not added a
				// second time.
				if (!listProject.contains(metaProjectProfile)) {
					listProject.add(metaProjectProfile);
				}
			}
			return listProject;
		}
		return null;
	}

	private MetaSolution loadSolutionProfile(IMetaResolverFactory resolverFactory) throws Throwable {
		MetaSolution tmpSolution = null;
		// Solution.xml is read from the root of the given factory, not from the primary one, so
		// any solution can be profiled this way.
		IMetaResolver solutionResourceResolver = resolverFactory.newMetaResolver("");
		MetaSolutionLoad solutionLoad = new MetaSolutionLoad(1);
		solutionLoad.load(solutionResourceResolver, "Solution.xml");
		tmpSolution = (MetaSolution) solutionLoad.getRootMetaObject();
		// A root that is absent means the path holds no readable solution; the message carries the
		// factory's solution path.
		if (tmpSolution == null) {
			throw new MetaException(MetaException.INVALID_SOLUTION_PATH, SimpleStringFormat.format(StringTable.getString(null, "",
					"InvalidSolutionPath"), resolverFactory.getSolutionPath()));
		}
		return tmpSolution;
	}

	/**
	 * Solution配置相关
	 * 
	 * @param resolverFactory
	 * @param tmpSolution
	 * @throws Throwable
	 */
	private void loadPrimarySetting(IMetaResolverFactory resolverFactory, MetaSolution tmpSolution) throws Throwable {
		// Each setting file below is read from the solution root and stored in its field as the
		// loader's root object. The permission filter gets an empty instance when none is read;
		// the other settings keep whatever the loader yields.
		IMetaResolver solutionResourceResolver = resolverFactory.newMetaResolver("");
		// 归档
		MetaArchiveLoad ArchiveLoad = new MetaArchiveLoad(1);
		ArchiveLoad.load(solutionResourceResolver, "Archive.xml");
		this.archive = (MetaArchive) ArchiveLoad.getRootMetaObject();

		// 归档设置
		MetaArchiveSettingLoad archiveSettingLoad = new MetaArchiveSettingLoad(1);
		archiveSettingLoad.load(solutionResourceResolver, "ArchiveSetting.xml");
		this.archiveSetting = (MetaArchiveSetting) archiveSettingLoad.getRootMetaObject();

		// 额外参与者扩展配置
		MetaExConfigurationLoad exConfigurationLoad = new MetaExConfigurationLoad(1);
		exConfigurationLoad.load(solutionResourceResolver, "ExConfiguration.xml");
		this.exConfiguration = (MetaExConfiguration) exConfigurationLoad.getRootMetaObject();

		// 权限扩展配置
		MetaPermConfigurationLoad permConfigurationLoad = new MetaPermConfigurationLoad(1);
		permConfigurationLoad.load(solutionResourceResolver, "PermConfiguration.xml");
		this.permConfiguration = (MetaPermConfiguration) permConfigurationLoad.getRootMetaObject();

		// bpm监控设置
		MetaBPMMonitorLoad bpmMonitorLoad = new MetaBPMMonitorLoad(1);
		bpmMonitorLoad.load(solutionResourceResolver, "BPMMonitorSetting.xml");
		this.bpmMonitorSetting = (MetaBPMMonitorSetting) bpmMonitorLoad.getRootMetaObject();

		// 自定义权限
		MetaCustomPermissionLoad customLoad = new MetaCustomPermissionLoad(1);
		customLoad.load(solutionResourceResolver, "CustomPermission.xml");
		this.customPermission = (MetaCustomPermission) customLoad.getRootMetaObject();

		// 权限过滤
		MetaPermissionFilterLoad permissionLoad = new MetaPermissionFilterLoad(1);
		permissionLoad.load(solutionResourceResolver, "PermissionFilter.xml");
		this.permissionFilter = (MetaPermissionFilter) permissionLoad.getRootMetaObject();
		// This substitution means getPermissionFilter returns a non-null filter once the primary
		// settings are loaded.
		if (this.permissionFilter == null) {
			this.permissionFilter = new MetaPermissionFilter();
		}

		// 权限设置
		MetaPermissionSettingLoad permissionSettingLoad = new MetaPermissionSettingLoad(1);
		permissionSettingLoad.load(solutionResourceResolver, "PermissionSetting.xml");
		this.permissionSetting = (MetaPermissionSetting) permissionSettingLoad.getRootMetaObject();

		// es对象
		MetaElasticSearchLoad ESLoad = new MetaElasticSearchLoad(1);
		ESLoad.load(solutionResourceResolver, "ElasticSearch.xml");
		this.metaES = (MetaElasticSearch) ESLoad.getRootMetaObject();

		// 系统设置
		MetaSettingLoad settingLoad = new MetaSettingLoad(1);
		settingLoad.load(solutionResourceResolver, "setting.xml");
		this.setting = (MetaSetting) settingLoad.getRootMetaObject();

		// 数据对象中间数据设置
		MetaMidSettingLoad midSettingLoad = new MetaMidSettingLoad(1);
		midSettingLoad.load(solutionResourceResolver, "midsetting.xml");
		this.midSetting = (MetaMidSetting) midSettingLoad.getRootMetaObject();

		// 通用设置
		MetaCommonDefLoad load = new MetaCommonDefLoad(1);
		load.load(solutionResourceResolver, "CommonDef.xml");
		this.solutionCommonDef = (MetaCommonDef) load.getRootMetaObject();
		// Post-processing runs with no callback; a missing CommonDef.xml leaves the field null.
		if (this.solutionCommonDef != null) {
			this.solutionCommonDef.doPostProcess(0, null);
		}

		// IOSetting
		MetaIOSettingLoad IOSettingLoad = new MetaIOSettingLoad(1);
		IOSettingLoad.load(solutionResourceResolver, "IOSetting.xml");
		this.IOSetting = (MetaIOSetting) IOSettingLoad.getRootMetaObject();

		// 安全过滤
		MetaSecurityFilterLoad relationLoad = new MetaSecurityFilterLoad(1);
		relationLoad.load(solutionResourceResolver, "SecurityFilter.xml");
		this.solutionFilter = (MetaSecurityFilter) relationLoad.getRootMetaObject();

		// 客户端应用定义
		MetaClientAppDefLoad clientAppDefLoad = new MetaClientAppDefLoad(1);
		clientAppDefLoad.load(solutionResourceResolver, "ClientAppDef.xml");
		this.clientAppDef = (MetaClientAppDef) clientAppDefLoad.getRootMetaObject();

		// 应用程序
		MetaAppDefinitionLoad appDefinitionLoad = new MetaAppDefinitionLoad(1);
		appDefinitionLoad.load(solutionResourceResolver, "AppDef.xml");
		this.appDefiniton = (MetaAppDefiniton) appDefinitionLoad.getRootMetaObject();

		// 多语言（预加载）
		IMetaResolver i18NResolver = resolverFactory.newMetaResolver(resolverFactory.getSeparator() + "i18n");
		// The solution tables are emptied first, so loading the primary settings again rebuilds
		// them rather than adding to the old ones.
		this.globalI18N.clearSolutionI18N();

		// The three scans fill the solution-level string tables of globalI18N: general strings,
		// data map strings and migration strings.
		MetaI18NScanLoad i18nScanLoad = new MetaI18NScanLoad(globalI18N, i18NResolver, null, null);
		i18nScanLoad.load();

		MetaDataMapI18NScanLoad dataMapI18NScanLoad = new MetaDataMapI18NScanLoad(globalI18N, i18NResolver, null, null);
		dataMapI18NScanLoad.load();

		MetaDataMigrationI18NScanLoad dataMigrationI18NScanLoad = new MetaDataMigrationI18NScanLoad(globalI18N,
				i18NResolver, null, null);
		dataMigrationI18NScanLoad.load();

		MetaMobileDefLoad mobileDefLoad = new MetaMobileDefLoad(1);
		mobileDefLoad.load(solutionResourceResolver, "MobileDef.xml");
		this.solutionMobileDef = (MetaMobileDef) mobileDefLoad.getRootMetaObject();
		if (this.solutionMobileDef != null) {
			this.solutionMobileDef.doPostProcess(0, null);
		}

		// 离线配置
		MetaOfflineDefLoad offlineDefLoad = new MetaOfflineDefLoad(1);
		offlineDefLoad.load(solutionResourceResolver, "OfflineDef.xml");
		this.offlineDef = (MetaOfflineDef) offlineDefLoad.getRootMetaObject();
		if (this.offlineDef != null) {
			this.offlineDef.doPostProcess(0, null);
		}
	}

	private void scanJarAndProjects(IMetaResolverFactory resolverFactory, MetaSolution tmpSolution) throws Throwable {
		// Solution-root resolver; used for the root jar scan and for the BPM scans of every
		// project.
		IMetaResolver solutionResourceResolver = resolverFactory.newMetaResolver("");

		// One name set is passed to the root jar scan and to every project jar scan in this call.
		Set<String> jarNameSet = new HashSet<>();
		if (this.pluginsPath != null) {
			MetaJarScanLoad jarLoad = new MetaJarScanLoad(jarNameSet, this.pluginsPath, solutionResourceResolver, null,
					null);
			jarLoad.load();
		}

		MetaProjectCollection metaProjectCollection = tmpSolution.getProjectCollection();
		if (metaProjectCollection != null) {
			Iterator<MetaProjectProfile> itMetaProject = null;
			// With diff enabled, the source-to-diff map is built and the diff projects are moved
			// to the front before any project is scanned.
			if (tmpSolution.isEnableDiff()) {
				initReferDiffProject(metaProjectCollection);
				List<MetaProjectProfile> listProject = sortProjects4DiffFirst(metaProjectCollection);
				if (listProject == null) {
					return;
				}
				itMetaProject = listProject.iterator();
			} else {
				itMetaProject = metaProjectCollection.iterator();
			}
			MetaProjectProfile metaProjectProfile = null;
			String projectKey = null;
			while (itMetaProject.hasNext()) {
				metaProjectProfile = itMetaProject.next();
				projectKey = metaProjectProfile.getKey();
				IMetaResolver projectMetaResolver = null;
				String refPath = metaProjectProfile.getRefPath();
				// A non-empty RefPath makes the project a file resolver at that path; otherwise it
				// is the folder named by the project key under the solution root.
				if ((refPath != null) && !refPath.isEmpty()) {
					projectMetaResolver = resolverFactory.newFileMetaResolver(refPath);
				} else {
					projectMetaResolver = resolverFactory.newMetaResolver(resolverFactory.getSeparator()
							+ metaProjectProfile.getKey());
				}

				// Registered before anything is read, so the lazy getters, and the diff lookup
				// below for projects scanned after their diff project, can find this resolver.
				this.projectResolverMap.put(projectKey, projectMetaResolver);

				// 工程
				MetaProjectLoad projectLoad = new MetaProjectLoad(1);
				projectLoad.load(projectMetaResolver, "Project.xml");
				MetaProject metaProject = (MetaProject) projectLoad.getRootMetaObject();
				metaProjectProfile.setProject(metaProject);
				// set refDiffKey from map
				String diffProjectKey = this.mapDiffSourceProject.get(metaProjectProfile.getKey());
				metaProjectProfile.setDiffProject(diffProjectKey == null ? "" : diffProjectKey);

				// The project points back to tmpSolution, the solution being loaded, which
				// solutionKeyOf later uses to pick the project's solution.
				metaProject.setSolution(tmpSolution);

				IMetaResolver diffResolver = (StringUtil.isBlankOrNull(metaProjectProfile.getDiffProject())) ? null
						: this.projectResolverMap.get(metaProjectProfile.getDiffProject());
				diffResolver = (diffResolver == null) ? projectMetaResolver : diffResolver;

				// This asks getSolution, not tmpSolution, and getSolution loads the primary
				// solution through the primary factory when none is set yet.
				if (this.getSolution().isEnableDiff()) {
					MetaDiffScanLoad diffScanLoad = new MetaDiffScanLoad(this.diffList, projectMetaResolver, metaProject, null);
					diffScanLoad.load();
				}

				// 入口
				MetaEntryLoad entryLoad = new MetaEntryLoad(1);
				// 加载资源
				entryLoad.load(projectMetaResolver, "Entry.xml");
				MetaEntry metaEntry = (MetaEntry) entryLoad.getRootMetaObject();
				metaProjectProfile.setEntry(metaEntry);

				// 工程通用设置
				MetaCommonDefLoad commonDefLoad = new MetaCommonDefLoad(1);
				commonDefLoad.load(projectMetaResolver, "CommonDef.xml");
				MetaCommonDef commonDef = (MetaCommonDef) commonDefLoad.getRootMetaObject();
				if (commonDef != null) {
					// Each project's CommonDef, MobileDef and SecurityFilter are post-processed
					// without a callback and attached to the project, even when null.
					commonDef.doPostProcess(0, null);
				}
				metaProject.setCommonDef(commonDef);

				// 工程移动端轻量级通用设置
				MetaMobileDefLoad mobildDefLoad = new MetaMobileDefLoad(1);
				mobildDefLoad.load(projectMetaResolver, "MobileDef.xml");
				MetaMobileDef metaMobileDef = (MetaMobileDef) mobildDefLoad.getRootMetaObject();
				if (metaMobileDef != null) {
					metaMobileDef.doPostProcess(0, null);
				}
				metaProject.setMobileDef(metaMobileDef);

				MetaSecurityFilterLoad securityFilterLoad = new MetaSecurityFilterLoad(1);
				securityFilterLoad.load(projectMetaResolver, "SecurityFilter.xml");
				MetaSecurityFilter securityFilter = (MetaSecurityFilter) securityFilterLoad.getRootMetaObject();
				if (securityFilter != null) {
					securityFilter.doPostProcess(0, null);
				}
				metaProject.setSecurityFilter(securityFilter);

				MetaEnhanceLoad projectEnhanceLoad = new MetaEnhanceLoad(1);
				projectEnhanceLoad.load(projectMetaResolver, "Enhance.xml");
				MetaEnhance enhance = (MetaEnhance) projectEnhanceLoad.getRootMetaObject();
				// Besides merging into the solution-wide enhance, the project keeps its own, which
				// getEnhance returns for its key.
				if (enhance != null) {
					enhance.doPostProcess(0, null);
					if (this.solutionEnhance == null) {
						this.solutionEnhance = enhance;
					} else {
						// 合并工程的增强
						this.solutionEnhance.toMerge(enhance);
					}
				}
				metaProject.setEnhance(enhance);

				// A project jar scan runs only when a plugins folder is set, with the same name
				// set as the root scan.
				if (this.pluginsPath != null) {
					MetaJarScanLoad jarLoad = new MetaJarScanLoad(jarNameSet, this.pluginsPath, projectMetaResolver, null,
							null);
					jarLoad.load();
				}

				// 表单
				MetaFormScanLoad scanLoad = new MetaFormScanLoad(this.formList, this.cellTypeTable, projectMetaResolver,
						metaProject, null);
				scanLoad.load();

				// 数据对象
				MetaDataObjectScanLoad dataObjectScanLoad = new MetaDataObjectScanLoad(this.dataObjectList,
						projectMetaResolver, metaProject, null);
				dataObjectScanLoad.load();

				// 迁移
				MetaDataMigrationScanLoad migrationScanLoad = new MetaDataMigrationScanLoad(this.migrationList,
						projectMetaResolver, metaProject, null, 1);
				migrationScanLoad.load();

				// 映射
				MetaDataMapScanLoad dataMapScanLoad = new MetaDataMapScanLoad(this.dataMapList, projectMetaResolver,
						metaProject, null, 1);
				dataMapScanLoad.load();

				// 工作流
				MetaBPMReferenceScanLoad BPMScanLoad = new MetaBPMReferenceScanLoad(this.metaBPM, solutionResourceResolver,
						metaProject, null, 1);// 加载key相关的信息，没有组装defination；
				BPMScanLoad.load();

				// 任务调度
				MetaTaskScanLoad metaTaskScanLoad = new MetaTaskScanLoad(this.metaTask, projectMetaResolver, metaProject, null,
						1);
				metaTaskScanLoad.load();

				// FlatCanvas 图形化表单
				MetaFlatCanvasScanLoad FlatCanvasScanLoad = new MetaFlatCanvasScanLoad(this.flatCanvasList, projectMetaResolver,
						metaProject, null, 1);
				FlatCanvasScanLoad.load();

				// SVG用户文件
				MetaUserSVGFileScanLoad UserSVGFileScanLoad = new MetaUserSVGFileScanLoad(this.svgUserFileMap, projectMetaResolver,
						metaProject, null, 1);
				UserSVGFileScanLoad.load();

				// 报表
				MetaReportScanLoad reportScanLoad = new MetaReportScanLoad(this.reportList, projectMetaResolver, metaProject,
						null);
				reportScanLoad.load();

				// 关联
				MetaRelationScanLoad relationScanLoad = new MetaRelationScanLoad(this.relationCheck, this.relationList,
						projectMetaResolver, metaProject, null, 1);
				relationScanLoad.load();

				// Mapping
				MetaMappingScanLoad mappingScanLoad = new MetaMappingScanLoad(this.mappingList, projectMetaResolver,
						metaProject, null, 1);
				mappingScanLoad.load();

				// 模版
				MetaExcelTemplateScanLoad excelTemplateScanLoad = new MetaExcelTemplateScanLoad(this.excelTemplateList,
						projectMetaResolver, metaProject, null);
				excelTemplateScanLoad.load();

				// EXCEL文件模板
				MetaExcelFileTemplateScanLoad excelFileTemplateScanLoad = new MetaExcelFileTemplateScanLoad(
						this.excelFileTemplateMap, projectMetaResolver, metaProject, null);
				// Only names ending in .xls or .xlsx are taken; endsWith is case-sensitive, so an
				// upper-case extension is skipped.
				excelFileTemplateScanLoad.setFilter(new IMetaResourceFilter() {
					@Override
					public boolean isAccepted(String fileName) {
						return fileName.endsWith(".xls") || fileName.endsWith(".xlsx");
					}
				});
				excelFileTemplateScanLoad.load();

				// 业务扩展
				MetaBizExtendScanLoad bizExtendScanLoad = new MetaBizExtendScanLoad(this.bizExtend, projectMetaResolver,
						metaProject, null);
				bizExtendScanLoad.load();

				// 任务流
				MetaTaskFlowScanLoad taskFlowScanLoad = new MetaTaskFlowScanLoad(this.taskFlowList, projectMetaResolver,
						metaProject, null, 1);
				taskFlowScanLoad.load();

				// Custom objects are scanned only when the setting has a MetaCustomObjectBuilder
				// entry with a non-empty Impl; that value goes to the scan.
				MetaSimpleSetting mss = this.setting == null ? null : this.setting.getSimpleSetting("MetaCustomObjectBuilder");
				if (mss != null) {
					String impl = mss.get("Impl");
					if ((impl != null) && !impl.isEmpty()) {
						MetaCustomObjectScanLoad customObjectScanLoad = new MetaCustomObjectScanLoad(this.customList,
								projectMetaResolver, metaProject, null, impl, 1);
						customObjectScanLoad.load();
					}
				}

				// 加载工程的多语资源
				IMetaResolver projectI18NResolver = null;
				// The project's i18n folder sits under its RefPath when one is set, else under its
				// key folder below the solution root.
				if ((refPath != null) && !refPath.isEmpty()) {
					projectI18NResolver = resolverFactory.newFileMetaResolver(refPath + resolverFactory.getSeparator() + "i18n");
				} else {
					projectI18NResolver = resolverFactory.newMetaResolver(resolverFactory.getSeparator()
							+ metaProjectProfile.getKey() + resolverFactory.getSeparator() + "i18n");
				}
				// Each project gets three new tables of its own: general strings, data map strings
				// and migration strings, each filled by its scan.
				MetaStringTable strings = new MetaStringTable();
				// 工程的多语
				metaProject.setStrings(strings);
				MetaProjectI18NScanLoad i18nScanLoad = new MetaProjectI18NScanLoad(strings, projectI18NResolver, metaProject, null);
				i18nScanLoad.load();
				// 映射
				strings = new MetaStringTable();
				metaProject.setDataMapStrings(strings);
				MetaProjectDataMapI18NScanLoad dataMapI18NScanLoad = new MetaProjectDataMapI18NScanLoad(strings, projectI18NResolver, metaProject, null);
				dataMapI18NScanLoad.load();
				// 迁移
				strings = new MetaStringTable();
				metaProject.setDataMigrationStrings(strings);
				MetaProjectDataMigrationI18NScanLoad dataMigrationI18NScanLoad = new MetaProjectDataMigrationI18NScanLoad(strings, projectI18NResolver, metaProject, null);
				dataMigrationI18NScanLoad.load();
				
				// 扫描表单、业务流程、数据对象的多语资源
				MetaFormI18NScanLoad formI18NScanLoad = new MetaFormI18NScanLoad(globalI18N, projectI18NResolver, null, null);
				formI18NScanLoad.load();

				MetaProcessI18NScanLoad processI18NScanLoad = new MetaProcessI18NScanLoad(globalI18N, projectI18NResolver, null, null);
				processI18NScanLoad.load();

				MetaDataObjectI18NScanLoad dataObjI18NScanLoad = new MetaDataObjectI18NScanLoad(globalI18N, projectI18NResolver, null, null);
				dataObjI18NScanLoad.load();
			}
		}
	}

	// 加载解决方案的权限定义
	private MetaRightsDefinition loadSolutionRightsDefinition(IMetaResolverFactory resolverFactory) throws Exception {
		// NoRights.xml at the solution root; post-processed when present, otherwise null is
		// returned.
		IMetaResolver solutionResourceResolver = resolverFactory.newMetaResolver("");
		MetaRightsDefinitionLoad rightsDefinitionLoad = new MetaRightsDefinitionLoad(1);
		rightsDefinitionLoad.load(solutionResourceResolver, "NoRights.xml");
		MetaRightsDefinition rightsDefinition = (MetaRightsDefinition) rightsDefinitionLoad.getRootMetaObject();
		if (rightsDefinition != null) {
			rightsDefinition.doPostProcess(0, null);
		}
		return rightsDefinition;
	}

	// 加载解决方案的增强设置
	private MetaEnhance loadSolutionEnhance(IMetaResolverFactory resolverFactory) throws Exception {
		// Enhance.xml at the solution root, post-processed when present.
		IMetaResolver solutionResourceResolver = resolverFactory.newMetaResolver("");
		MetaEnhanceLoad enhanceload = new MetaEnhanceLoad(1);
		enhanceload.load(solutionResourceResolver, "Enhance.xml");
		MetaEnhance solutionEnhance = (MetaEnhance) enhanceload.getRootMetaObject();
		if (solutionEnhance != null) {
			solutionEnhance.doPostProcess(0, null);
		}
		return solutionEnhance;
	}

	/**
	 * Four cases. A single load reads everything for one solution and scans its projects. In a
	 * multiple load the primary's first pass reads its settings only, its second pass (again)
	 * scans its projects and merges, and a non-primary solution is recorded under its Key, with
	 * its CommonDef, rights and enhance merged in.
	 */
	public synchronized MetaSolution loadSolution(IMetaResolverFactory resolverFactory, boolean isMultiple,
			boolean isPrimary, boolean again) throws Throwable {
		// A null factory returns null and leaves the factory's state unchanged.
		if (resolverFactory == null) {
			return null;
		}

		if (!isMultiple) {
			// The solution is set before the projects are scanned, because the scan's diff check
			// reads it through getSolution.
			this.solution = this.loadSolutionProfile(resolverFactory);
			// Recorded under "" before anything else so solutionKeyOf and getMetaSolutions see the
			// primary solution.
			this.recordSolution("", this.solution, resolverFactory);
			this.loadPrimarySetting(resolverFactory, this.solution);
			this.loadDomainAndDataElementDef(resolverFactory, "");
			this.rightsDefinition = this.loadSolutionRightsDefinition(resolverFactory);
			this.solutionEnhance = this.loadSolutionEnhance(resolverFactory);
			/* 扫描工程 */
			this.scanJarAndProjects(resolverFactory, this.solution);
		} else {
			if (isPrimary && !again) {
				MetaSolution tmpSolution = this.loadSolutionProfile(resolverFactory);
				this.recordSolution("", tmpSolution, resolverFactory);
				this.loadPrimarySetting(resolverFactory, tmpSolution);
				// The domain and data element definitions are skipped when preLoadSolution already
				// read them for the primary.
				if (!this.domainDefMap.containsKey("")) {
					this.loadDomainAndDataElementDef(resolverFactory, "");
				}
				this.rightsDefinition = this.loadSolutionRightsDefinition(resolverFactory);
				this.solutionEnhance = this.loadSolutionEnhance(resolverFactory);
				// Only the primary settings are read here; this.solution is set after them, and
				// the projects wait for the again pass.
				this.solution = tmpSolution;
			} else if (isPrimary && again) {
				MetaSolution tmpSolution = this.loadSolutionProfile(resolverFactory);
				this.scanJarAndProjects(resolverFactory, tmpSolution);
				// The again pass gives a fresh profile whose projects are scanned, and it is
				// merged into any solution already set.
				this.solution = (this.solution == null) ? tmpSolution : this.solution.toMerge(tmpSolution);
			} else {
				MetaSolution tmpSolution = this.loadSolutionProfile(resolverFactory);
				this.recordSolution(tmpSolution.getKey(), tmpSolution, resolverFactory);
				// A non-primary solution keeps its CommonDef under its Key; its other root
				// settings are not read.
				this.solutionCommonDefMap.put(tmpSolution.getKey(), this.loadCommonDef(resolverFactory.newMetaResolver("")));
				// loaded here unless preLoadSolution(resolverFactory) did it already
				if (!this.domainDefMap.containsKey(tmpSolution.getKey())) {
					this.loadDomainAndDataElementDef(resolverFactory, tmpSolution.getKey());
				}
				MetaRightsDefinition rightsDefinition = this.loadSolutionRightsDefinition(resolverFactory);
				MetaEnhance solutionEnhance = this.loadSolutionEnhance(resolverFactory);
				this.scanJarAndProjects(resolverFactory, tmpSolution);
				this.solution = (this.solution == null) ? tmpSolution : this.solution.toMerge(tmpSolution);
				// Each merge keeps the result of toMerge, or the new value when nothing was held
				// yet.
				this.solutionEnhance = (this.solutionEnhance == null) ? solutionEnhance
						: this.solutionEnhance.toMerge(solutionEnhance);
				this.rightsDefinition = (this.rightsDefinition == null) ? rightsDefinition
						: this.rightsDefinition.toMerge(rightsDefinition);
			}
		}
		return this.solution;
	}

	public IMetaFactory load(IMetaResolverFactory resolverFactory, boolean isMultiple, boolean isPrimary, boolean again)
			throws Throwable {
		// The overridable hook runs before every load, whichever case loadSolution takes.
		this.preLoadSolution();
		this.solution = this.loadSolution(resolverFactory, isMultiple, isPrimary, again);
		// Only a single load finishes here; a multiple load leaves the finishing step to
		// postAllload.
		if (!isMultiple) {
			this.postLoadSolution();
		}
		return this;
	}

	@Override
	public MetaSolution getSolution() throws Throwable {
		if (this.solution == null) {
			// First access with no solution loaded triggers a full single load through the primary
			// factory.
			load(this.primaryResolverFactory, false, true, false);
		}
		// The solution hands on the solution level string tables read so far (they are re-read
		// when the i18n files are scanned again).
		if (this.solution != null) {
			// Done on every call, so a table set through setStrings is the one the solution
			// carries.
			this.solution.setStrings(this.getStrings());
			this.solution.setDataMapStrings(this.globalI18N.getSolutionMapStrings());
		}
		return this.solution;
	}

	/**
	 * Loads a solution's domain and data element definitions ahead of its projects (with several
	 * solutions this runs for each, the primary first), keyed by solution key: "" for the primary
	 * solution (this factory's own resolver factory), else the Key of its Solution.xml.
	 */
	public void preLoadSolution(IMetaResolverFactory resolverFactory) throws Throwable {
		String solutionKey = "";
		// Identity, not equality: a different factory object for the same path is profiled and
		// gets its Key from Solution.xml.
		if (resolverFactory != this.primaryResolverFactory) {
			solutionKey = this.loadSolutionProfile(resolverFactory).getKey();
		}
		this.loadDomainAndDataElementDef(resolverFactory, solutionKey);
	}

	/**
	 * Reads the files of the solution's Domain folder (root DomainDef) into one domain definition,
	 * then those of its DataElement folder (root DataElementDef) into one data element definition,
	 * and attaches to each data element its domain (the solution's own, else the primary one's;
	 * none -> MetaException 4215). A solution without the folders gets empty definitions.
	 */
	private void loadDomainAndDataElementDef(IMetaResolverFactory resolverFactory, String solutionKey)
			throws Throwable {
		// Both folders are listed from this solution's root; files that fail to give a root, or
		// give no collection, are skipped.
		IMetaResolver resolver = resolverFactory.newMetaResolver("");

		MetaDomainDef domainDef = new MetaDomainDef();
		// All domains from all files join one definition; example: two files with three domains
		// each give six.
		for (String resource : listXmlFiles(resolver, DomMetaConstants.DOMAIN_FOLD)) {
			MetaDomainDefLoad load = new MetaDomainDefLoad(1);
			load.load(resolver, resource);
			MetaDomainDef def = (MetaDomainDef) load.getRootMetaObject();
			if (def != null && def.getDomainCollection() != null) {
				for (MetaDomain domain : def.getDomainCollection()) {
					domainDef.getDomainCollection().add(domain);
				}
			}
		}
		// The domains are stored before the data elements are post-processed, so the lookup of
		// each element's domain finds them.
		this.domainDefMap.put(solutionKey, domainDef);

		MetaDataElementDef dataElementDef = new MetaDataElementDef();
		for (String resource : listXmlFiles(resolver, DomMetaConstants.DATAELEMENT_FOLD)) {
			MetaDataElementDefLoad load = new MetaDataElementDefLoad(1);
			load.load(resolver, resource);
			MetaDataElementDef def = (MetaDataElementDef) load.getRootMetaObject();
			if (def != null && def.getDataElementCollection() != null) {
				for (MetaDataElement element : def.getDataElementCollection()) {
					dataElementDef.getDataElementCollection().add(element);
				}
			}
		}
		// The post-processing step is given this factory and the solution key it uses to look up
		// domains.
		dataElementDef.doPostProcess(0, new MetaDataElementDefProcess(this, solutionKey));
		this.dataElementDefMap.put(solutionKey, dataElementDef);
	}

	/** The keys of the .xml files directly in folder, by name. */
	private static List<String> listXmlFiles(IMetaResolver resolver, String folder) throws Exception {
		// listResource fills three parallel lists, so index i describes the same entry in each.
		List<String> fullKeys = new ArrayList<String>();
		List<String> names = new ArrayList<String>();
		List<Boolean> isFolders = new ArrayList<Boolean>();
		resolver.listResource(folder, ".xml", fullKeys, names, isFolders);
		List<String> files = new ArrayList<String>();
		for (int i = 0; i < fullKeys.size(); i++) {
			// Folders are left out; only the files directly in the folder are kept.
			if (!isFolders.get(i)) {
				files.add(fullKeys.get(i));
			}
		}
		return files;
	}

	/**
	 * Binds each column that names a data element (DataElementKey) to it, looked up in the
	 * definition of the data object's solution, else the primary one (none -> MetaException 4214).
	 * Such a column is saved without its own type, so it takes type and size from the element's
	 * domain.
	 */
	private void attachDataElements(MetaDataObject dataObject) {
		// A data object with no tables has no columns to bind.
		if (dataObject.getTableCollection() == null) {
			return;
		}
		// The key is the Key of the project's solution; a project of the primary solution gives
		// the primary's own Key, not "", finds nothing under it and falls back to "" below.
		String solutionKey = "";
		if (dataObject.getProject() instanceof MetaProject && ((MetaProject) dataObject.getProject()).getSolution() != null) {
			solutionKey = ((MetaProject) dataObject.getProject()).getSolution().getKey();
		}
		for (MetaTable table : dataObject.getTableCollection()) {
			for (MetaColumn column : table) {
				String elementKey = column.getDataElementKey();
				if (elementKey == null || elementKey.isEmpty()) {
					continue;
				}
				MetaDataElement element = null;
				MetaDataElementDef def = this.dataElementDefMap.get(solutionKey);
				if (def != null) {
					element = def.getDataElement(elementKey);
				}
				// Fallback to the primary solution's definitions when the own solution has none or
				// lacks the key.
				if (element == null && (def = this.dataElementDefMap.get("")) != null) {
					element = def.getDataElement(elementKey);
				}
				if (element == null) {
					throw new MetaException(4214, SimpleStringFormat.format(
							StringTable.getString(null, "", StringTable.NoDataElementDefined), new Object[] { elementKey }));
				}
				column.setDataElement(element);
				MetaDomain domain = element.getDomain();
				// A domain without a data type leaves the column's type, length, precision and
				// scale as the file gave them.
				if (domain != null && domain.getDataType() != null) {
					column.setDataType(domain.getDataType());
					column.setLength(domain.getLength());
					column.setPrecision(domain.getPrecision());
					column.setScale(domain.getScale());
				}
			}
		}
	}

	/**
	 * 加载解决方案文件之前调用
	 * 
	 * @throws Throwable
	 */
	protected void preLoadSolution() throws Throwable {
	}

	/**
	 * Called once after the last solution of a multiple load: what a single load does at its end.
	 */
	public void postAllload() throws Throwable {
		// Same step as a single load's end: with preLoadAll set it parses everything.
		this.postLoadSolution();
	}

	public void postLoadSolution() throws Throwable {
		// With preLoadAll false this does nothing, and objects are parsed on first request.
		if (this.preLoadAll) {
			this.loadAll();
		}
	}

	protected void loadAll() throws Throwable {
		// Parameter tables are built first from the solution and project CommonDefs.
		this.initParaTable();

		// 加载所有的数据对象
		for (MetaDataObjectProfile profile : this.dataObjectList) {
			this.getDataObject(profile.getKey());
		}

		// 加载所有的表单
		for (MetaFormProfile metaFormProfile : this.formList) {
			this.getMetaForm(metaFormProfile.getKey());
		}

		// 加载所有的映射
		for (MetaMappingProfile metaMappingProfile : this.mappingList) {
			this.getMapping(metaMappingProfile.getKey());
		}

		// 加载所有的迁移
		for (MetaDataMigrationProfile profile : this.migrationList) {
			this.getDataMigration(profile.getKey());
		}

		for (MetaDataMapProfile profile : this.dataMapList) {
			this.getDataMap(profile.getKey());
		}

		// Reports are parsed here directly, like getReport but without its ReportCache check, and
		// stored in their profiles.
		for (MetaReportSubList subList : this.reportList) {
			for (MetaReportProfile profile : subList) {
				MetaReport metaReport = profile.getReport();
				if (metaReport == null) {
					MetaProject metaProject = (MetaProject) profile.getProject();
					// The report's project must have a registered resolver, since it is used
					// without a null check.
					IMetaResolver projectResourceResolver = this.projectResolverMap.get(metaProject.getKey());
					MetaReportLoad load = new MetaReportLoad(1);
					load.load(projectResourceResolver, profile.getResource());

					metaReport = (MetaReport) load.getRootMetaObject();
					if (metaReport != null) {
						metaReport.setProjectKey(metaProject.getKey());
					}
					profile.setReport(metaReport);

				}
			}
		}

		// Only profiles whose definition is still null are passed to loadProcess.
		for (Map.Entry<String, ProcessDefinitionProfile> entry : this.metaBPM.getProfileMap().entrySet()) {
			MetaProcess process = entry.getValue().getDefination();
			if (process == null) {
				this.loadProcess(entry.getValue());
			}
		}

		for (MetaRelationProfile profile : this.relationList) {
			getMetaRelationPath(profile.getKey());
		}

		// Excel template workbooks are parsed through the resolver of each profile's project and
		// stored in the profile.
		for (MetaExcelTemplateSubList subList : this.excelTemplateList) {

			for (MetaExcelTemplateProfile profile : subList) {
				MetaExcelWorkbook metaWorkbook = profile.getWorkbook();
				if (metaWorkbook == null) {
					IMetaResolver projectResourceResolver = this.projectResolverMap.get(profile.getProject().getKey());
					MetaExcelTemplateLoad load = new MetaExcelTemplateLoad(1);

					load.load(projectResourceResolver, profile.getResource());

					metaWorkbook = (MetaExcelWorkbook) load.getRootMetaObject();
					profile.setWorkbook(metaWorkbook);
				}
			}
		}

		// 加载所有图形化表单
		for (MetaFlatCanvasProfile profile : this.flatCanvasList.values()) {
			getMetaFCPaper(profile.getKey());
		}

		// 预加载计费对象
		if (this.getChargingObjectList() != null) {
			for (MetaChargingObjectProfile profile : this.getChargingObjectList()) {
				this.getChargingObject(profile.getKey());
			}
		}

		// 预加载规则分组
		if (this.getChargingRuleGroupList() != null) {
			for (MetaChargingRuleGroupProfile profile : this.getChargingRuleGroupList()) {
				this.getChargingRuleGroup(profile.getKey());
			}
		}

		// Finally the i18n holder is asked to load all it tracks.
		this.globalI18N.loadAll();
	}

	@Override
	public void initParaTable() throws Throwable {
		// Fills the process-wide ParaTableCollection: "" for the solution's table, then one entry
		// per registered project. A CommonDef with no parameter table adds nothing, leaving any
		// entry already there.
		ParaTableCollection paraTables = ParaTableCollection.getInstance();

		MetaCommonDef commonDef = this.getCommondDef("");
		ParaTable paraTable = genParaTable(commonDef);
		if (paraTable != null) {
			paraTables.put("", paraTable);
		}

		// Keys come from the resolver map, a HashMap, so projects are visited in no fixed order.
		List<String> projectKeys = this.getProjectKeys();
		for (String projectKey : projectKeys) {
			MetaCommonDef commonDef1 = this.getCommondDef(projectKey);
			ParaTable paraTable1 = genParaTable(commonDef1);
			if (paraTable1 != null) {
				paraTables.put(projectKey, paraTable1);
			}
		}
	}

	/**
	 * Copies each MetaParaGroup and its items into runtime ParaGroup and ParaItem objects by key
	 * and caption; items or groups sharing a key end as one entry. Null CommonDef or no table
	 * gives null.
	 */
	private ParaTable genParaTable(MetaCommonDef commonDef) {
		ParaTable paraTable = null;
		if (commonDef != null) {
			MetaParaTable metaParaTable = commonDef.getParaTable();
			if (metaParaTable != null) {
				paraTable = new ParaTable();
				Iterator<MetaParaGroup> itGroup = metaParaTable.iterator();
				MetaParaGroup metaParaGroup = null;
				while (itGroup.hasNext()) {
					metaParaGroup = itGroup.next();
					ParaGroup group = new ParaGroup();
					group.setKey(metaParaGroup.getKey());
					group.setCaption(metaParaGroup.getCaption());
					Iterator<MetaParaItem> itPara = metaParaGroup.iterator();
					MetaParaItem metaParaItem = null;
					while (itPara.hasNext()) {
						metaParaItem = itPara.next();
						ParaItem paraItem = new ParaItem();
						paraItem.setKey(metaParaItem.getKey());
						paraItem.setCaption(metaParaItem.getCaption());
						paraItem.setValue((metaParaItem.getValue()));
						group.put(paraItem.getKey(), paraItem);
					}
					paraTable.put(group.getKey(), group);
				}
			}
		}
		return paraTable;
	}

	@Override
	public void init() throws Throwable {
	}

	@Override
	public MetaProject getMetaProject(String key) throws Throwable {
		// The key must name a project of the loaded solution; the profile is used without a null
		// check.
		MetaProjectProfile metaProjectProfile = this.solution.getProjectCollection().get(key);
		return metaProjectProfile.getProject();
	}

	@Override
	public MetaFormList getMetaFormList() throws Throwable {
		return this.formList;
	}

	private boolean isEntityForm(MetaFormProfile metaFormProfile) {
		// Form types 1, 2 and 6 count as entity forms here; for them getMetaForm registers an
		// inline data object and preLoadEntity loads the form.
		return ((metaFormProfile.getFormType() == 1)
				|| (metaFormProfile.getFormType() == 2)
				|| (metaFormProfile.getFormType() == 6));
	}

	@Override
	public boolean hasMetaForm(String key) throws Throwable {
		// True for any scanned form, parsed or not.
		return this.formList.containsKey(key);
	}

	@Override
	public MetaForm getMetaForm(String key) throws Throwable {
		MetaForm metaForm = null;
		MetaFormProfile metaFormProfile = this.formList.get(key);
		// A parsed form cached in its profile is returned straight away; all the steps below run
		// only on the first request.
		if (metaFormProfile != null) {
			metaForm = metaFormProfile.getForm();
		}
		if ((metaForm == null) && (metaFormProfile != null)) {
			MetaProject metaProject = metaFormProfile.getProject();
			IMetaResolver projectResourceResolver = this.projectResolverMap.get(metaProject.getKey());
			// A project without a registered resolver cannot supply its form file.
			if (projectResourceResolver == null) {
				throw new MetaException(MetaException.PROJECT_RESOLVER_UNDEFINED, SimpleStringFormat.format(StringTable.getString(null, "",
						"ProjectResolverUndefined"), metaProject.getKey()));
			}
			MetaForm parentForm = null;
			String extendFormKey = metaFormProfile.getExtend();
			// The Extend parent is fully built first, recursively, and handed to the loader so the
			// child file is read on top of it.
			if ((extendFormKey != null) && !extendFormKey.isEmpty()) {
				parentForm = this.getMetaForm(extendFormKey);
			}
			MetaFormLoad formLoad = new MetaFormLoad(1, parentForm);
			formLoad.load(projectResourceResolver, metaFormProfile.getResource());
			metaForm = (MetaForm) formLoad.getRootMetaObject();

			// Diff changes are merged into the form as parsed, before the project, data source,
			// template and extension steps.
			this.mergeDiffMeta4FormAndDataObject(metaForm.getKey(), metaForm);

			metaForm.setProject(metaProject);
			metaForm.setResource(metaFormProfile.getResource());

			// 设置表单的全局初始化聚焦
			MetaFormSetting formSetting = this.setting == null ? null : this.setting.getFormSetting();
			if (formSetting != null) {
				metaForm.setInitFocus(formSetting.initFocus());
				// 设置表单的维度用户值提供者
				metaForm.setDimValueProvider(formSetting.getDimValueProvider());
			}

			// 开始设置表单的数据源
			MetaDataSource metaDataSource = metaForm.getDataSource();
			if (metaDataSource != null) {
				MetaDataObject metaDataObject = metaDataSource.getDataObject();
				// A data source with only a RefObjectKey gets the referenced data object, parsed
				// or taken from cache by getDataObject.
				if (metaDataObject == null) {
					String refObjectKey = metaDataSource.getRefObjectKey();
					if ((refObjectKey != null) && !refObjectKey.isEmpty()) {
						metaDataObject = this.getDataObject(refObjectKey);
						metaDataSource.setDataObject(metaDataObject);
					}
				} else {
					// 如果是内嵌的数据对象，工程指向当前表单的工程
					metaDataObject.setProject(metaProject);
				}

			}
			// 继承父表单的数据源
			copyDataSource(metaForm, parentForm);

			// 通过表单模板来进行表单的生成
			MetaFormTemplateProcess templateProcess = new MetaFormTemplateProcess(this, metaForm);
			templateProcess.process();

			// 处理表单扩展
			IFormExtendProcessor processor = this.newProcessor();
			// The processor class comes from the MetaFormExtendProcessor setting; a new one is
			// made for each form.
			processor.process(this, metaForm);

			// 将当前的实体表单的内嵌数据对象加入 此工程的数据对象缓存列表中
			if (this.isEntityForm(metaFormProfile)) {
				// Registering the inline data object throws when another form or file already
				// holds its key.
				this.addInlineDataObject(metaFormProfile, metaForm);
			}

			// 表单执行预处理
			MetaFormMergeHandler.getInstance().setMetaForm(metaForm);
			MetaFormMergeHandler.getInstance().setMetaFactory(this);
			MetaFormMergeHandler.getInstance().preMergeMetaObject();

			// 对表单进行内部的链接
			metaForm.doPostProcess(0, newCallBack(this, metaProject));

			// The form is cached only after every step succeeded, so an exception above leaves the
			// profile empty.
			metaFormProfile.setForm(metaForm);
		}
		if (metaForm == null) {
			// Reached only for a key with no profile.
			throw new MetaException(MetaException.NO_FORM_DEFINED,
					SimpleStringFormat.format(StringTable.getString(null, "", "NoFormDefined"), key));
		}
		return metaForm;
	}

	@Override
	public MetaTaskFlow getTaskFlow(String key) throws Throwable {
		MetaTaskFlow metaTaskFlow = null;
		// An unknown key gives null, not an exception; a task flow is parsed once and cached in
		// its profile.
		MetaTaskFlowProfile metaTaskFlowProfile = this.taskFlowList.get(key);
		if (metaTaskFlowProfile != null) {
			metaTaskFlow = metaTaskFlowProfile.getTaskFlow();
			if (metaTaskFlow == null) {
				MetaProject metaProject = (MetaProject) metaTaskFlowProfile.getProject();
				IMetaResolver projectResourceResolver = this.projectResolverMap.get(metaProject.getKey());
				if (projectResourceResolver == null) {
					throw new MetaException(MetaException.PROJECT_RESOLVER_UNDEFINED, SimpleStringFormat.format(StringTable.getString(null, "",
							"ProjectResolverUndefined"), metaProject.getKey()));
				}

				MetaTaskFlowLoad flowLoad = new MetaTaskFlowLoad(1);
				flowLoad.load(projectResourceResolver, metaTaskFlowProfile.getResource());
				metaTaskFlow = (MetaTaskFlow) flowLoad.getRootMetaObject();

				metaTaskFlow.setProject(metaProject);

				metaTaskFlowProfile.setTaskFlow(metaTaskFlow);
			}
		}
		return metaTaskFlow;
	}

	private IFormExtendProcessor newProcessor() throws Throwable {
		// The MetaFormExtendProcessor setting's Impl, when non-empty, names a class made by
		// reflection; otherwise the default processor is used.
		if (this.setting != null) {
			MetaSimpleSetting mss = this.setting.getSimpleSetting("MetaFormExtendProcessor");
			if (mss != null) {
				String impl = mss.get("Impl");
				if ((impl != null) && !impl.isEmpty()) {
					return (IFormExtendProcessor) ReflectUtil.newInstance(impl);
				}
			}
		}
		return new DefaultFormExtendProcessor();
	}

	private static void copyDataSource(final MetaForm metaForm, final MetaForm parentForm) throws Throwable {
		// A form without a parent keeps its data source as it is.
		if (parentForm == null) {
			return;
		}
		MetaDataSource ds1 = parentForm.getDataSource();
		if (ds1 != null) {
			MetaDataSource ds2 = metaForm.getDataSource();
			if (ds2 == null) {
				metaForm.setDataSource((MetaDataSource) ds1.clone());
			} else {
				ds2.merge(ds1);
			}
		}
	}

	private static Callback<AbstractMetaObject, Boolean> newCallBack(final IMetaFactory metaFactory,
			final IMetaProject metaProject) {
		// Called for objects visited during the form's post-processing: dictionary properties get
		// their item key worked out from the project key, tables set up their i18n columns, and
		// the form merges its mobile settings; the result is true for every object.
		return new Callback<AbstractMetaObject, Boolean>() {
			@Override
			public Boolean call(AbstractMetaObject param) throws Throwable {
				if (param instanceof MetaDictProperties) {
					((MetaDictProperties) param).calItemKey(metaProject.getKey());
				} else if (param instanceof MetaTable) {
					((MetaTable) param).initI18nColumn(metaFactory);
				} else if (param instanceof MetaForm) {
					// 表单合并移动端轻量级配置
					MetaFormMergeHandler.getInstance().mergeCommonPropertiesWithMobileDef();
				}
				return true;
			}
		};
	}

	@Override
	@Deprecated
	public MetaRelationList getRelationList() {
		return this.relationList;
	}

	public boolean hasMetaRelation(String key) {
		return this.relationList.containsKey(key);
	}

	@Deprecated
	public MetaMappingList getMappingList() {
		return this.mappingList;
	}

	@Override
	public MetaMapping getMapping(String key) throws Throwable {
		// Unknown key gives null; a mapping is parsed through its project's resolver once and
		// cached in its profile.
		MetaMappingProfile profile = this.mappingList.get(key);
		MetaMapping mapping = null;
		if (profile != null) {
			mapping = profile.getMeta();
			if (mapping == null) {
				MetaProject metaProject = (MetaProject) profile.getProject();
				IMetaResolver projectResourceResolver = this.projectResolverMap.get(metaProject.getKey());
				MetaMappingLoad load = new MetaMappingLoad(1);
				load.load(projectResourceResolver, profile.getResource());
				mapping = (MetaMapping) load.getRootMetaObject();
				profile.setMeta(mapping);
			}
		}
		return mapping;
	}

	@Override
	public MetaRelationPath getMetaRelationPath(String key) throws Throwable {
		// An unknown key returns this empty path, not null.
		MetaRelationPath relationPath = new MetaRelationPath();

		MetaRelationProfile profile = this.relationList.get(key);
		if (profile != null) {
			relationPath = profile.getRelationPath();
		}

		// A path parsed here is returned but not stored in the profile, so each call for a profile
		// without a path reads the file again.
		if ((relationPath == null) && (profile != null)) {
			MetaProject metaProject = (MetaProject) profile.getProject();
			IMetaResolver projectResourceResolver = this.projectResolverMap.get(metaProject.getKey());
			MetaRelationPathLoad relationLoad = new MetaRelationPathLoad(1);
			relationLoad.load(projectResourceResolver, profile.getResource());
			relationPath = (MetaRelationPath) relationLoad.getRootMetaObject();
		}
		return relationPath;
	}

	@Override
	public MetaSecurityFilter getSecurityFilter(String project) throws Throwable {
		MetaSecurityFilter securityFilter = null;
		// An empty key means the solution's filter; a project key means that project's filter,
		// which may be null.
		if ((project == null) || project.isEmpty()) {
			securityFilter = this.solutionFilter;
		} else {
			MetaProject metaProject = this.getMetaProject(project);
			if (metaProject != null) {
				securityFilter = metaProject.getSecurityFilter();
			}
		}
		return securityFilter;
	}

	/**
	 * 如果表单中的数据对象是内嵌式，将内嵌式的数据对象加入到数据对象缓存列表中
	 * 
	 * @param metaFormProfile
	 * @param metaForm
	 * @throws Throwable
	 */
	private void addInlineDataObject(MetaFormProfile metaFormProfile, MetaForm metaForm) throws Throwable {
		MetaDataSource metaDataSource = metaForm.getDataSource();
		if (metaDataSource != null) {
			// Only an inline data object, one without RefObjectKey, is registered; a referenced
			// one is already in the list.
			String refDataObjectKey = metaDataSource.getRefObjectKey();
			if ((refDataObjectKey == null) || refDataObjectKey.isEmpty()) {
				MetaDataObject metaDataObject = metaDataSource.getDataObject();
				if (metaDataObject != null) {
					IMetaProject project = metaFormProfile.getProject();
					metaDataObject.setProject(metaFormProfile.getProject());
					metaDataObject.setVersion(metaForm.getVersion());
					// The new profile ties the data object to the form that holds it and carries
					// the form's project and version.
					MetaDataObjectProfile metaDataObjectProfile = new MetaDataObjectProfile();
					metaDataObjectProfile.setProject(project);
					metaDataObjectProfile.setKey(metaDataObject.getKey());
					metaDataObjectProfile.setCaption(metaDataObject.getCaption());
					metaDataObjectProfile.setDataObject(metaDataObject);
					metaDataObjectProfile.setFormKey(metaFormProfile.getKey());
					metaDataObjectProfile.setPrimaryType(metaDataObject.getPrimaryType());
					metaDataObjectProfile.setSecondaryType(metaDataObject.getSecondaryType());
					// Example: forms F1 and F2 both holding inline object "Order" makes the second
					// registration throw, naming both projects and forms.
					if (this.dataObjectList.containsKey(metaDataObjectProfile.getKey())) {
						MetaDataObjectProfile tmpDataObjectProfile = this.dataObjectList.get(metaDataObjectProfile
								.getKey());
						IMetaProject tmpProject = tmpDataObjectProfile.getProject();
						throw new MetaException(MetaException.REPEAT_DATAOBJECT_DEFINED, SimpleStringFormat.format(
								StringTable.getString(null, "", "RepeatDataObjectDefined"), project.getKey(),
								metaFormProfile.getKey(), metaDataObjectProfile.getKey(), tmpProject.getKey(),
								tmpDataObjectProfile.getFormKey()));
					}
					this.dataObjectList.add(metaDataObjectProfile);
				}
			}
		}
	}

	@Override
	public MetaCommonDef getCommondDef(String project) throws Throwable {
		MetaCommonDef commonDef = null;
		// Same rule as the mobile, enhance and security getters: an empty key means the
		// solution's, a project key that project's.
		if ((project == null) || project.isEmpty()) {
			commonDef = this.solutionCommonDef;
		} else {
			MetaProject metaProject = this.getMetaProject(project);
			if (metaProject != null) {
				commonDef = metaProject.getCommonDef();
			}
		}
		return commonDef;
	}

	@Override
	public MetaCommonDef getCommonDef(String projectKey) throws Throwable {
		return this.getCommondDef(projectKey);
	}

	@Override
	public IMetaResolverFactory getMetaResolverFactory() {
		return this.primaryResolverFactory;
	}

	/**
	 * A key of one of its projects gives the resolver factory of the solution that holds that
	 * project, any other key null.
	 */
	@Override
	public IMetaResolverFactory getMetaResolverFactory(String projectKey) throws Throwable {
		// Example: a project of a merged solution "S2" gives S2's factory; a registered project
		// whose profile cannot be found gives "" and so the primary factory.
		return this.projectResolverMap.containsKey(projectKey)
				? this.getMetaResolverFactoryBySolution(this.solutionKeyOf(this.findProject(projectKey))) : null;
	}

	@Override
	public List<KeyPairMetaObject> getCustomList() {
		return this.customList;
	}

	@Override
	public MetaMobileDef getMobileDef(String project) throws Throwable {
		MetaMobileDef metaMobileDef = null;
		if ((project == null) || project.isEmpty()) {
			metaMobileDef = this.solutionMobileDef;
		} else {
			MetaProject metaProject = this.getMetaProject(project);
			if (metaProject != null) {
				metaMobileDef = metaProject.getMobileDef();
			}
		}
		return metaMobileDef;
	}

	@Override
	public MetaEnhance getEnhance(String project) throws Throwable {
		MetaEnhance enhance = null;
		if ((project == null) || project.isEmpty()) {
			enhance = this.solutionEnhance;
		} else {
			MetaProject metaProject = this.getMetaProject(project);
			if (metaProject != null) {
				enhance = metaProject.getEnhance();
			}
		}
		return enhance;
	}

	@Override
	public MetaEntry getMetaEntry(String key) throws Throwable {
		MetaProjectProfile metaProjectProfile = this.solution.getProjectCollection().get(key);
		return metaProjectProfile.getEntry();
	}

	@Override
	public MetaEntryItem getMetaEntryItem(String entryPath) throws Throwable {
		// The path is split at "/": the first part is a project key, the middle parts walk into
		// nested entries, and the last part must be an item. Example: "P/Sales/Order" takes
		// project P, entry Sales, item Order. An unknown project, missing child, misplaced item or
		// a path ending on an entry gives null.
		String[] paths = entryPath.split("[/]");
		String projectKey = paths[0];
		MetaProjectProfile metaProjectProfile = this.solution.getProjectCollection().get(projectKey);
		if (metaProjectProfile == null) {
			return null;
		}
		MetaEntry metaEntry = metaProjectProfile.getEntry();
		AbstractCompositeObject obj = null;
		MetaEntryItem metaEntryItem = null;
		for (int i = 1; i < paths.length; i++) {
			String key = paths[i];
			obj = metaEntry.findChild(key);
			if (obj == null) {
				break;
			} else {
				// Composite type 1 is a nested entry to descend into; type 0 is accepted only as
				// the last part.
				if (obj.getCompositeType() == 1) {
					metaEntry = (MetaEntry) obj;
				} else {
					if ((obj.getCompositeType() == 0) && (i == (paths.length - 1))) {
						metaEntryItem = (MetaEntryItem) obj;
					} else {
						break;
					}
				}
			}
		}
		return metaEntryItem;
	}

	/**
	 * Extension factories by tag, set through putExtendMetaFactory; a second put with the same tag
	 * replaces the first.
	 */
	private HashMap<String, IExtendMetaFactory> extendMap = new HashMap<>();

	@Override
	public IExtendMetaFactory getExtendMetaFactory(String tag) throws Throwable {
		return this.extendMap.get(tag);
	}

	@Override
	public void putExtendMetaFactory(String tag, IExtendMetaFactory factory) throws Throwable {
		this.extendMap.put(tag, factory);
	}

	@Override
	public InputStream loadResource(String resource) throws Throwable {
		return this.primarySolutionResourceResolver.read(resource, -1);
	}

	@Override
	public InputStream loadResource(String resource, String project) throws Throwable {
		// An unknown project key gives null rather than an exception.
		IMetaResolver resolver = this.projectResolverMap.get(project);
		return resolver == null ? null : resolver.read(resource, -1);
	}

	@Override
	public MetaDataElementDef getDataElementDef(String solutionKey) {
		return this.dataElementDefMap.get(solutionKey);
	}

	@Override
	public MetaDomainDef getDomainDef(String solutionKey) {
		return this.domainDefMap.get(solutionKey);
	}

	@Override
	public URI getResourceURI(String resource) throws Throwable {
		return this.primarySolutionResourceResolver.getURI(resource, -1);
	}

	@Override
	public MetaDataObject getDataObject(String key) throws Throwable {
		// Unknown key gives null. First request: parse, set the project, run the template, bind
		// data elements, post-process, merge diff changes, then cache.
		MetaDataObjectProfile metaDataObjectProfile = this.dataObjectList.get(key);
		MetaDataObject metaDataObject = null;
		if (metaDataObjectProfile != null) {
			metaDataObject = metaDataObjectProfile.getDataObject();
			if (metaDataObject == null) {
				MetaProject metaProject = (MetaProject) metaDataObjectProfile.getProject();
				IMetaResolver projectResourceResolver = this.projectResolverMap.get(metaProject.getKey());
				MetaDataObjectLoad load = new MetaDataObjectLoad(1);
				load.load(projectResourceResolver, metaDataObjectProfile.getResource());
				metaDataObject = (MetaDataObject) load.getRootMetaObject();
				metaDataObject.setProject(metaProject);

				// 使用模板来生成数据对象
				MetaDataObjectTemplateProcess templateProcess = new MetaDataObjectTemplateProcess(this, metaDataObject);
				templateProcess.process();
				// Data elements are bound after the template runs, so columns that the template
				// adds are covered too.
				this.attachDataElements(metaDataObject);

				metaDataObject.doPostProcess(0, new Callback<AbstractMetaObject, Boolean>() {
					@Override
					public Boolean call(AbstractMetaObject param) throws Throwable {
						// During post-processing the data object works out its migration extension
						// and each table sets up its i18n columns, both with this factory.
						if (param instanceof MetaDataObject) {
							((MetaDataObject) param).calcMigrationExtension(DefaultMetaFactory.this);
						} else if (param instanceof MetaTable) {
							((MetaTable) param).initI18nColumn(DefaultMetaFactory.this);
						}
						return true;
					}
				});

				// Unlike forms, a data object gets its diff changes after post-processing.
				this.mergeDiffMeta4FormAndDataObject(metaDataObject.getKey(), metaDataObject);
				metaDataObjectProfile.setDataObject(metaDataObject);
			}
		}
		return metaDataObject;
	}

	@Override
	public MetaDataMigration getDataMigration(String key) throws Throwable {
		// Unknown key gives null; diff changes are merged before the project is set and the result
		// is cached.
		MetaDataMigrationProfile profile = this.migrationList.get(key);
		MetaDataMigration metaDataMigration = null;
		if (profile != null) {
			metaDataMigration = profile.getDataMigration();
			if (metaDataMigration == null) {
				MetaProject metaProject = (MetaProject) profile.getProject();
				IMetaResolver projectResourceResolver = this.projectResolverMap.get(metaProject.getKey());

				MetaDataMigrationLoad load = new MetaDataMigrationLoad(1);
				load.load(projectResourceResolver, profile.getResource());
				metaDataMigration = (MetaDataMigration) load.getRootMetaObject();

				this.mergeDiffMeta4Migration(metaDataMigration);

				metaDataMigration.setProject(metaProject);
				profile.setDataMigration(metaDataMigration);
			}
		}
		return metaDataMigration;
	}

	@Override
	@Deprecated
	public MetaDataMigrationList getDataMigrationList() throws Throwable {
		return this.migrationList;
	}

	@Override
	public MetaDataObjectList getDataObjectList() throws Throwable {
		return this.dataObjectList;
	}

	@Override
	public MetaRelationCheck getRelationCheck() {
		return relationCheck;
	}

	@Override
	@Deprecated
	public MetaDataMapList getDataMapList() {
		return this.dataMapList;
	}

	@Override
	public MetaMap getDataMap(String key) throws Throwable {
		// Unlike migrations, an unknown data map key throws NO_DATAMAP.
		MetaDataMapProfile profile = this.dataMapList.get(key);
		MetaMap dataMap = null;
		if (profile != null) {
			dataMap = profile.getDataMap();
			if (dataMap == null) {
				MetaProject metaProject = (MetaProject) profile.getProject();
				IMetaResolver projectResourceResolver = this.projectResolverMap.get(metaProject.getKey());

				MetaMapLoad load = new MetaMapLoad(1);
				load.load(projectResourceResolver, profile.getResource());
				dataMap = (MetaMap) load.getRootMetaObject();

				this.mergeDiffMeta4DataMap(dataMap);

				dataMap.setProject(metaProject);
				profile.setDataMap(dataMap);
			}
			return dataMap;
		}
		throw new MetaException(MetaException.NO_DATAMAP,
				SimpleStringFormat.format(StringTable.getString(null, "", "NoDataMap"), key));
	}

	@Override
	public InputStream loadInputStream(String project, String resource) throws Throwable {
		InputStream in = null;
		// The project key must be registered; the resolver is used without a null check.
		IMetaResolver projectResourceResolver = this.projectResolverMap.get(project);
		in = projectResourceResolver.read(resource, -1);
		return in;
	}

	@Override
	public MetaBPM getMetaBPM() throws Throwable {
		return this.metaBPM;
	}

	@Override
	public MetaProcess getBPMProcess(String formKey) throws Throwable {
		if (metaBPM != null) {
			MetaForm metaForm = getMetaForm(formKey);
			// The form must have a data source with a data object; its relate object key finds the
			// process map, whose process key is a deploy key.
			MetaProcessMap pm = metaBPM.getMetaProcessMapCollection().getDataobjectMapInfo(
					metaForm.getDataSource().getDataObject().getRelateObjectKey());
			if (pm != null) {
				return this.getProcessDefinationByDeployKey(pm.getProcessKey());
			}
		}
		return null;
	}

	/**
	 * 没有找到返回null，
	 * 找到返回对应的process
	 * 
	 * @param processKey
	 * @return
	 * @throws Throwable
	 */
	@Override
	public MetaProcess getProcessDefinationByDeployKey(String processKey) throws Throwable {
		MetaProcessDeployInfo deployInfo = this.metaBPM.getMetaBPMDeployInfoCollection().get(processKey);
		if (deployInfo == null) {
			return null;
		}
		// Definitions are keyed by key plus "_V" plus version; example: key "Leave" at version 3
		// gives "Leave_V3".
		String key = deployInfo.getKey() + "_V" + deployInfo.getVersion();

		ProcessDefinitionProfile profile = this.metaBPM.getProfileMap().get(key);
		if (profile == null) {
			return null;
		}
		// Parsed once and cached in the profile.
		if (profile.getDefination() == null) {
			profile.setDefination(loadProcess(profile));
		}
		return profile.getDefination();
	}

	@Override
	public MetaProcess getProcessDefinationBy(String processKey, int verID) throws Throwable {
		String key = processKey + "_V" + verID;
		ProcessDefinitionProfile profile = this.metaBPM.getProfileMap().get(key);
		if (profile == null) {
			return null;
		}
		if (profile.getDefination() == null) {
			profile.setDefination(loadProcess(profile));
		}
		return profile.getDefination();

	}

	@Override
	public void updateProcessDefination(String processKey, int verID) throws Throwable {
		String key = processKey + "_V" + verID;
		ProcessDefinitionProfile profile = this.metaBPM.getProfileMap().get(key);
		if (profile == null) {
			return;
		}
		// Unlike the getters, this always parses the definition again and replaces the cached one.
		profile.setDefination(loadProcess(profile));

	}

	@Override
	public void updateProcessDefinationByDeployKey(String processKey) throws Throwable {
		MetaProcessDeployInfo deployInfo = this.metaBPM.getMetaBPMDeployInfoCollection().get(processKey);
		if (deployInfo == null) {
			return;
		}
		String key = deployInfo.getKey() + "_V" + deployInfo.getVersion();

		ProcessDefinitionProfile profile = this.metaBPM.getProfileMap().get(key);
		if (profile == null) {
			return;
		}
		profile.setDefination(loadProcess(profile));

	}

	private MetaProcess loadProcess(ProcessDefinitionProfile profile) throws Throwable {
		// The source factory chooses where the definition comes from using the resolver map and
		// the profile; no source gives null.
		ProcessSourceFactory factory = new ProcessSourceFactory(this.projectResolverMap, profile);
		IProcessSource processSource = factory.getProcessSource();
		if (processSource == null) {
			return null;
		}
		return processSource.loadProcess(profile.getDefinationJson());
	}

	@Override
	public MetaReportSubList getReportSubList(String subKey) throws Throwable {
		return this.reportList.get(subKey);
	}

	@Override
	public MetaReport getReport(String group, String subKey, String reportKey) throws Throwable {
		MetaReport metaReport = null;

		// The sub list for subKey must exist, since its iterator is taken without a check.
		MetaReportSubList subList = this.reportList.get(subKey);
		// 获取子集中列表
		Iterator<MetaReportProfile> it = subList.iterator();
		MetaReportProfile profile = null;
		MetaReportProfile matchProfile = null;
		while (it.hasNext()) {
			profile = it.next();
			// Only profiles whose group and form key equal the arguments, ignoring case, are
			// looked at.
			if (!group.equalsIgnoreCase(profile.getGroup()) || !subKey.equalsIgnoreCase(profile.getFormKey())) {
				continue;
			}
			// An empty report key takes the first default profile; otherwise the first whose key
			// matches, ignoring case.
			if (reportKey.isEmpty() && profile.isDefault()) {
				matchProfile = profile;
				break;
			}
			if (reportKey.equalsIgnoreCase(profile.getKey())) {
				matchProfile = profile;
				break;
			}
		}
		if (matchProfile != null) {
			// 是否缓存配置的判断
			MetaSimpleSetting mss = this.setting == null ? null : this.setting.getSimpleSetting("ReportCache");
			boolean isCache = true;
			if (mss != null) {
				// With ReportCache present its Cache value decides; example: Cache converted to
				// false forces a fresh parse on every call, though the result is still stored in
				// the profile.
				isCache = TypeConvertor.toBoolean(mss.get("Cache"));
			}
			if (isCache) {
				metaReport = matchProfile.getReport();
			}

			if (metaReport == null) {
				MetaProject metaProject = (MetaProject) matchProfile.getProject();
				IMetaResolver projectResourceResolver = this.projectResolverMap.get(metaProject.getKey());
				MetaReportLoad load = new MetaReportLoad(1);
				load.load(projectResourceResolver, matchProfile.getResource());

				metaReport = (MetaReport) load.getRootMetaObject();
				if (metaReport != null) {
					metaReport.setProjectKey(metaProject.getKey());
				}
				matchProfile.setReport(metaReport);
			}
		}
		return metaReport;
	}

	@Override
	public MetaExcelWorkbook getExcelTemplate(String projectKey, String templateKey) throws Throwable {
		MetaExcelWorkbook metaWorkbook = null;

		// The project's sub list must exist; the first profile whose key matches, ignoring case,
		// is used.
		MetaExcelTemplateSubList subList = this.excelTemplateList.get(projectKey);
		// 获取子集中列表
		Iterator<MetaExcelTemplateProfile> it = subList.iterator();
		MetaExcelTemplateProfile profile = null;
		MetaExcelTemplateProfile matchProfile = null;
		while (it.hasNext()) {
			profile = it.next();
			if (profile.getKey().equalsIgnoreCase(templateKey)) {
				matchProfile = profile;
				break;
			}
		}
		if (matchProfile != null) {
			metaWorkbook = matchProfile.getWorkbook();
			if (metaWorkbook == null) {
				// The workbook is read through the resolver of the projectKey argument and cached
				// in the profile.
				IMetaResolver projectResourceResolver = this.projectResolverMap.get(projectKey);
				MetaExcelTemplateLoad load = new MetaExcelTemplateLoad(1);
				load.load(projectResourceResolver, matchProfile.getResource());
				metaWorkbook = (MetaExcelWorkbook) load.getRootMetaObject();
				matchProfile.setWorkbook(metaWorkbook);
			}
		}
		return metaWorkbook;
	}

	@Override
	public MetaSetting getSetting() {
		return this.setting;
	}

	@Override
	public MetaClientAppDef getClientAppDef() {
		return this.clientAppDef;
	}

	@Override
	public MetaRightsDefinition getRightsDefinition() {
		return this.rightsDefinition;
	}

	@Override
	public boolean hasAllFormRights(String formKey) {
		// No rights definition loaded means no form has all rights.
		return (this.rightsDefinition == null) ? false : this.rightsDefinition.hasAllFormRights(formKey);

	}

	@Override
	public boolean hasAllDictRights(String itemKey) {
		return (this.rightsDefinition == null) ? false : this.rightsDefinition.hasAllDictRights(itemKey);
	}

	@Override
	public IMetaResolver getProjectResolver(String project) {
		return this.projectResolverMap.get(project);
	}

	@Override
	public List<String> getProjectKeys() {
		// A copy of the registered keys, so changing the list leaves the resolver map alone.
		List<String> list = new ArrayList<String>();
		list.addAll(this.projectResolverMap.keySet());
		return list;
	}

	@Override
	public MetaExConfiguration getExConfiguration() {
		return this.exConfiguration;
	}

	@Override
	public MetaPermConfiguration getPermConfiguration() {
		return this.permConfiguration;
	}

	@Override
	public MetaArchive getArchive() {
		return this.archive;
	}

	@Override
	public MetaArchiveSetting getArchiveSetting() {
		return this.archiveSetting;
	}

	@Override
	public MetaBPMMonitorSetting getBPMMonitorSetting() {
		return this.bpmMonitorSetting;
	}

	@Override
	public MetaElasticSearch getElasticSearch() {
		return this.metaES;
	}

	@Override
	public void reloadMetaForm(String key) throws Throwable {
		MetaFormProfile metaFormProfile = this.formList.get(key);
		if (metaFormProfile != null) {
			// The current form is fetched first, parsing it when it is not cached, to find its
			// inline data object.
			MetaForm metaForm = this.getMetaForm(key);
			MetaDataSource metaDataSource = metaForm.getDataSource();
			if (metaDataSource != null) {
				String refDataObjectKey = metaDataSource.getRefObjectKey();
				if ((refDataObjectKey == null) || refDataObjectKey.isEmpty()) {
					MetaDataObject metaDataObject = metaDataSource.getDataObject();
					if (metaDataObject != null) {
						// The inline data object is taken out so the next getMetaForm can register
						// it again without the duplicate-key exception.
						this.dataObjectList.remove(metaDataObject.getKey());
					}
				}
			}
			metaFormProfile.setForm(null);
		}
		// Parses the form again from its file, since its profile no longer holds one.
		this.getMetaForm(key);
	}

	@Override
	public void reloadDataObject(String key) throws Throwable {
	}

	@Override
	public void replaceMetaForm(String key, MetaForm metaForm) throws Throwable {
		MetaFormProfile metaFormProfile = this.formList.get(key);
		if (metaFormProfile != null) {
			metaFormProfile.setForm(metaForm);
			// The replacing form takes the profile's project.
			metaForm.setProject(metaFormProfile.getProject());
			MetaDataSource metaDataSource = metaForm.getDataSource();
			if (metaDataSource != null) {
				String refDataObjectKey = metaDataSource.getRefObjectKey();
				if ((refDataObjectKey == null) || refDataObjectKey.isEmpty()) {
					MetaDataObject metaDataObject = metaDataSource.getDataObject();
					if (metaDataObject != null) {
						// The old inline object leaves the list and the new form's one is
						// registered under the same profile.
						this.dataObjectList.remove(metaDataObject.getKey());
						this.addInlineDataObject(metaFormProfile, metaForm);
					}
				}
			}
		}
	}

	@Override
	public MetaIOSetting getIOSetting() {
		return this.IOSetting;
	}

	@Override
	public MetaCellTypeTable getCellTypeTable() {
		return this.cellTypeTable;
	}

	@Override
	public MetaChargingObjectList getChargingObjectList() {
		return this.bizExtend.getCharginbObjectList();
	}

	@Override
	public MetaChargingObject getChargingObject(String key) throws Throwable {
		MetaChargingObject chargingObject = null;
		// Parsed from its file on every call; the profile does not keep the object.
		MetaChargingObjectProfile profile = this.bizExtend.getCharginbObjectList().get(key);
		if (profile != null) {
			MetaProject metaProject = (MetaProject) profile.getProject();
			IMetaResolver projectResourceResolver = this.projectResolverMap.get(metaProject.getKey());
			MetaChargingObjectLoad load = new MetaChargingObjectLoad(1);
			load.load(projectResourceResolver, profile.getResource());

			chargingObject = (MetaChargingObject) load.getRootMetaObject();
		}
		return chargingObject;
	}

	@Override
	public MetaChargingRuleGroupList getChargingRuleGroupList() {
		return this.bizExtend.getChargingRuleGroupList();
	}

	@Override
	public MetaChargingRuleGroup getChargingRuleGroup(String key) throws Throwable {
		MetaChargingRuleGroup ruleGroup = null;
		// Like charging objects, rule groups are parsed on every call and not kept.
		MetaChargingRuleGroupProfile profile = this.bizExtend.getChargingRuleGroupList().get(key);
		if (profile != null) {
			MetaProject metaProject = (MetaProject) profile.getProject();
			IMetaResolver projectResourceResolver = this.projectResolverMap.get(metaProject.getKey());
			MetaChargingRuleGroupLoad load = new MetaChargingRuleGroupLoad(1);
			load.load(projectResourceResolver, profile.getResource());

			ruleGroup = (MetaChargingRuleGroup) load.getRootMetaObject();
		}
		return ruleGroup;
	}

	@Override
	public void preLoadEntity() throws Throwable {
		Iterator<MetaFormProfile> it = this.formList.iterator();
		MetaFormProfile metaFormProfile = null;
		while (it.hasNext()) {
			metaFormProfile = it.next();
			// Loads, and so caches, only entity forms; their inline data objects are registered as
			// each loads.
			if (this.isEntityForm(metaFormProfile)) {
				this.getMetaForm(metaFormProfile.getKey());
			}
		}
	}

	@Override
	public MetaEntry getEntryList(String appKey) throws Throwable {
		MetaEntry root = new MetaEntry();
		// An empty app key gathers the entries of every project, in project collection order,
		// under one new root.
		if ((appKey == null) || appKey.isEmpty()) {
			Iterator<MetaProjectProfile> it = this.solution.getProjectCollection().iterator();
			MetaProjectProfile profile = null;
			while (it.hasNext()) {
				profile = it.next();
				MetaEntry entry = this.getMetaEntry(profile.getKey());
				if (entry != null) {
					int size = entry.size();
					for (int i = 0; i < size; i++) {
						root.add(entry.get(i));
					}
				}
			}
		} else {
			MetaApps metaApps = this.solution.getApps();
			int size = metaApps.size();
			for (int i = 0; i < size; i++) {
				MetaApp tmpMetaApp = metaApps.get(i);
				// The first app whose key matches exactly supplies its referenced projects'
				// entries in order; no match returns an empty root.
				if (tmpMetaApp.getKey().equals(appKey)) {
					int t_size = tmpMetaApp.size();
					for (int j = 0; j < t_size; j++) {
						MetaRefProject p = tmpMetaApp.get(j);
						MetaEntry entry = this.getMetaEntry(p.getKey());
						if (entry != null) {
							int e_size = entry.size();
							for (int k = 0; k < e_size; k++) {
								root.add(entry.get(k));
							}
						}

					}
					break;
				}
			}
		}
		return root;
	}

	@Override
	public MetaAppDefiniton getAppDefinition() {
		return this.appDefiniton;
	}

	@Override
	public MetaForm getMetaForm(String formKey, String templateKey) throws Throwable {
		// Without a template the plain form is returned; otherwise both are loaded and the frame
		// process returns the combined form.
		if ((templateKey == null) || templateKey.isEmpty()) {
			return getMetaForm(formKey);
		}
		MetaForm metaForm = getMetaForm(formKey);
		MetaForm temp = getMetaForm(templateKey);
		MetaFormFrameProcess p = new MetaFormFrameProcess(this, metaForm, temp);
		metaForm = p.process();
		return metaForm;
	}

	@Override
	@Deprecated
	public MetaFlatCanvasList getFlatCanvasList() {
		return flatCanvasList;
	}

	@Override
	public MetaFCPaper getMetaFCPaper(String key) throws Throwable {
		MetaFCPaper metaPaper = null;
		MetaFlatCanvasProfile profile = this.flatCanvasList.get(key);
		if (profile != null) {
			metaPaper = profile.getMetaPaper();
			if (metaPaper == null) {
				String filePath = profile.getResource();
				MetaProject metaProject = (MetaProject) profile.getProject();

				// The file is read through the project's resolver, parsed as a DOM document and
				// loaded into a new paper that is cached in the profile.
				InputStream in = this.projectResolverMap.get(metaProject.getKey()).read(filePath, 0);
				Document document = DomHelper.createDocument(in);
				metaPaper = new MetaFCPaper();
				metaPaper.loadFromDocument(document);

				profile.setMetaPaper(metaPaper);
			}
		}
		return metaPaper;
	}

	@Override
	public File getUserSVGFile(String fileName) {
		// The name is lower-cased before the case-insensitive lookup.
		return this.svgUserFileMap.get(fileName.toLowerCase());
	}

	@Override
	public MetaStringTable getFormStrings(String formKey) throws Throwable {
		return this.globalI18N.getFormStrings(formKey);
	}

	@Override
	public MetaStringTable getProcessStrings(String processKey) throws Throwable {
		return this.globalI18N.getProcessStrings(processKey);
	}

	@Override
	public MetaStringTable getDataObjectStrings(String dataObjectKey) throws Throwable {
		return this.globalI18N.getDataObjectStrings(dataObjectKey);
	}

	@Override
	public MetaMidSetting getMidSetting() {
		return this.midSetting;
	}

	@Override
	public MetaPermissionFilter getPermissionFilter() {
		return this.permissionFilter;
	}

	@Override
	public MetaCustomPermission getCustomPermission() {
		return this.customPermission;
	}

	@Override
	@SuppressWarnings("unchecked")
	public <S> S getMetaCustomObject(Class<S> clzz, String key) {
		// Classes must match exactly, so a subclass instance is not returned for its parent class.
		if ((this.customList == null) || this.customList.isEmpty()) {
			return null;
		}
		for (KeyPairMetaObject o : this.customList) {
			if ((((Object) o).getClass() == clzz) && o.getKey().equals(key)) {
				return (S) o;
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	@Override
	public <S> List<S> getMetaCustomObjects(Class<S> clzz) {
		List<S> list = null;
		// No match gives null, not an empty list.
		if ((this.customList == null) || this.customList.isEmpty()) {
			return null;
		}
		for (KeyPairMetaObject o : this.customList) {
			if (((Object) o).getClass() == clzz) {
				if (list == null) {
					list = new ArrayList<S>();
				}
				list.add((S) o);
			}
		}
		return list;
	}

	@Override
	public void deployProcess(String projectKey, String resource) throws Throwable {
		this.solution.getProject(projectKey);
	}

	@Override
	public MetaTaskProcess getTaskProcessDefinitionByDeployKey(String key) throws Throwable {
		// The deploy info gives key and version, which build the "_V" profile key; the definition
		// is returned as stored.
		MetaTaskProcessDeployInfo deployInfo = this.metaTask.getDeployInfoCollection().get(key);
		if (deployInfo == null) {
			return null;
		}
		String processKey = deployInfo.getKey() + "_V" + deployInfo.getVersion();

		MetaTaskProcessProfile profile = this.metaTask.getProfileMap().get(processKey);
		if (profile == null) {
			return null;
		}
		return profile.getDefination();
	}

	@Override
	public MetaTaskProcess getTaskProcessDefinitionBy(String key, int verID) throws Throwable {
		String processKey = key + "_V" + verID;
		MetaTaskProcessProfile profile = this.metaTask.getProfileMap().get(processKey);
		return (profile == null) ? null : profile.getDefination();
	}

	private void initReferDiffProject(MetaProjectCollection metaProjectCollection) {

		// Example: diff projects D1 then D2 both listing A leave A mapped to D2, since a later put
		// replaces the earlier one.
		Iterator<MetaProjectProfile> itMetaProject = metaProjectCollection.iterator();
		MetaProjectProfile metaProjectProfile = null;
		while (itMetaProject.hasNext()) {
			metaProjectProfile = itMetaProject.next();
			if (metaProjectProfile.isDiffProject()) {
				for (String sourceProjectKey : metaProjectProfile.getDiffSourceProjectList()) {
					this.mapDiffSourceProject.put(sourceProjectKey, metaProjectProfile.getKey());
				}
			}
		}
	}

	@SuppressWarnings("unchecked")
	private void mergeDiffMeta4DataMap(MetaMap dataMap) throws Throwable {
		// Nothing is merged unless a diff list exists, diff is enabled and the diff action manager
		// is set up; getSolution here may load the primary solution.
		if ((dataMap != null) && (this.diffList != null) && (this.diffList.size() > 0) && this.getSolution().isEnableDiff()
				&& DiffActionManager.getInstance().isInited()) {
			MetaMapDiffLoad diffMapLoader = new MetaMapDiffLoad(1);
			MetaDiff metaDiff = getMetaDiff(dataMap.getKey(), dataMap.getTagName(), diffMapLoader);
			if (metaDiff != null) {
				DiffActionManager.getInstance().doDiffMergeAction(dataMap, metaDiff, diffMapLoader);
			}
		}
	}

	@SuppressWarnings("unchecked")
	private void mergeDiffMeta4Migration(MetaDataMigration dataMigration) throws Throwable {
		// Migrations use their own diff loader but follow the same conditions as data maps.
		if ((dataMigration != null) && (this.diffList != null) && (this.diffList.size() > 0) && this.getSolution().isEnableDiff()
				&& DiffActionManager.getInstance().isInited()) {
			MetaMigrationDiffLoad diffMigrationLoader = new MetaMigrationDiffLoad(1);
			MetaDiff metaDiff = getMetaDiff(dataMigration.getKey(), dataMigration.getTagName(), diffMigrationLoader);
			if (metaDiff != null) {
				DiffActionManager.getInstance().doDiffMergeAction(dataMigration, metaDiff, diffMigrationLoader);
			}
		}
	}

	@SuppressWarnings("unchecked")
	private void mergeDiffMeta4FormAndDataObject(String metaKey, AbstractMetaObject baseMeta) throws Throwable {
		// Forms and data objects share this loader and condition; the key passed in is the
		// object's own key.
		if ((baseMeta != null) && (this.diffList != null) && (this.diffList.size() > 0) && this.getSolution().isEnableDiff()
				&& DiffActionManager.getInstance().isInited()) {
			MetaFormDiffLoad difflLoader = new MetaFormDiffLoad(1);
			MetaDiff metaDiff = getMetaDiff(metaKey, baseMeta.getTagName(), difflLoader);
			if (metaDiff != null) {
				DiffActionManager.getInstance().doDiffMergeAction(baseMeta, metaDiff, difflLoader);
			}
		}

	}

	@SuppressWarnings("unchecked")
	private MetaDiff getMetaDiff(String key, String tagName, AbstractLoad difflLoader) throws Exception {
		MetaDiff metaDiff = null;
		// The diff key combines the object's key and tag name, so objects with the same key but
		// different tags get different diffs.
		String diffMetaKey = DiffKeyUtil.getMetaDiffKey(key, tagName);
		MetaDiffProfile metaDiffProfile = this.diffList.get(diffMetaKey);
		if (metaDiffProfile != null) {
			metaDiff = metaDiffProfile.getDiff();
		}
		// A diff is parsed once through its project's resolver and cached; a project without a
		// resolver gives null.
		if ((metaDiff == null) && metaDiffProfile != null) {
			MetaProject metaProject = (MetaProject) metaDiffProfile.getProject();
			IMetaResolver diffResolver = this.projectResolverMap.get(metaProject.getKey());
			if (diffResolver != null) {
				difflLoader.load(diffResolver, metaDiffProfile.getResource());
				metaDiff = (MetaDiff) difflLoader.getRootMetaObject();
				metaDiff.setProject(metaProject);
				metaDiff.setResource(metaDiffProfile.getResource());
				metaDiffProfile.setDiff(metaDiff);
			}
		}
		return metaDiff;
	}

	@Override
	public MetaStringTable getStrings() throws Throwable {
		// A table set through setStrings takes precedence over the scanned solution strings.
		if (this.solutionStrings != null) {
			return this.solutionStrings;
		}
		return this.globalI18N.getSolutionStrings();
	}

	@Override
	public MetaStringTable getDataMapStrings() throws Throwable {
		return this.globalI18N.getSolutionMapStrings();
	}

	@Override
	public MetaStringTable getDataMigrationStrings() throws Throwable {
		return this.globalI18N.getSolutionMigrationStrings();
	}

	@Override
	public MetaStringTable getProjectStrings(String projectKey) throws Throwable {
		// The project key must name a loaded project, since getMetaProject does not check.
		MetaProject metaProject = this.getMetaProject(projectKey);
		return metaProject.getStrings();
	}

	@Override
	public JSONObject readProfile(String resource) throws Throwable {
		return this.primarySolutionResourceResolver.readProfile(resource, 0);
	}

	@Override
	public MetaParaGroup getParaGroup(String formKey, String groupKey) throws Throwable {
		return MetaUtil.getParaGroup(this, this.getMetaForm(formKey), groupKey);
	}

	@Override
	public MetaStatusCollection getStatusCollection(String formKey) throws Throwable {
		return MetaUtil.getStatusCollection(this, this.getMetaForm(formKey));
	}

	@Override
	public byte[] getExcelFileTemplate(String projectKey, String templateKey) throws Throwable {
		// Templates are looked up by key alone, in a case-insensitive map; the project key only
		// picks the resolver that reads the bytes.
		MetaGenericProfile metaProfile = this.excelFileTemplateMap.get(templateKey);
		return getExcelFileTemplateBytes(projectKey, metaProfile);
	}

	@Override
	public void updateMetaFile(String projectKey, String objectKey, String parentFold, String sModuleType) throws Throwable {
		if (StringUtil.isBlankOrNull(sModuleType)) {
			return;
		}
		// Only the "ExcelTemplate" module type is acted on; other types do nothing.
		switch (sModuleType) {
		case "ExcelTemplate":
			updateExcelFileTemplate(projectKey, objectKey, parentFold);
			break;
		default:
			break;
		}
	}

	public void updateExcelFileTemplate(String projectKey, String objectKey, String parentFold) throws Throwable {
		parentFold = StringUtil.isBlankOrNull(parentFold) ? "" : parentFold;
		// Example: parentFold "sub" and objectKey "a.xlsx" on a '/' system give
		// "ExcelTemplate/sub/a.xlsx"; an empty parentFold gives "ExcelTemplate//a.xlsx".
		parentFold = !parentFold.startsWith(File.separator) ? File.separator + parentFold : parentFold;
		MetaGenericProfile metaProfile = this.excelFileTemplateMap.get(objectKey);
		if (metaProfile == null) {
			String resource = "ExcelTemplate" + parentFold + File.separator + objectKey;
			metaProfile = createGenericProfile(projectKey, resource);
		}
		// The cached bytes are cleared so the read below takes the file's current content.
		metaProfile.setContent(null);
		// 重新读取
		byte[] bytes = getExcelFileTemplateBytes(projectKey, metaProfile);
		// 用于新建
		if (bytes != null && !this.excelFileTemplateMap.containsKey(objectKey)) {
			this.excelFileTemplateMap.put(objectKey, metaProfile);
		}
	}

	private byte[] getExcelFileTemplateBytes(String projectKey, MetaGenericProfile metaProfile) throws Throwable {
		byte[] bytes = null;
		if (metaProfile != null) {
			// Bytes are cached in the profile; a null profile gives null.
			bytes = (byte[]) metaProfile.getContent();
			if (bytes == null) {
				IMetaResolver projectResourceResolver = this.projectResolverMap.get(projectKey);
				InputStream is = projectResourceResolver.read(metaProfile.getResource(), -1);
				// A missing file throws a plain Throwable naming the resource.
				if (is == null) {
					throw new Throwable(metaProfile.getResource() + " not exist");
				}
				bytes = IOUtils.toByteArray(is);
				is.close();
				metaProfile.setContent(bytes);
			}
		}
		return bytes;
	}

	private MetaGenericProfile createGenericProfile(String projectKey, String filePath) throws Throwable {
		// The project must be loaded, since getMetaProject checks nothing.
		MetaProject metaProject = this.getMetaProject(projectKey);
		MetaGenericProfile metaProfile = new MetaGenericProfile();
		metaProfile.setProject(metaProject);
		metaProfile.setResource(filePath);
		return metaProfile;
	}

	@Override
	public MetaOfflineDef getOfflineDef() {
		return this.offlineDef;
	}

	private void recordSolution(String solutionKey, MetaSolution solution, IMetaResolverFactory resolverFactory) {
		// Recording the same key again replaces the solution and factory.
		this.solutionMap.put(solutionKey, solution);
		this.solutionResolverFactoryMap.put(solutionKey, resolverFactory);
	}

	/** The solution's or project's CommonDef.xml, post-processed; null when there is none. */
	private MetaCommonDef loadCommonDef(IMetaResolver resolver) throws Throwable {
		MetaCommonDefLoad load = new MetaCommonDefLoad(1);
		load.load(resolver, "CommonDef.xml");
		MetaCommonDef commonDef = (MetaCommonDef) load.getRootMetaObject();
		if (commonDef != null) {
			commonDef.doPostProcess(0, null);
		}
		return commonDef;
	}

	/** The project's profile in the solution; null for an unknown key. */
	private MetaProject findProject(String projectKey) {
		// Unlike getMetaProject, a missing solution, collection, key or profile gives null instead
		// of an exception.
		if (this.solution == null || this.solution.getProjectCollection() == null || projectKey == null) {
			return null;
		}
		MetaProjectProfile profile = this.solution.getProjectCollection().get(projectKey);
		return profile == null ? null : profile.getProject();
	}

	/** The key under which the project's solution was loaded ("" for the primary). */
	private String solutionKeyOf(MetaProject project) {
		// Example: a project of recorded solution "S2" gives "S2"; a project of the primary, whose
		// key matches the primary's Key, gives "".
		if (project != null && project.getSolution() != null) {
			String key = project.getSolution().getKey();
			MetaSolution primary = this.solutionMap.get("");
			if (key != null && (primary == null || !key.equals(primary.getKey())) && this.solutionMap.containsKey(key)) {
				return key;
			}
		}
		return "";
	}

	@Override
	public Collection<MetaSolution> getMetaSolutions() {
		// A read-only view in recording order, the primary first when it was recorded first.
		return Collections.unmodifiableCollection(this.solutionMap.values());
	}

	@Override
	public IMetaResolverFactory getMetaResolverFactoryBySolution(String solutionKey) {
		// An empty key means the primary factory; an unknown key gives null.
		if (solutionKey == null || solutionKey.isEmpty()) {
			return this.primaryResolverFactory;
		}
		return this.solutionResolverFactoryMap.get(solutionKey);
	}

	@Override
	public MetaCommonDef getCommonDefBySolution(String solutionKey) {
		// An empty key means the primary CommonDef; an unknown key gives null.
		if (solutionKey == null || solutionKey.isEmpty()) {
			return this.solutionCommonDef;
		}
		return this.solutionCommonDefMap.get(solutionKey);
	}

	/**
	 * The CommonDef of the solution that holds the project; the primary solution's when the
	 * project is unknown or its solution has none.
	 */
	@Override
	public MetaCommonDef getSolutionCommondDef(String projectKey) throws Throwable {
		MetaCommonDef commonDef = this.getCommonDefBySolution(this.solutionKeyOf(this.findProject(projectKey)));
		// Falls back to the primary CommonDef when the solution's own is missing.
		return commonDef != null ? commonDef : this.solutionCommonDef;
	}

	@Override
	public MetaCommonDef getSolutionCommonDef() {
		return this.solutionCommonDef;
	}

	@Override
	public void setSolutionCommonDef(MetaCommonDef def) {
		this.solutionCommonDef = def;
	}

	@Override
	public void setCommondDef(String project, MetaCommonDef commonDef) throws Throwable {
		// An empty key replaces the solution CommonDef; an unknown project key is ignored.
		if ((project == null) || project.isEmpty()) {
			this.solutionCommonDef = commonDef;
		} else {
			MetaProject metaProject = this.findProject(project);
			if (metaProject != null) {
				metaProject.setCommonDef(commonDef);
			}
		}
	}

	@Override
	public void setSolutionEnhance(MetaEnhance enhance) {
		this.solutionEnhance = enhance;
	}

	@Override
	public void setSetting(MetaSetting setting) {
		this.setting = setting;
	}

	@Override
	public void setRightsDefinition(MetaRightsDefinition rightsDefinition) {
		this.rightsDefinition = rightsDefinition;
	}

	@Override
	public MetaPermissionSetting getPermissionSetting() {
		return this.permissionSetting;
	}

	@Override
	public InputStream loadResourceBySolutionKey(String path, String solutionKey) throws Throwable {
		IMetaResolverFactory resolverFactory = this.getMetaResolverFactoryBySolution(solutionKey);
		// An unknown solution key gives null; otherwise the path is read from that solution's
		// root.
		return resolverFactory == null ? null : resolverFactory.newMetaResolver("").read(path, -1);
	}

	@Override
	public HashMap<String, IMetaResolver> getProjectResolverMap() throws Throwable {
		return this.projectResolverMap;
	}

	@Override
	public MetaStringTable getStrings(String key) throws Throwable {
		MetaProject metaProject = this.findProject(key);
		// Null for an unknown project, unlike getProjectStrings.
		return metaProject == null ? null : metaProject.getStrings();
	}

	@Override
	public void setStrings(MetaStringTable stringTable) throws Throwable {
		this.solutionStrings = stringTable;
	}

	@Override
	public MetaStringTable getMetaStringTable(String formKey, String language) throws Throwable {
		// the table holds every language; getString picks by locale
		return this.getFormStrings(formKey);
	}

	@Override
	public MetaStringTable getProcessMetaStringTable(String processKey) throws Throwable {
		return this.getProcessStrings(processKey);
	}

	@Override
	public MetaStringTable getDataObjMetaStringTable(String dataObjectKey) throws Throwable {
		return this.getDataObjectStrings(dataObjectKey);
	}

	/** The factory's i18n profiles (one for all the solutions it loaded). */
	@Override
	public GlobalI18N getI18N(String key) throws Throwable {
		return this.globalI18N;
	}

	/**
	 * Parses the form's file (its Extend parent's design form first) without the template,
	 * extension and post processing that getMetaForm applies; cached until reloaded. Unknown key
	 * -> MetaException 3.
	 */
	@Override
	public MetaForm getDesignMetaForm(String key) throws Throwable {
		// A cached design form is returned first, so files are read once until
		// reloadDesignMetaForm.
		MetaForm metaForm = this.designFormMap.get(key);
		if (metaForm != null) {
			return metaForm;
		}
		MetaFormProfile metaFormProfile = this.formList.get(key);
		if (metaFormProfile == null) {
			throw new MetaException(MetaException.NO_FORM_DEFINED,
					SimpleStringFormat.format(StringTable.getString(null, "", "NoFormDefined"), key));
		}
		MetaProject metaProject = metaFormProfile.getProject();
		IMetaResolver projectResourceResolver = this.projectResolverMap.get(metaProject.getKey());
		if (projectResourceResolver == null) {
			throw new MetaException(MetaException.PROJECT_RESOLVER_UNDEFINED, SimpleStringFormat.format(StringTable.getString(null, "",
					"ProjectResolverUndefined"), metaProject.getKey()));
		}
		MetaForm parentForm = null;
		String extendFormKey = metaFormProfile.getExtend();
		if ((extendFormKey != null) && !extendFormKey.isEmpty()) {
			// The parent is taken from the design cache too, never from getMetaForm.
			parentForm = this.getDesignMetaForm(extendFormKey);
		}
		MetaFormLoad formLoad = new MetaFormLoad(1, parentForm);
		formLoad.load(projectResourceResolver, metaFormProfile.getResource());
		metaForm = (MetaForm) formLoad.getRootMetaObject();
		metaForm.setProject(metaProject);
		metaForm.setResource(metaFormProfile.getResource());
		this.designFormMap.put(key, metaForm);
		return metaForm;
	}

	@Override
	public void reloadDesignMetaForm(String key) throws Throwable {
		// Dropping the cache entry makes the next read parse the file again.
		this.designFormMap.remove(key);
		this.getDesignMetaForm(key);
	}

	/**
	 * The vest form (merged into its source form) stands in the source form's profile; unlike
	 * replaceMetaForm it keeps its own project. An inline data object is registered again under the
	 * source profile.
	 */
	@Override
	public void replaceMetaForm4VestDiff(String formKey, MetaForm replaceForm) throws Throwable {
		MetaFormProfile metaFormProfile = this.formList.get(formKey);
		if (metaFormProfile == null) {
			return;
		}
		// The profile now returns this form from getMetaForm.
		metaFormProfile.setForm(replaceForm);
		MetaDataSource metaDataSource = replaceForm.getDataSource();
		if (metaDataSource != null) {
			String refDataObjectKey = metaDataSource.getRefObjectKey();
			if ((refDataObjectKey == null) || refDataObjectKey.isEmpty()) {
				MetaDataObject metaDataObject = metaDataSource.getDataObject();
				if (metaDataObject != null) {
					this.dataObjectList.remove(metaDataObject.getKey());
					this.addInlineDataObject(metaFormProfile, replaceForm);
				}
			}
		}
	}

	/**
	 * The default factory generates no forms of its own, so it adds nothing to the list (a factory
	 * that does, such as the ERP one, adds their profiles here).
	 */
	@Override
	public void getAutoMetaForm(String formKey, MetaFormList metaFormList) throws Throwable {
	}

	/** The forms whose file names a SourceForm, in form list order; built on each call. */
	@Override
	public MetaExtFormList getExtFormList() throws Throwable {
		MetaExtFormList extFormList = new MetaExtFormList();
		for (MetaFormProfile metaFormProfile : this.formList) {
			String sourceForm = metaFormProfile.getSourceForm();
			// The key check keeps a form from being added twice.
			if ((sourceForm != null) && !sourceForm.isEmpty() && !extFormList.containsKey(metaFormProfile.getKey())) {
				extFormList.add(metaFormProfile);
			}
		}
		return extFormList;
	}

	@Override
	public MetaForm getExtMetaForm(String sourceFormKey, String extFormKey) throws Throwable {
		MetaFormProfile metaFormProfile = this.formList.get(extFormKey);
		// Returns null unless the extension form names exactly this source form, compared
		// case-sensitively.
		if ((metaFormProfile == null) || (sourceFormKey == null)
				|| !sourceFormKey.equals(metaFormProfile.getSourceForm())) {
			return null;
		}
		return this.getMetaForm(extFormKey);
	}

	@Override
	public void reloadDataMigration(String key) throws Throwable {
		MetaDataMigrationProfile profile = this.migrationList.get(key);
		if (profile != null) {
			// Clearing the cached migration forces a fresh parse, with diff changes applied again.
			profile.setDataMigration(null);
			this.getDataMigration(key);
		}
	}

	/** Scans the BPM folders of every project again into a new MetaBPM (process definitions are read anew on use). */
	@Override
	public synchronized void reloadMetaBPM() throws Throwable {
		// The new MetaBPM is filled first and swapped in at the end, so callers keep the old one
		// until the scan completes.
		MetaBPM bpm = new MetaBPM();
		if (this.solution != null && this.solution.getProjectCollection() != null) {
			for (MetaProjectProfile profile : this.solution.getProjectCollection()) {
				MetaProject metaProject = profile.getProject();
				// Projects whose files were never loaded are skipped.
				if (metaProject == null) {
					continue;
				}
				// Each project's BPM folder is scanned through the root resolver of the solution
				// that holds it.
				IMetaResolverFactory resolverFactory = this.getMetaResolverFactoryBySolution(this.solutionKeyOf(metaProject));
				MetaBPMReferenceScanLoad scanLoad = new MetaBPMReferenceScanLoad(bpm, resolverFactory.newMetaResolver(""),
						metaProject, null, 1);
				scanLoad.load();
			}
		}
		this.metaBPM = bpm;
	}

	/**
	 * Scans the project's custom objects again with the MetaCustomObjectBuilder of the setting;
	 * nothing happens without one.
	 */
	@Override
	public void reloadCustomList(MetaProject metaProject, MetaProjectProfile projectProfile) throws Throwable {
		MetaSimpleSetting mss = this.setting == null ? null : this.setting.getSimpleSetting("MetaCustomObjectBuilder");
		String impl = mss == null ? null : mss.get("Impl");
		IMetaResolver resolver = this.projectResolverMap.get(metaProject.getKey());
		// Nothing happens without an Impl or without a registered resolver for the project.
		if ((impl == null) || impl.isEmpty() || (resolver == null)) {
			return;
		}
		List<KeyPairMetaObject> list = new ArrayList<KeyPairMetaObject>();
		MetaCustomObjectScanLoad customObjectScanLoad = new MetaCustomObjectScanLoad(list, resolver, metaProject, null,
				impl, 1);
		customObjectScanLoad.load();
		// Each object scanned replaces the entry with the same class and key, or is appended when
		// there is none.
		for (KeyPairMetaObject o : list) {
			this.replaceMetaCustomObject(o.getKey(), ((Object) o).getClass(), o);
		}
	}

	@Override
	public synchronized <T> void replaceMetaCustomObject(String key, Class<T> clazz, KeyPairMetaObject replaceObj)
			throws Throwable {
		// The first entry of the same class and key is replaced in place; otherwise the object is
		// appended.
		for (int i = 0; i < this.customList.size(); i++) {
			KeyPairMetaObject o = this.customList.get(i);
			if ((((Object) o).getClass() == clazz) && o.getKey().equals(key)) {
				this.customList.set(i, replaceObj);
				return;
			}
		}
		this.customList.add(replaceObj);
	}

	@Override
	public MetaReportList getReportList() {
		return this.reportList;
	}

	@Override
	public MetaReportList getMetaReportList() throws Throwable {
		return this.reportList;
	}

	@Override
	public MetaExcelTemplateList getMetaExcelTemplateList() throws Throwable {
		return this.excelTemplateList;
	}

	@Override
	public synchronized MetaExcelTemplateSubList getExcelTemplateSubList(String projectKey) {
		// An unknown project key gets a new empty sub list, which is registered under that key
		// before being returned.
		MetaExcelTemplateSubList subList = this.excelTemplateList.get(projectKey);
		if (subList == null) {
			subList = new MetaExcelTemplateSubList();
			subList.setKey(projectKey);
			this.excelTemplateList.add(subList);
		}
		return subList;
	}

	/** Reads each template's workbook (cached in its profile) to match its FormKey. */
	@Override
	public String getExcelTemplateDropList(String formKey) throws Throwable {
		StringBuilder items = new StringBuilder();
		for (MetaExcelTemplateSubList subList : this.excelTemplateList) {
			for (MetaExcelTemplateProfile profile : subList) {
				// Every template's workbook is parsed, or taken from cache, to read its form key.
				// Example: two matches give "T1,Order;T2,Invoice".
				MetaExcelWorkbook workbook = this.getExcelTemplate(subList.getKey(), profile.getKey());
				if ((workbook != null) && formKey != null && formKey.equals(workbook.getFormKey())) {
					if (items.length() > 0) {
						items.append(';');
					}
					items.append(profile.getKey()).append(',').append(profile.getCaption());
				}
			}
		}
		return items.toString();
	}

	@Override
	public MetaStatusCollection getStatusCollectionByProjectKey(String projectKey) throws Throwable {
		MetaProject metaProject = this.findProject(projectKey);
		// The project's own status collection is used first; the solution's is the fallback when
		// the project, its CommonDef or its statuses are missing.
		MetaCommonDef commonDef = metaProject == null ? null : metaProject.getCommonDef();
		MetaStatusCollection statusCollection = commonDef == null ? null : commonDef.getStatusCollection();
		if (statusCollection == null && this.solutionCommonDef != null) {
			statusCollection = this.solutionCommonDef.getStatusCollection();
		}
		return statusCollection;
	}

	/** The default factory keeps no separate statuses for CPA custom keys: same as the one-argument form. */
	@Override
	public MetaStatusCollection getStatusCollectionByProjectKey(String projectKey, boolean isCpaCustomPK) throws Throwable {
		return this.getStatusCollectionByProjectKey(projectKey);
	}

	/** The icon sources the factory holds (the icon providers add theirs on top). */
	@Override
	public MetaIconSourceCollection getIconSourceCollection() throws Throwable {
		return this.iconSourceCollection;
	}

	@Override
	public MetaIconFontSourceCollection getIconFontSourceCollection() throws Throwable {
		return this.iconFontSourceCollection;
	}
}
