/*
 * Wraps another metadata factory and passes nearly every call straight to it, so a subclass can
 * change a few lookups and inherit the rest. The only field is the delegate, set in the
 * constructor. No cache or other state is kept here, so every read, setter, reload or replace
 * lands on the delegate and is shared with anything else holding that same delegate. Form lookup
 * by key goes through the static innerGetMetaForm, which searches the delegate's normal and
 * extension form lists, loads a missing form under the profile's lock, and otherwise falls back to
 * the delegate's own lookup. The two custom-object getters use the interface defaults on this
 * object instead of the delegate.
 */
package com.vellelia.yes.erp.config;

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
import com.vellelia.yigo.meta.factory.GlobalI18N;
import com.vellelia.yigo.meta.factory.IExtendMetaFactory;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.IMetaResolverFactory;
import com.vellelia.yigo.meta.flatcanvas.MetaFlatCanvasList;
import com.vellelia.yigo.meta.flatcanvas.node.MetaFCPaper;
import com.vellelia.yigo.meta.form.MetaExtFormList;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;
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
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Base for wrapping an IMetaFactory: nearly every method forwards unchanged to the delegate, so
 * subclasses override only what they need to change. Form lookup and the two custom-object methods
 * are the exceptions.
 */
public abstract class AbstractMetaFactory implements IMetaFactory {

	/**
	 * Set once in the constructor and never reassigned. Every forwarding method dereferences it,
	 * so a null delegate fails on the first call rather than at construction.
	 */
	final IMetaFactory delegate;
	
	/**
	 * This constructor only stores the argument: it makes no null check and calls nothing on the
	 * delegate.
	 */
	public AbstractMetaFactory(IMetaFactory delegate) {
		super();
		this.delegate = delegate;
	}

	/**
	 * Empty hook. It does not forward to the delegate, so a subclass that needs the delegate
	 * initialised must do that itself.
	 */
	public void init() throws Throwable {
		
	}

	/**
	 * getSolution and getSolutionPath are separate forwards; getSolutionPath declares no checked
	 * exception, so it can be called where Throwable cannot be handled.
	 */
	@Override
	public MetaSolution getSolution() throws Throwable {
		return this.delegate.getSolution();
	}

	@Override
	public String getSolutionPath() {
		return this.delegate.getSolutionPath();
	}

	/**
	 * The project is resolved by the delegate alone; whatever it gives for an unknown key, null or
	 * an exception, reaches the caller unchanged.
	 */
	@Override
	public MetaProject getMetaProject(String key) throws Throwable {
		return this.delegate.getMetaProject(key);
	}

	/**
	 * Answered by the delegate's own check, not by the two form lists that getMetaForm(String)
	 * searches, so the two methods reach their answers by different paths.
	 */
	@Override
	public boolean hasMetaForm(String key) throws Throwable {
		return this.delegate.hasMetaForm(key);
	}

	/**
	 * Resolves through the delegate, not through this object. Overrides of getMetaFormList or
	 * getExtFormList in a subclass are not consulted here.
	 */
	@Override
	public MetaForm getMetaForm(String key) throws Throwable {
		return innerGetMetaForm(this.delegate, key);
	}
	
	/**
	 * Resolves a form by key in this order: the normal form list, then the extension form list,
	 * then a direct factory lookup when neither list knows the key. A profile that already holds
	 * its form is returned without locking.
	 */
	public static MetaForm innerGetMetaForm(IMetaFactory factory, String key) throws Throwable {
		// The normal list is searched first, so a key found in both lists resolves to its normal
		// profile and the extension list is not read for it. This lookup runs on every call, even
		// when the form is already loaded.
		MetaFormProfile p = factory.getMetaFormList().get(key);
		if (p == null) {
			// Reached only when the normal list has no entry for the key.
			p = factory.getExtFormList().get(key);
		}
		// The key is in neither list, so the factory decides the result, including what an unknown
		// key yields.
		if (p == null) { //不在元数据中
			// When factory is the delegate, as in getMetaForm(String), this calls the delegate's
			// method, not this wrapper's, so the lookup cannot come back through here.
			return factory.getMetaForm(key);
		}
		// A non-null form skips both the lock and the type check below, so a type 9 profile that
		// already holds a form is returned as it is.
		MetaForm form = p.getForm();
		// The form is not loaded yet. The load runs while holding the profile's monitor, so
		// concurrent first requests for the same profile are serialised. Different profiles still
		// load in parallel.
		if (form == null) {
			// Each thread that saw a null form runs its own load once it holds the monitor; the
			// lock orders those loads but does not skip them, since getForm is not checked again
			// inside.
			synchronized (p) {
				// Profiles of type 9 are built from their source form plus their own key. All
				// other types are loaded by key.
				if (p.getFormType() == 9) {
					// The profile's own key goes into the second parameter, which getExtMetaForm's
					// signature in this class calls pojectKey; the requested key is used only to
					// find the profile.
					form = factory.getExtMetaForm(p.getSourceForm(), p.getKey());
				} else {
					// Nothing here writes the loaded form back into the profile. Whether later
					// calls see it through getForm depends on the factory.
					form = factory.getMetaForm(key);
				}
			}
		}
		// May still be null if the factory returns null for this key.
		return form;
	}

