package com.vellelia.yigo.meta.factory;

import com.vellelia.yigo.meta.app.MetaAppDefiniton;
import com.vellelia.yigo.meta.app.MetaClientAppDef;
import com.vellelia.yigo.meta.archive.MetaArchive;
import com.vellelia.yigo.meta.archive.MetaArchiveSetting;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.bpm.process.MetaProcess;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.extend.MetaExConfiguration;
import com.vellelia.yigo.meta.bpm.process.monitor.MetaBPMMonitorSetting;
import com.vellelia.yigo.meta.bpm.process.perm.extend.MetaPermConfiguration;
import com.vellelia.yigo.meta.bpm.total.MetaBPM;
import com.vellelia.yigo.meta.charging.MetaChargingObject;
import com.vellelia.yigo.meta.charging.MetaChargingObjectList;
import com.vellelia.yigo.meta.charging.MetaChargingRuleGroup;
import com.vellelia.yigo.meta.charging.MetaChargingRuleGroupList;
import com.vellelia.yigo.meta.commondef.MetaCommonDef;
import com.vellelia.yigo.meta.commondef.MetaParaGroup;
import com.vellelia.yigo.meta.commondef.MetaStatusCollection;
import com.vellelia.yigo.meta.commondef.resource.MetaIconFontSourceCollection;
import com.vellelia.yigo.meta.commondef.resource.MetaIconSourceCollection;
import com.vellelia.yigo.meta.dataelement.MetaDataElementDef;
import com.vellelia.yigo.meta.datamap.MetaDataMapList;
import com.vellelia.yigo.meta.datamap.MetaMap;
import com.vellelia.yigo.meta.datamigration.MetaDataMigration;
import com.vellelia.yigo.meta.datamigration.MetaDataMigrationList;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectList;
import com.vellelia.yigo.meta.domain.MetaDomainDef;
import com.vellelia.yigo.meta.enhance.MetaEnhance;
import com.vellelia.yigo.meta.entry.MetaEntry;
import com.vellelia.yigo.meta.entry.MetaEntryItem;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelTemplateList;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelTemplateSubList;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelWorkbook;
import com.vellelia.yigo.meta.flatcanvas.MetaFlatCanvasList;
import com.vellelia.yigo.meta.flatcanvas.node.MetaFCPaper;
import com.vellelia.yigo.meta.form.MetaExtFormList;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.component.grid.dynamic.MetaCellTypeTable;
import com.vellelia.yigo.meta.iosetting.MetaIOSetting;
import com.vellelia.yigo.meta.mapping.MetaMapping;
import com.vellelia.yigo.meta.midsetting.MetaMidSetting;
import com.vellelia.yigo.meta.mobiledef.MetaMobileDef;
import com.vellelia.yigo.meta.offlinedef.MetaOfflineDef;
import com.vellelia.yigo.meta.path.MetaRelationList;
import com.vellelia.yigo.meta.path.MetaRelationPath;
import com.vellelia.yigo.meta.path.MetaSecurityFilter;
import com.vellelia.yigo.meta.path.check.MetaRelationCheck;
import com.vellelia.yigo.meta.permission.custom.MetaCustomPermission;
import com.vellelia.yigo.meta.permission.filter.MetaPermissionFilter;
import com.vellelia.yigo.meta.permission.setting.MetaPermissionSetting;
import com.vellelia.yigo.meta.report.MetaReport;
import com.vellelia.yigo.meta.report.MetaReportList;
import com.vellelia.yigo.meta.report.MetaReportSubList;
import com.vellelia.yigo.meta.rights.MetaRightsDefinition;
import com.vellelia.yigo.meta.search.MetaElasticSearch;
import com.vellelia.yigo.meta.setting.MetaSetting;
import com.vellelia.yigo.meta.solution.MetaProject;
import com.vellelia.yigo.meta.solution.MetaProjectProfile;
import com.vellelia.yigo.meta.solution.MetaSolution;
import com.vellelia.yigo.meta.strings.MetaStringTable;
import com.vellelia.yigo.meta.task.MetaTaskProcess;
import com.vellelia.yigo.meta.taskflow.MetaTaskFlow;
import java.io.File;
import java.io.InputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import org.json.JSONObject;

/**
 * The program's way to its metadata: the solution, its projects and every meta object of the
 * solution (forms, data objects, processes, reports, settings, ...), loaded from the solution the
 * factory was made for. MetaFactory.getGlobalInstance() hands out the one in use.
 */
public interface IMetaFactory {

	/**
	 * The path of the solution the factory was made for.
	 */
	public String getSolutionPath();

