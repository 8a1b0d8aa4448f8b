/*
 * Wraps another IMetaFactory and answers each call defined here by passing it, with the same
 * arguments, to that wrapped factory and returning its result, so a subclass overrides only the
 * calls it wants to change. The single-key getMetaForm is the one call with its own logic. It goes
 * through innerGetMetaForm, which first checks the wrapped factory's form list for a profile that
 * already holds a built form. Only when none is held does it ask the factory to build one, under a
 * lock on that profile. Reload, replace, put and set calls change the wrapped factory's state, so
 * every holder of that same factory sees the change.
 */
package com.vellelia.yes.erp.config;

import com.vellelia.yigo.meta.app.MetaAppDefiniton;
import com.vellelia.yigo.meta.app.MetaClientAppDef;
import com.vellelia.yigo.meta.archive.MetaArchive;
import com.vellelia.yigo.meta.archive.MetaArchiveSetting;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.bpm.process.MetaProcess;
import com.vellelia.yigo.meta.bpm.total.MetaBPM;
import com.vellelia.yigo.meta.charging.MetaChargingObject;
import com.vellelia.yigo.meta.charging.MetaChargingObjectList;
import com.vellelia.yigo.meta.charging.MetaChargingRuleGroup;
import com.vellelia.yigo.meta.charging.MetaChargingRuleGroupList;
import com.vellelia.yigo.meta.commondef.MetaCommonDef;
import com.vellelia.yigo.meta.datamap.MetaDataMapList;
import com.vellelia.yigo.meta.datamap.MetaMap;
import com.vellelia.yigo.meta.datamigration.MetaDataMigration;
import com.vellelia.yigo.meta.datamigration.MetaDataMigrationList;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectList;
import com.vellelia.yigo.meta.enhance.MetaEnhance;
import com.vellelia.yigo.meta.entry.MetaEntry;
import com.vellelia.yigo.meta.entry.MetaEntryItem;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelTemplateList;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelWorkbook;
import com.vellelia.yigo.meta.factory.IExtendMetaFactory;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.flatcanvas.MetaFlatCanvasList;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.grid.dynamic.MetaCellTypeTable;
import com.vellelia.yigo.meta.iosetting.MetaIOSetting;
import com.vellelia.yigo.meta.mapping.MetaMapping;
import com.vellelia.yigo.meta.midsetting.MetaMidSetting;
import com.vellelia.yigo.meta.path.MetaRelationList;
import com.vellelia.yigo.meta.path.MetaRelationPath;
import com.vellelia.yigo.meta.path.MetaSecurityFilter;
import com.vellelia.yigo.meta.path.check.MetaRelationCheck;
import com.vellelia.yigo.meta.permission.custom.MetaCustomPermission;
import com.vellelia.yigo.meta.permission.filter.MetaPermissionFilter;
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

import java.io.File;
import java.io.InputStream;
import java.net.URI;
import java.util.HashMap;
import java.util.List;

/**
 * A subclass overrides only the calls whose answers it changes; any call it leaves alone still
 * reaches the wrapped factory through the forwarding methods below.
 */
public abstract class AbstractMetaFactory implements IMetaFactory {

    /**
     * Target of every forwarded call; final and package-private, set once by the constructor, so
     * the wrapped factory cannot be swapped later, but classes in the same package can call it
     * directly and skip a subclass's overrides.
     */
    final IMetaFactory delegate;

    /**
     * The argument is stored without a null check, so a null factory is accepted here and only
     * fails with a NullPointerException at the first forwarded call.
     */
    public AbstractMetaFactory(IMetaFactory metaFactory) {
        this.delegate = metaFactory;
    }

    /**
     * Empty by default and not called by the constructor, so any setup a subclass puts here runs
     * only when its owner calls init after construction; declared to throw Throwable so overrides
     * may fail with any exception.
     */
    public void init() throws Throwable {
    }

    @Override
    public MetaSolution getSolution() throws Throwable {
        return delegate.getSolution();
    }

    @Override
    public String getSolutionPath() {
        return delegate.getSolutionPath();
    }

    @Override
    public MetaProject getMetaProject(String key) throws Throwable {
        return delegate.getMetaProject(key);
    }