	/**
	 * The project-scoped overload goes straight to the delegate and skips the list search and
	 * locking done for the one-argument lookup.
	 */
	@Override
	public MetaForm getMetaForm(String key, String projectKey) throws Throwable {
		return this.delegate.getMetaForm(key, projectKey);
	}

	/**
	 * Reload and replace calls here and below change only the delegate; this wrapper holds no copy
	 * of any form or object, so later reads through it see whatever the delegate then returns.
	 */
	@Override
	public void reloadDataMigration(String key) throws Throwable {
		this.delegate.reloadDataMigration(key);
	}

	@Override
	public MetaTaskFlow getTaskFlow(String key) throws Throwable {
		return this.delegate.getTaskFlow(key);
	}

	/**
	 * The no-argument overload leaves the choice of language to the delegate; the overload below
	 * passes the language through unchanged.
	 */
	@Override
	public MetaStringTable getStrings() throws Throwable {
		return this.delegate.getStrings();
	}

	@Override
	public MetaStringTable getStrings(String language) throws Throwable {
		return this.delegate.getStrings(language);
	}

	/**
	 * A setter: the table is handed to the delegate, so every holder of the same delegate is
	 * affected, not just this wrapper.
	 */
	@Override
	public void setStrings(MetaStringTable stringTable) throws Throwable {
		this.delegate.setStrings(stringTable);
	}

	@Override
	public MetaStringTable getDataMapStrings() throws Throwable {
		return this.delegate.getDataMapStrings();
	}

	@Override
	public MetaStringTable getDataMigrationStrings() throws Throwable {
		return this.delegate.getDataMigrationStrings();
	}

	/**
	 * Returns raw bytes, while getExcelTemplate further down returns a MetaExcelWorkbook for the
	 * same argument pair; the two are forwarded separately.
	 */
	@Override
	public byte[] getExcelFileTemplate(String projectKey, String templateFilePath) throws Throwable {
		return this.delegate.getExcelFileTemplate(projectKey, templateFilePath);
	}

	/**
	 * Project key and group name pass through unchanged; nothing is trimmed or defaulted here.
	 */
	@Override
	public MetaParaGroup getParaGroup(String projectKey, String paraGroup) throws Throwable {
		return this.delegate.getParaGroup(projectKey, paraGroup);
	}

	/**
	 * Separate from getStatusCollectionByProjectKey below; neither calls the other here, so
	 * overriding one leaves the other as the delegate's.
	 */
	@Override
	public MetaStatusCollection getStatusCollection(String projectKey) throws Throwable {
		return this.delegate.getStatusCollection(projectKey);
	}

	/**
	 * Arguments reach the delegate in the order received, and the content string is passed as is,
	 * with no encoding or validation here.
	 */
	@Override
	public void updateMetaFile(String category, String key, String fileName, String content) throws Throwable {
		this.delegate.updateMetaFile(category, key, fileName, content);
	}

	@Override
	public MetaOfflineDef getOfflineDef() {
		return this.delegate.getOfflineDef();
	}

	/**
	 * The design-form reload and getter are forwarded on their own and are not part of the list
	 * search in innerGetMetaForm.
	 */
	@Override
	public void reloadDesignMetaForm(String key) throws Throwable {
		this.delegate.reloadDesignMetaForm(key);
	}