	public MetaSolution getSolution() throws Throwable;

	public void initParaTable() throws Throwable;

	public void init() throws Throwable;

	public MetaProject getMetaProject(String key) throws Throwable;

	public MetaFormList getMetaFormList() throws Throwable;

	public boolean hasMetaForm(String key) throws Throwable;

	public MetaForm getMetaForm(String key) throws Throwable;

	public MetaTaskFlow getTaskFlow(String key) throws Throwable;

	@Deprecated
	public MetaRelationList getRelationList();

	public MetaMapping getMapping(String key) throws Throwable;

	public MetaRelationPath getMetaRelationPath(String key) throws Throwable;

	public MetaSecurityFilter getSecurityFilter(String project) throws Throwable;

	/** The project's common definition (the solution's for an empty key); same as getCommonDef. */
	public default MetaCommonDef getCommondDef(String project) throws Throwable {
		// This only delegates, so the behaviour is set by getCommonDef. Overriding this method
		// alone leaves getCommonDef unchanged.
		return getCommonDef(project);
	}

	public MetaMobileDef getMobileDef(String project) throws Throwable;

	public MetaEnhance getEnhance(String project) throws Throwable;

	public MetaEntry getMetaEntry(String key) throws Throwable;

	public MetaEntryItem getMetaEntryItem(String entryPath) throws Throwable;

	/**
	 * The factory a module registered under tag through putExtendMetaFactory.
	 */
	public IExtendMetaFactory getExtendMetaFactory(String tag) throws Throwable;

	/**
	 * Registers a module's own factory under tag, for getExtendMetaFactory to hand back.
	 */
	public void putExtendMetaFactory(String tag, IExtendMetaFactory factory) throws Throwable;

	public InputStream loadResource(String resource) throws Throwable;

	/**
	 * The resource read through the resolver of that project (null when missing).
	 */
	public InputStream loadResource(String resource, String project) throws Throwable;

	/**
	 * The data element definition of that solution ("" for the primary one), null when none.
	 */
	public MetaDataElementDef getDataElementDef(String solutionKey);

	/**
	 * The domain definition of that solution ("" for the primary one), null when none.
	 */
	public MetaDomainDef getDomainDef(String solutionKey);

	public URI getResourceURI(String resource) throws Throwable;

	public MetaDataObject getDataObject(String key) throws Throwable;

	public MetaDataMigration getDataMigration(String key) throws Throwable;

	@Deprecated
	public MetaDataMigrationList getDataMigrationList() throws Throwable;

	public MetaDataObjectList getDataObjectList() throws Throwable;

	public MetaRelationCheck getRelationCheck();

	@Deprecated
	public MetaDataMapList getDataMapList();

	public MetaMap getDataMap(String key) throws Throwable;

	public InputStream loadInputStream(String project, String resource) throws Throwable;

	public MetaBPM getMetaBPM() throws Throwable;

	public MetaProcess getBPMProcess(String formKey) throws Throwable;

	public MetaProcess getProcessDefinationByDeployKey(String processKey) throws Throwable;

	/**
	 * Unlike the deploy key look-up, this one names a single version of the process by verID.
	 */
	public MetaProcess getProcessDefinationBy(String processKey, int verID) throws Throwable;

	/**
	 * These are the update counterparts of the two look-ups above: by key and version, or by
	 * deploy key.
	 */
	public void updateProcessDefination(String processKey, int verID) throws Throwable;

	public void updateProcessDefinationByDeployKey(String processKey) throws Throwable;

	public MetaReportSubList getReportSubList(String subKey) throws Throwable;

	public MetaReport getReport(String group, String subKey, String reportKey) throws Throwable;

	public MetaExcelWorkbook getExcelTemplate(String projectKey, String templateKey) throws Throwable;

	public MetaSetting getSetting();

	public MetaClientAppDef getClientAppDef();

	public MetaRightsDefinition getRightsDefinition();

	public boolean hasAllFormRights(String formKey);

	public boolean hasAllDictRights(String itemKey);

	public IMetaResolver getProjectResolver(String project);

	public List<String> getProjectKeys();

	public MetaExConfiguration getExConfiguration();

	public MetaPermConfiguration getPermConfiguration();

	public MetaArchive getArchive();

	public MetaArchiveSetting getArchiveSetting();

	public MetaBPMMonitorSetting getBPMMonitorSetting();

	public MetaElasticSearch getElasticSearch();

	public void reloadMetaForm(String key) throws Throwable;

	public void reloadDataObject(String key) throws Throwable;

	public void replaceMetaForm(String key, MetaForm metaForm) throws Throwable;