    /**
     * Asks the wrapped factory directly; unlike getMetaForm it does not look at the form profiles,
     * so the answer is whatever the wrapped factory decides for the key.
     */
    @Override
    public boolean hasMetaForm(String formKey) throws Throwable {
        return delegate.hasMetaForm(formKey);
    }

    /**
     * Passes the wrapped factory rather than this, so the profile lookup and any build use the
     * wrapped factory's getMetaFormList and getMetaForm, not a subclass's overrides of those
     * methods.
     */
    @Override
    public MetaForm getMetaForm(String formKey) throws Throwable {
        return innerGetMetaForm(delegate, formKey);
    }

    /**
     * Static so any factory, not just this wrapper, can read a form through the same profile check
     * and lock.
     */
    public static MetaForm innerGetMetaForm(IMetaFactory metaFactory, String formKey) throws Throwable {
        MetaFormList metaFormList = metaFactory.getMetaFormList();
        // The list entry is cast to MetaFormProfile; an entry of another type throws
        // ClassCastException, and a key with no entry yields null.
        MetaFormProfile metaProfile = (MetaFormProfile) metaFormList.get(formKey);
        // With no profile there is nothing to lock on, so the build call is made without any
        // synchronization.
        if (metaProfile == null) {
            return metaFactory.getMetaForm(formKey);
        }
        // A non-null form here is returned at once without locking, which keeps repeated reads of
        // an already built form cheap.
        MetaForm metaForm = metaProfile.getForm();
        if (metaForm == null) {
            // The lock is this key's profile object, so concurrent first reads of the same form
            // take turns while reads of different forms do not block each other; the result is
            // whatever the factory returns, and nothing here stores it back into the profile.
            synchronized (metaProfile) {
                metaForm = metaFactory.getMetaForm(formKey);
            }
        }
        return metaForm;
    }

    /**
     * Goes straight to the wrapped factory with the resource name and skips the profile check and
     * lock that the single-key getMetaForm applies.
     */
    @Override
    public MetaForm getMetaForm(String formKey, String resName) throws Throwable {
        return delegate.getMetaForm(formKey, resName);
    }

    @Override
    public void reloadDataMigration(String key) throws Throwable {
        delegate.reloadDataMigration(key);
    }

    @Override
    public void reloadCustomList(MetaProject metaProject, MetaProjectProfile solutionProfile)
            throws Throwable {
        delegate.reloadCustomList(metaProject, solutionProfile);
    }

    @Override
    public HashMap<String, IMetaResolver> getProjectResolverMap() throws Throwable {
        return delegate.getProjectResolverMap();
    }

    @Override
    public MetaRelationList getRelationList() {
        return delegate.getRelationList();
    }

    @Override
    public MetaRelationPath getMetaRelationPath(String pathKey) throws Throwable {
        return delegate.getMetaRelationPath(pathKey);
    }

    /**
     * Reload and replace act on the wrapped factory's forms; this wrapper keeps no form state of
     * its own, so its next getMetaForm answer comes entirely from the wrapped factory's updated
     * state.
     */
    @Override
    public void reloadMetaForm(String formKey) throws Throwable {
        delegate.reloadMetaForm(formKey);
    }

    @Override
    public void replaceMetaForm(String formKey, MetaForm form) throws Throwable {
        delegate.replaceMetaForm(formKey, form);
    }

    @Override
    public MetaFormList getMetaFormList() throws Throwable {
        return delegate.getMetaFormList();
    }

    @Override
    public MetaDataObjectList getDataObjectList() throws Throwable {
        return delegate.getDataObjectList();
    }

    @Override
    public MetaDataObject getDataObject(String key) throws Throwable {
        return delegate.getDataObject(key);
    }

    @Override
    public void reloadDataObject(String key) throws Throwable {
        delegate.reloadDataObject(key);
    }

    @Override
    public MetaDataMigrationList getDataMigrationList() throws Throwable {
        return delegate.getDataMigrationList();
    }

    @Override
    public MetaDataMigration getDataMigration(String key) throws Throwable {
        return delegate.getDataMigration(key);
    }

    @Override
    public MetaSecurityFilter getSecurityFilter(String key) throws Throwable {
        return delegate.getSecurityFilter(key);
    }

    @Override
    public MetaCommonDef getCommondDef(String solution) throws Throwable {
        return delegate.getCommondDef(solution);
    }

    @Override
    public MetaEnhance getEnhance(String projectKey) throws Throwable {
        return delegate.getEnhance(projectKey);
    }