	@Override
	public MetaForm getDesignMetaForm(String key) throws Throwable {
		return this.delegate.getDesignMetaForm(key);
	}

	@Override
	public void reloadCustomList(MetaProject metaProject, MetaProjectProfile projectProfile) throws Throwable {
		this.delegate.reloadCustomList(metaProject, projectProfile);
	}

	/**
	 * The map is returned as the delegate gives it; this class makes no copy, so whether changes
	 * to it reach the delegate depends on the delegate.
	 */
	@Override
	public HashMap<String, IMetaResolver> getProjectResolverMap() throws Throwable {
		return this.delegate.getProjectResolverMap();
	}

	@Override
	public MetaRelationList getRelationList() {
		return this.delegate.getRelationList();
	}

	@Override
	public MetaRelationPath getMetaRelationPath(String key) throws Throwable {
		return this.delegate.getMetaRelationPath(key);
	}

	/**
	 * getMetaForm(String) fetches the delegate's lists afresh on each call, so it sees any changes
	 * that this reload or the replace below make to those lists.
	 */
	@Override
	public void reloadMetaForm(String key) throws Throwable {
		this.delegate.reloadMetaForm(key);
	}

	@Override
	public void replaceMetaForm(String key, MetaForm form) throws Throwable {
		this.delegate.replaceMetaForm(key, form);
	}

	@Override
	public MetaFormList getMetaFormList() throws Throwable {
		return this.delegate.getMetaFormList();
	}

	@Override
	public MetaDataObjectList getDataObjectList() throws Throwable {
		return this.delegate.getDataObjectList();
	}

	@Override
	public MetaDataObject getDataObject(String key) throws Throwable {
		return this.delegate.getDataObject(key);
	}

	@Override
	public void reloadDataObject(String key) throws Throwable {
		this.delegate.reloadDataObject(key);
	}

	@Override
	public MetaDataMigrationList getDataMigrationList() throws Throwable {
		return this.delegate.getDataMigrationList();
	}

	@Override
	public MetaDataMigration getDataMigration(String key) throws Throwable {
		return this.delegate.getDataMigration(key);
	}

	@Override
	public MetaSecurityFilter getSecurityFilter(String securityField) throws Throwable {
		return this.delegate.getSecurityFilter(securityField);
	}

	@Override
	public MetaCommonDef getCommonDef(String projectKey) throws Throwable {
		return this.delegate.getCommonDef(projectKey);
	}

	/**
	 * The version string is passed through; choosing a definition per version is left to the
	 * delegate.
	 */
	@Override
	public MetaMobileDef getMobileDef(String version) throws Throwable {
		return this.delegate.getMobileDef(version);
	}

	@Override
	public MetaEnhance getEnhance(String moduleKey) throws Throwable {
		return this.delegate.getEnhance(moduleKey);
	}

	@Override
	public MetaAppDefiniton getAppDefinition() {
		return this.delegate.getAppDefinition();
	}

	@Override
	public MetaEntry getMetaEntry(String entryKey) throws Throwable {
		return this.delegate.getMetaEntry(entryKey);
	}

	@Override
	public MetaEntryItem getMetaEntryItem(String key) throws Throwable {
		return this.delegate.getMetaEntryItem(key);
	}

	/**
	 * Streams come straight from the delegate; this class neither reads nor closes them, so each
	 * caller must close the stream it gets, here and in loadInputStream below.
	 */
	@Override
	public InputStream loadResource(String path) throws Throwable {
		return this.delegate.loadResource(path);
	}

	@Override
	public InputStream loadResource(String folder, String path) throws Throwable {
		return this.delegate.loadResource(folder, path);
	}

	/**
	 * Returns a location rather than a stream, so nothing needs closing; resolving the path is
	 * left to the delegate.
	 */
	@Override
	public URI getResourceURI(String path) throws Throwable {
		return this.delegate.getResourceURI(path);
	}

	@Override
	public InputStream loadInputStream(String solution, String localPath) throws Throwable {
		return this.delegate.loadInputStream(solution, localPath);
	}

	/**
	 * Lookup and registration of extension factories both go to the delegate under the same path,
	 * so this wrapper keeps no registry of its own.
	 */
	@Override
	public IExtendMetaFactory getExtendMetaFactory(String path) throws Throwable {
		return this.delegate.getExtendMetaFactory(path);
	}