	public MetaIOSetting getIOSetting();

	public MetaCellTypeTable getCellTypeTable();

	public MetaChargingObjectList getChargingObjectList();

	public MetaChargingObject getChargingObject(String key) throws Throwable;

	public MetaChargingRuleGroupList getChargingRuleGroupList();

	public MetaChargingRuleGroup getChargingRuleGroup(String key) throws Throwable;

	public void preLoadEntity() throws Throwable;

	public MetaEntry getEntryList(String appKey) throws Throwable;

	public MetaAppDefiniton getAppDefinition();

	public MetaForm getMetaForm(String formKey, String templateKey) throws Throwable;

	@Deprecated
	public MetaFlatCanvasList getFlatCanvasList();

	public MetaFCPaper getMetaFCPaper(String key) throws Throwable;

	public File getUserSVGFile(String fileName);

	public MetaStringTable getFormStrings(String formKey) throws Throwable;

	public MetaStringTable getProcessStrings(String processKey) throws Throwable;

	public MetaStringTable getDataObjectStrings(String dataObjectKey) throws Throwable;

	public MetaMidSetting getMidSetting();

	public MetaPermissionFilter getPermissionFilter();

	public MetaCustomPermission getCustomPermission();

	/** The custom object of exactly that class (not a subclass) and key; null when none. */
	@SuppressWarnings("unchecked")
	public default <S> S getMetaCustomObject(Class<S> clzz, String key) {
		// A null custom list means there are no custom objects, and the look-up gives null.
		List<KeyPairMetaObject> list = getCustomList();
		if (list != null) {
			for (KeyPairMetaObject o : list) {
				// This compares the exact class, so an object of a subclass of clzz is never
				// returned. A null key matches nothing, and the first match in list order wins.
				if ((((Object) o).getClass() == clzz) && o.getKey().equals(key)) {
					// The cast is unchecked, but the class test above makes it hold.
					return (S) o;
				}
			}
		}
		// Null when there is no list, or no object of that exact class and key.
		return null;
	}

	/** The custom objects of exactly that class; null (not an empty list) when none. */
	@SuppressWarnings("unchecked")
	public default <S> List<S> getMetaCustomObjects(Class<S> clzz) {
		// Stays null until the first match, so callers must handle null rather than an empty list.
		List<S> result = null;
		List<KeyPairMetaObject> list = getCustomList();
		if (list != null) {
			for (KeyPairMetaObject o : list) {
				// Exact class only, as in getMetaCustomObject. Matches keep their list order.
				if (((Object) o).getClass() == clzz) {
					if (result == null) {
						result = new ArrayList<S>();
					}
					result.add((S) o);
				}
			}
		}
		// Null, not an empty list, when nothing matched or the custom list is null.
		return result;
	}

	public void deployProcess(String projectKey, String resource) throws Throwable;

	public MetaTaskProcess getTaskProcessDefinitionByDeployKey(String key) throws Throwable;

	public MetaTaskProcess getTaskProcessDefinitionBy(String key, int verID) throws Throwable;

	public MetaStringTable getStrings() throws Throwable;

	public MetaStringTable getDataMapStrings() throws Throwable;

	public MetaStringTable getDataMigrationStrings() throws Throwable;

	public MetaStringTable getProjectStrings(String projectKey) throws Throwable;

	public JSONObject readProfile(String resource) throws Throwable;

	public MetaParaGroup getParaGroup(String formKey, String groupKey) throws Throwable;

	public MetaStatusCollection getStatusCollection(String formKey) throws Throwable;

	public byte[] getExcelFileTemplate(String projectKey, String templateKey) throws Throwable;

	public void updateMetaFile(String projectKey, String objectKey, String parentFold, String sModuleType) throws Throwable;

	public MetaOfflineDef getOfflineDef();

	public IMetaResolverFactory getMetaResolverFactory();

	public IMetaResolverFactory getMetaResolverFactory(String projectKey) throws Throwable;

	public MetaCommonDef getCommonDef(String projectKey) throws Throwable;

	/**
	 * May be null. The default getMetaCustomObject methods read null as no custom objects.
	 */
	public List<KeyPairMetaObject> getCustomList();

	/** The whole load (single, or one pass of a multiple load); see DefaultMetaFactory. */
	@Deprecated
	public IMetaFactory load(IMetaResolverFactory resolverFactory, boolean isMultiple, boolean isPrimary, boolean again)
			throws Throwable;

	/** Loads (a pass of) a solution without the pre / post load steps; returns the solution now held. */
	@Deprecated
	public MetaSolution loadSolution(IMetaResolverFactory resolverFactory, boolean isMultiple, boolean isPrimary,
			boolean again) throws Throwable;