    @Override
    public MetaAppDefiniton getAppDefinition() {
        return delegate.getAppDefinition();
    }

    @Override
    public MetaEntry getMetaEntry(String key) throws Throwable {
        return delegate.getMetaEntry(key);
    }

    @Override
    public MetaEntryItem getMetaEntryItem(String key) throws Throwable {
        return delegate.getMetaEntryItem(key);
    }

    /**
     * Resource streams and URIs come from the wrapped factory; this wrapper neither opens nor
     * closes them itself.
     */
    @Override
    public InputStream loadResource(String path) throws Throwable {
        return delegate.loadResource(path);
    }

    @Override
    public URI getResourceURI(String resourceName) throws Throwable {
        return delegate.getResourceURI(resourceName);
    }

    @Override
    public InputStream loadInputStream(String resourceName, String version) throws Throwable {
        return delegate.loadInputStream(resourceName, version);
    }

    @Override
    public IExtendMetaFactory getExtendMetaFactory(String key) throws Throwable {
        return delegate.getExtendMetaFactory(key);
    }

    /**
     * Registers the extension factory on the wrapped factory, so a later getExtendMetaFactory with
     * the same key, through this wrapper or the wrapped factory itself, looks it up in the same
     * place.
     */
    @Override
    public void putExtendMetaFactory(String key, IExtendMetaFactory value) throws Throwable {
        delegate.putExtendMetaFactory(key, value);
    }

    @Override
    public MetaDataMapList getDataMapList() throws Throwable {
        return delegate.getDataMapList();
    }

    @Override
    public MetaMap getDataMap(String key) throws Throwable {
        return delegate.getDataMap(key);
    }

    @Override
    public MetaBPM getMetaBPM() throws Throwable {
        return delegate.getMetaBPM();
    }

    @Override
    public MetaProcess getProcessDefinationByDeployKey(String deployKey) throws Throwable {
        return delegate.getProcessDefinationByDeployKey(deployKey);
    }

    /**
     * Processes are found by key plus version number or by deploy key; both lookups and the
     * matching update calls are passed on unchanged, so the handling of an unknown key or version
     * is the wrapped factory's.
     */
    @Override
    public MetaProcess getProcessDefinationBy(String processKey, int version) throws Throwable {
        return delegate.getProcessDefinationBy(processKey, version);
    }

    @Override
    public void updateProcessDefination(String processKey, int version) throws Throwable {
        delegate.updateProcessDefination(processKey, version);
    }

    @Override
    public void updateProcessDefinationByDeployKey(String deployKey) throws Throwable {
        delegate.updateProcessDefinationByDeployKey(deployKey);
    }

    @Override
    public MetaReportSubList getReportSubList(String key) throws Throwable {
        return delegate.getReportSubList(key);
    }

    @Override
    public MetaReport getReport(String formKey, String uiProcess, String resID) throws Throwable {
        return delegate.getReport(formKey, uiProcess, resID);
    }

    @Override
    public MetaSetting getSetting() {
        return delegate.getSetting();
    }

    @Override
    public String getExcelTemplateDropList(String formKey) throws Throwable {
        return delegate.getExcelTemplateDropList(formKey);
    }

    @Override
    public MetaExcelTemplateList getMetaExcelTemplateList() throws Throwable {
        return delegate.getMetaExcelTemplateList();
    }

    @Override
    public MetaReportList getMetaReportList() throws Throwable {
        return delegate.getMetaReportList();
    }

    @Override
    public MetaExcelWorkbook getExcelTemplate(String formKey, String templateKey) throws Throwable {
        return delegate.getExcelTemplate(formKey, templateKey);
    }

    @Override
    public MetaElasticSearch getElasticSearch() {
        return delegate.getElasticSearch();
    }

    @Override
    public MetaClientAppDef getClientAppDef() {
        return delegate.getClientAppDef();
    }

    @Override
    public MetaRightsDefinition getRightsDefinition() {
        return delegate.getRightsDefinition();
    }

    /**
     * Rights checks return the wrapped factory's boolean as it is; this wrapper adds no rule of
     * its own.
     */
    @Override
    public boolean hasAllFormRights(String formKey) {
        return delegate.hasAllFormRights(formKey);
    }

    @Override
    public boolean hasAllDictRights(String formKey) {
        return delegate.hasAllDictRights(formKey);
    }