	@Override
	public void putExtendMetaFactory(String path, IExtendMetaFactory metaInfoFactory) throws Throwable {
		this.delegate.putExtendMetaFactory(path, metaInfoFactory);
	}

	@Override
	public MetaDataMapList getDataMapList() {
		return this.delegate.getDataMapList();
	}

	@Override
	public MetaMap getDataMap(String key) throws Throwable {
		return this.delegate.getDataMap(key);
	}

	@Override
	public MetaBPM getMetaBPM() throws Throwable {
		return this.delegate.getMetaBPM();
	}

	@Override
	public MetaProcess getBPMProcess(String key) throws Throwable {
		return this.delegate.getBPMProcess(key);
	}

	/**
	 * Process definitions are looked up by deploy key alone or by deploy key plus version; the int
	 * version is passed through with no range check.
	 */
	@Override
	public MetaProcess getProcessDefinationByDeployKey(String key) throws Throwable {
		return this.delegate.getProcessDefinationByDeployKey(key);
	}

	@Override
	public MetaProcess getProcessDefinationBy(String deploykey, int version) throws Throwable {
		return this.delegate.getProcessDefinationBy(deploykey, version);
	}

	@Override
	public MetaTaskProcess getTaskProcessDefinitionByDeployKey(String key) throws Throwable {
		return this.delegate.getTaskProcessDefinitionByDeployKey(key);
	}

	@Override
	public MetaTaskProcess getTaskProcessDefinitionBy(String deploykey, int version) throws Throwable {
		return this.delegate.getTaskProcessDefinitionBy(deploykey, version);
	}

	/**
	 * Updates take the same key and version shapes as the lookups above; this class returns
	 * nothing and keeps no record of the update.
	 */
	@Override
	public void updateProcessDefination(String key, int version) throws Throwable {
		this.delegate.updateProcessDefination(key, version);		
	}

	@Override
	public void updateProcessDefinationByDeployKey(String key) throws Throwable {
		this.delegate.updateProcessDefinationByDeployKey(key);		
	}

	@Override
	public MetaReportSubList getReportSubList(String moduleKey) throws Throwable {
		return this.delegate.getReportSubList(moduleKey);
	}

	/**
	 * The three strings go through in the order received; names and path are neither split nor
	 * checked here.
	 */
	@Override
	public MetaReport getReport(String moduleKey, String names, String path) throws Throwable {
		return this.delegate.getReport(moduleKey, names, path);
	}

	/**
	 * The setting getter and setter both act on the delegate; this class stores no setting of its
	 * own.
	 */
	@Override
	public MetaSetting getSetting() {
		return this.delegate.getSetting();
	}

	@Override
	public void setSetting(MetaSetting setting) {
		this.delegate.setSetting(setting);
	}

	@Override
	public String getExcelTemplateDropList(String key) throws Throwable {
		return this.delegate.getExcelTemplateDropList(key);
	}

	/**
	 * Two report lists are forwarded: this one may throw, while getReportList further down
	 * declares no checked exception; they are separate delegate calls.
	 */
	@Override
	public MetaExcelTemplateList getMetaExcelTemplateList() throws Throwable {
		return this.delegate.getMetaExcelTemplateList();
	}

	@Override
	public MetaReportList getMetaReportList() throws Throwable {
		return this.delegate.getMetaReportList();
	}

	@Override
	public MetaExcelWorkbook getExcelTemplate(String projectKey, String templateFilePath) throws Throwable {
		return this.delegate.getExcelTemplate(projectKey, templateFilePath);
	}

	@Override
	public MetaElasticSearch getElasticSearch() {
		return this.delegate.getElasticSearch();
	}

	@Override
	public MetaClientAppDef getClientAppDef() {
		return this.delegate.getClientAppDef();
	}

	@Override
	public MetaRightsDefinition getRightsDefinition() {
		return this.delegate.getRightsDefinition();
	}

	/**
	 * Stored by the delegate; the two hasAll checks below are answered by the delegate as well,
	 * not by this class.
	 */
	@Override
	public void setRightsDefinition(MetaRightsDefinition metaRightDefine) {
		this.delegate.setRightsDefinition(metaRightDefine);
	}