	/** Every solution loaded, the primary first (a single load gives one). */
	public Collection<MetaSolution> getMetaSolutions();

	/** The resolver factory a solution was loaded with ("" or null = the primary); null when unknown. */
	public IMetaResolverFactory getMetaResolverFactoryBySolution(String solutionKey);

	/** A solution's own CommonDef.xml ("" or null = the primary); null when it has none. */
	public MetaCommonDef getCommonDefBySolution(String solutionKey);

	/** The CommonDef of the solution that holds the project. */
	public MetaCommonDef getSolutionCommondDef(String projectKey) throws Throwable;

	public MetaCommonDef getSolutionCommonDef();

	public void setSolutionCommonDef(MetaCommonDef def);

	/** Replaces a project's CommonDef (the solution's for an empty key). */
	public void setCommondDef(String project, MetaCommonDef commonDef) throws Throwable;

	public void setSolutionEnhance(MetaEnhance enhance);

	public void setSetting(MetaSetting setting);

	public void setRightsDefinition(MetaRightsDefinition rightsDefinition);

	/** The permission setting of the solution (PermissionSetting.xml); null when it has none. */
	public MetaPermissionSetting getPermissionSetting();

	/** Reads a resource of a solution's folder ("" or null = the primary); null when missing. */
	public InputStream loadResourceBySolutionKey(String path, String solutionKey) throws Throwable;

	public HashMap<String, IMetaResolver> getProjectResolverMap() throws Throwable;

	/** The string table of a project ("plug-in"); null for an unknown key. */
	public MetaStringTable getStrings(String key) throws Throwable;

	/** Sets the solution's string table in place of the one read from its i18n files. */
	public void setStrings(MetaStringTable stringTable) throws Throwable;

	/** The form's string table (every language); null when it has none. */
	public MetaStringTable getMetaStringTable(String formKey, String language) throws Throwable;

	public MetaStringTable getProcessMetaStringTable(String processKey) throws Throwable;

	public MetaStringTable getDataObjMetaStringTable(String dataObjectKey) throws Throwable;

	/**
	 * Its tables are read on first use. GlobalI18N.loadAll reads them all at once.
	 */
	public GlobalI18N getI18N(String key) throws Throwable;

	/** The form as its file defines it (for the designer): parsed, not processed; cached. */
	public MetaForm getDesignMetaForm(String key) throws Throwable;

	public void reloadDesignMetaForm(String key) throws Throwable;

	/** Lets the form that merges into the source form (vest) stand in the source form's place. */
	public void replaceMetaForm4VestDiff(String formKey, MetaForm replaceForm) throws Throwable;

	/** Adds to the list the profiles of the forms the factory generates for the form; the default factory generates none. */
	public void getAutoMetaForm(String formKey, MetaFormList metaFormList) throws Throwable;

	/** The extension forms: forms that name a SourceForm. */
	public MetaExtFormList getExtFormList() throws Throwable;

	/** The extension form extFormKey of the source form; null when it does not extend that form. */
	public MetaForm getExtMetaForm(String sourceFormKey, String extFormKey) throws Throwable;

	public void reloadDataMigration(String key) throws Throwable;

	public void reloadMetaBPM() throws Throwable;

	/** Scans the project's custom objects again; each replaces the one of its class and key. */
	public void reloadCustomList(MetaProject metaProject, MetaProjectProfile projectProfile) throws Throwable;

	/** Puts the custom object in place of the one of that class and key (added when none). */
	public <T> void replaceMetaCustomObject(String key, Class<T> clazz, KeyPairMetaObject replaceObj) throws Throwable;

	public MetaReportList getReportList();

	public MetaReportList getMetaReportList() throws Throwable;

	public MetaExcelTemplateList getMetaExcelTemplateList() throws Throwable;

	/** The project's excel templates (an empty sub list is registered when it has none yet). */
	public MetaExcelTemplateSubList getExcelTemplateSubList(String projectKey);

	/** The excel templates of a form as drop down items "key,caption;key,caption". */
	public String getExcelTemplateDropList(String formKey) throws Throwable;

	/** The status collection of a project's CommonDef, else of the solution's. */
	public MetaStatusCollection getStatusCollectionByProjectKey(String projectKey) throws Throwable;

	public MetaStatusCollection getStatusCollectionByProjectKey(String projectKey, boolean isCpaCustomPK) throws Throwable;

	public MetaIconSourceCollection getIconSourceCollection() throws Throwable;

	public MetaIconFontSourceCollection getIconFontSourceCollection() throws Throwable;
}