    @Override
    public MetaCellTypeTable getCellTypeTable() {
        return delegate.getCellTypeTable();
    }

    @Override
    public IMetaResolver getProjectResolver(String projectKey) {
        return delegate.getProjectResolver(projectKey);
    }

    @Override
    public MetaArchive getArchive() {
        return delegate.getArchive();
    }

    @Override
    public MetaArchiveSetting getArchiveSetting() {
        return delegate.getArchiveSetting();
    }

    @Override
    public MetaIOSetting getIOSetting() {
        return delegate.getIOSetting();
    }

    @Override
    public MetaChargingObjectList getChargingObjectList() {
        return delegate.getChargingObjectList();
    }

    @Override
    public MetaChargingObject getChargingObject(String chargingObjectKey) throws Throwable {
        return delegate.getChargingObject(chargingObjectKey);
    }

    @Override
    public MetaChargingRuleGroupList getChargingRuleGroupList() {
        return delegate.getChargingRuleGroupList();
    }

    @Override
    public MetaChargingRuleGroup getChargingRuleGroup(String ruleKey) throws Throwable {
        return delegate.getChargingRuleGroup(ruleKey);
    }

    @Override
    public List<String> getProjectKeys() {
        return delegate.getProjectKeys();
    }

    @Override
    public void preLoadEntity() throws Throwable {
        delegate.preLoadEntity();
    }

    @Override
    public MetaEntry getEntryList(String projectKey) throws Throwable {
        return delegate.getEntryList(projectKey);
    }

    @Override
    public MetaRelationCheck getRelationCheck() throws Throwable {
        return delegate.getRelationCheck();
    }

    @Override
    public MetaFlatCanvasList getFlatCanvasList() {
        return delegate.getFlatCanvasList();
    }

    @Override
    public File getUserSVGFile(String formKey) {
        return delegate.getUserSVGFile(formKey);
    }

    @Override
    public MetaStringTable getMetaStringTable(String projectKey, String solution) throws Throwable {
        return delegate.getMetaStringTable(projectKey, solution);
    }

    @Override
    public MetaStringTable getProcessMetaStringTable(String lanKey) throws Throwable {
        return delegate.getProcessMetaStringTable(lanKey);
    }

    @Override
    public MetaStringTable getDataObjMetaStringTable(String lanKey) throws Throwable {
        return delegate.getDataObjMetaStringTable(lanKey);
    }

    @Override
    public MetaMidSetting getMidSetting() {
        return delegate.getMidSetting();
    }

    @Override
    public MetaMapping getMapping(String key) {
        return delegate.getMapping(key);
    }

    @Override
    public MetaCustomPermission getCustomPermission() {
        return delegate.getCustomPermission();
    }

    @Override
    public MetaPermissionFilter getPermissionFilter() {
        return delegate.getPermissionFilter();
    }

    /**
     * The type parameter only ties oType to the call; the object is passed on as a
     * KeyPairMetaObject without any check against oType here.
     */
    @Override
    public <T> void replaceMetaCustomObject(String customKey, Class<T> oType, KeyPairMetaObject object) throws Throwable {
        delegate.replaceMetaCustomObject(customKey, oType, object);
    }

    /**
     * Same shape as replaceMetaForm but calls the wrapped factory's own variant; the form is
     * handed over unchanged.
     */
    @Override
    public void replaceMetaForm4VestDiff(String formKey, MetaForm form) throws Throwable {
        delegate.replaceMetaForm4VestDiff(formKey, form);
    }

    @Override
    public List<KeyPairMetaObject> getCustomList() {
        return delegate.getCustomList();
    }

    @Override
    public MetaCommonDef getSolutionCommonDef() {
        return delegate.getSolutionCommonDef();
    }

    /**
     * This wrapper keeps no copy; getSolutionCommonDef above also reads from the wrapped factory,
     * so both halves of the pair depend on the same object.
     */
    @Override
    public void setSolutionCommonDef(MetaCommonDef metaCommonDef) {
        delegate.setSolutionCommonDef(metaCommonDef);

    }

    /**
     * The reload happens in the wrapped factory; getMetaBPM and the process lookups here cache
     * nothing, so after the reload they report the wrapped factory's new state.
     */
    @Override
    public void reloadMetaBPM() throws Throwable {
        delegate.reloadMetaBPM();
    }

}