	@Override
	public boolean hasAllFormRights(String formKey) {
		return this.delegate.hasAllFormRights(formKey);
	}

	@Override
	public boolean hasAllDictRights(String dictKey) {
		return this.delegate.hasAllDictRights(dictKey);
	}

	@Override
	public MetaCellTypeTable getCellTypeTable() {
		return this.delegate.getCellTypeTable();
	}

	/**
	 * Single-key resolver lookup is forwarded separately from getProjectResolverMap above; neither
	 * is built from the other here.
	 */
	@Override
	public IMetaResolver getProjectResolver(String key) {
		return this.delegate.getProjectResolver(key);
	}

	@Override
	public MetaExConfiguration getExConfiguration() {
		return this.delegate.getExConfiguration();
	}

	@Override
	public MetaPermConfiguration getPermConfiguration() {
		return this.delegate.getPermConfiguration();
	}

	@Override
	public MetaArchive getArchive() {
		return this.delegate.getArchive();
	}

	@Override
	public MetaArchiveSetting getArchiveSetting() {
		return this.delegate.getArchiveSetting();
	}

	@Override
	public MetaIOSetting getIOSetting() {
		return this.delegate.getIOSetting();
	}

	/**
	 * The charging list getters take no argument and throw no checked exception, while the
	 * single-key lookups can throw; each is forwarded independently.
	 */
	@Override
	public MetaChargingObjectList getChargingObjectList() {
		return this.delegate.getChargingObjectList();
	}

	@Override
	public MetaChargingObject getChargingObject(String chargingObjectKey) throws Throwable {
		return this.delegate.getChargingObject(chargingObjectKey);
	}

	@Override
	public MetaChargingRuleGroupList getChargingRuleGroupList() {
		return this.delegate.getChargingRuleGroupList();
	}

	@Override
	public MetaChargingRuleGroup getChargingRuleGroup(String chargingRuleKey) throws Throwable {
		return this.delegate.getChargingRuleGroup(chargingRuleKey);
	}

	@Override
	public List<String> getProjectKeys() {
		return this.delegate.getProjectKeys();
	}

	/**
	 * Set-up steps such as this and preLoadEntity run only when called; init does not run them, so
	 * callers decide when and in what order they happen.
	 */
	@Override
	public void initParaTable() throws Throwable {
		this.delegate.initParaTable();
	}

	@Override
	public void preLoadEntity() throws Throwable {
		this.delegate.preLoadEntity();
	}

	/**
	 * Returns nothing; any effect is whatever the delegate does with the list passed in, which
	 * this class does not read afterwards.
	 */
	@Override
	public void getAutoMetaForm(String entityKey, MetaFormList metaFormList) throws Throwable {
		this.delegate.getAutoMetaForm(entityKey, metaFormList);
	}

	@Override
	public MetaEntry getEntryList(String project) throws Throwable {
		return this.delegate.getEntryList(project);
	}

	@Override
	public MetaRelationCheck getRelationCheck() {
		return this.delegate.getRelationCheck();
	}

	@Override
	public MetaFlatCanvasList getFlatCanvasList() {
		return this.delegate.getFlatCanvasList();
	}

	@Override
	public MetaFCPaper getMetaFCPaper(String paperKey) throws Throwable {
		return this.delegate.getMetaFCPaper(paperKey);
	}

	/**
	 * No existence or readability check is made on the file here.
	 */
	@Override
	public File getUserSVGFile(String styleName) {
		return this.delegate.getUserSVGFile(styleName);
	}

	/**
	 * Language and solution path are passed through as given; this class picks no default
	 * language.
	 */
	@Override
	public MetaStringTable getMetaStringTable(String language, String solutionPath) throws Throwable {
		return this.delegate.getMetaStringTable(language, solutionPath);
	}

	@Override
	public MetaStringTable getProcessMetaStringTable(String language) throws Throwable {
		return this.delegate.getProcessMetaStringTable(language);
	}

	@Override
	public MetaStringTable getDataObjMetaStringTable(String language) throws Throwable {
		return this.delegate.getDataObjMetaStringTable(language);
	}

	/**
	 * Each string getter that follows takes a key and forwards it untouched as a separate delegate
	 * call, with no shared cache here.
	 */
	@Override
	public MetaStringTable getFormStrings(String stringKey) throws Throwable {
		return this.delegate.getFormStrings(stringKey);
	}

	@Override
	public MetaStringTable getProjectStrings(String stringKey) throws Throwable {
		return this.delegate.getProjectStrings(stringKey);
	}

	@Override
	public MetaStringTable getProcessStrings(String stringKey) throws Throwable {
		return this.delegate.getProcessStrings(stringKey);
	}

	@Override
	public MetaStringTable getDataObjectStrings(String stringKey) throws Throwable {
		return this.delegate.getDataObjectStrings(stringKey);
	}

	@Override
	public MetaMidSetting getMidSetting() {
		return this.delegate.getMidSetting();
	}

	@Override
	public MetaMapping getMapping(String key) throws Throwable {
		return this.delegate.getMapping(key);
	}

	@Override
	public MetaCustomPermission getCustomPermission() {
		return this.delegate.getCustomPermission();
	}

	@Override
	public MetaPermissionFilter getPermissionFilter() {
		return this.delegate.getPermissionFilter();
	}

	@Override
	public MetaBPMMonitorSetting getBPMMonitorSetting() {
		return this.delegate.getBPMMonitorSetting();
	}

	/**
	 * Not forwarded: this uses the interface default on this object, so custom objects known only
	 * to the delegate are not found this way. The cast only satisfies the generic return type.
	 */
	@Override
	public <S> S getMetaCustomObject(Class<S> resultClass, String key) {
		return IMetaFactory.super.getMetaCustomObject(resultClass, key);
	}

	/**
	 * Also uses the interface default rather than the delegate.
	 */
	@Override
	public <S> List<S> getMetaCustomObjects(Class<S> clazz) {
		return IMetaFactory.super.getMetaCustomObjects(clazz);
	}

	/**
	 * File path and name go through unchanged, and nothing is reloaded here after deployment.
	 */
	@Override
	public void deployProcess(String filePath, String fileName) throws Throwable {
		this.delegate.deployProcess(filePath, fileName);
	}

	/**
	 * Unlike the two custom-object getters above, replacement goes to the delegate, so this method
	 * and those getters do not act on the same object.
	 */
	@Override
	public <T> void replaceMetaCustomObject(String category, Class<T> clazz, KeyPairMetaObject replaceObj) throws Throwable {
		this.delegate.replaceMetaCustomObject(category, clazz, replaceObj);
	}

	@Override
	public void replaceMetaForm4VestDiff(String formKey, MetaForm replaceForm) throws Throwable {
		this.delegate.replaceMetaForm4VestDiff(formKey, replaceForm);
	}

	/**
	 * The custom list comes from the delegate, while getMetaCustomObjects above uses the interface
	 * default on this object, so the two are computed by different paths.
	 */
	@Override
	public List<KeyPairMetaObject> getCustomList() {
		return this.delegate.getCustomList();
	}

	@Override
	public MetaCommonDef getSolutionCommonDef() {
		return this.delegate.getSolutionCommonDef();
	}

	@Override
	public void setSolutionCommonDef(MetaCommonDef def) {
		this.delegate.setSolutionCommonDef(def);
	}

	@Override
	public void reloadMetaBPM() throws Throwable {
		this.delegate.reloadMetaBPM();
	}

	/**
	 * getMetaForm(String) calls the delegate's getExtMetaForm directly for type 9 profiles, so
	 * overriding this method does not change that path.
	 */
	@Override
	public MetaForm getExtMetaForm(String formKey, String pojectKey) throws Throwable {
		return this.delegate.getExtMetaForm(formKey, pojectKey);
	}

	@Override
	public MetaExtFormList getExtFormList() throws Throwable {
		return this.delegate.getExtFormList();
	}

	@Override
	public MetaCommonDef getSolutionCommondDef(String key) throws Throwable {
		return this.delegate.getSolutionCommondDef(key);
	}

	/**
	 * The three resolver-factory lookups are forwarded on their own; none is derived from another
	 * here, so overriding one leaves the rest as the delegate's.
	 */
	@Override
	public IMetaResolverFactory getMetaResolverFactory() {
		return this.delegate.getMetaResolverFactory();
	}

	@Override
	public IMetaResolverFactory getMetaResolverFactory(String solutionKey) throws Throwable {
		return this.delegate.getMetaResolverFactory(solutionKey);
	}

	/**
	 * The collection is returned as the delegate gives it, with no copy made here.
	 */
	@Override
	public Collection<MetaSolution> getMetaSolutions() {
		return this.delegate.getMetaSolutions();
	}

	@Override
	public IMetaResolverFactory getMetaResolverFactoryBySolution(String solutionKey) {
		return this.delegate.getMetaResolverFactoryBySolution(solutionKey);
	}

	@Override
	public MetaCommonDef getCommonDefBySolution(String solutionKey) {
		return this.delegate.getCommonDefBySolution(solutionKey);
	}

	/**
	 * Kept only to satisfy the interface. The three flags are passed through untouched, in the
	 * same order.
	 */
	@Override
	@Deprecated
	public IMetaFactory load(IMetaResolverFactory resolverFactory, boolean boo, boolean boo1, boolean boo2) throws Throwable {
		// The returned factory is the delegate's result and is not wrapped, so calls made on it do
		// not pass through this class.
		return this.delegate.load(resolverFactory, boo, boo1, boo2);
	}

	/**
	 * The flags reach the delegate in the order received, so callers must match the delegate's
	 * meaning for each position.
	 */
	@Override
	public MetaSolution loadSolution(IMetaResolverFactory resolverFactory, boolean boo, boolean boo1, boolean boo2) throws Throwable {
		// The loaded solution is not recorded here, so getSolution keeps reading from the
		// delegate.
		return this.delegate.loadSolution(resolverFactory, boo, boo1, boo2);
	}

	@Override
	public MetaDataElementDef getDataElementDef(String key) {
		return this.delegate.getDataElementDef(key);
	}

	@Override
	public MetaDomainDef getDomainDef(String key) {
		return this.delegate.getDomainDef(key);
	}

	@Override
	public MetaReportList getReportList() {
		return this.delegate.getReportList();
	}

	@Override
	public MetaExcelTemplateSubList getExcelTemplateSubList(String projectKey) {
		return this.delegate.getExcelTemplateSubList(projectKey);
	}

	@Override
	public MetaPermissionSetting getPermissionSetting() {
		return this.delegate.getPermissionSetting();
	}

	/**
	 * Stores a common definition for the project on the delegate; getCommonDef above also reads
	 * from the delegate, and this class keeps no copy in between.
	 */
	@Override
	public void setCommondDef(String project, MetaCommonDef commonDef) throws Throwable {
		this.delegate.setCommondDef(project, commonDef);
	}

	@Override
	public void setSolutionEnhance(MetaEnhance enhance) {
		this.delegate.setSolutionEnhance(enhance);
	}

	@Override
	public MetaIconSourceCollection getIconSourceCollection() throws Throwable {
		return this.delegate.getIconSourceCollection();
	}

	@Override
	public MetaIconFontSourceCollection getIconFontSourceCollection() throws Throwable {
		return this.delegate.getIconFontSourceCollection();
	}

	/**
	 * The path comes before the solution key, the reverse of loadInputStream above; both are
	 * forwarded as received.
	 */
	@Override
	public InputStream loadResourceBySolutionKey(String path, String solutionKey) throws Throwable {
		return this.delegate.loadResourceBySolutionKey(path, solutionKey);
	}

	/**
	 * The profile JSON comes straight from the delegate; this class neither parses nor caches it.
	 */
	@Override
	public JSONObject readProfile(String path) throws Throwable {
		return this.delegate.readProfile(path);
	}

	@Override
	public MetaStatusCollection getStatusCollectionByProjectKey(String projectKey) throws Throwable {
		return this.delegate.getStatusCollectionByProjectKey(projectKey);
	}

	/**
	 * The flag is forwarded as is. The one-argument overload leaves the choice to the delegate.
	 */
	@Override
	public MetaStatusCollection getStatusCollectionByProjectKey(String projectKey, boolean isCpaCustomPK) throws Throwable {
		return this.delegate.getStatusCollectionByProjectKey(projectKey, isCpaCustomPK);
	}

	/**
	 * Like the other forwards it adds no handling, so any Throwable from the delegate propagates
	 * unchanged.
	 */
	@Override
	public GlobalI18N getI18N(String key) throws Throwable {
		return this.delegate.getI18N(key);
	}

}
