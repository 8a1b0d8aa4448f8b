package com.vellelia.yes.dev.bpm.root;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.component.CacheForm;
import com.vellelia.yes.design.basis.cache.dataobject.CacheDataObject;
import com.vellelia.yes.design.basis.cmd.CmdQueue;
import com.vellelia.yes.design.basis.global.GlobalSetting;
import com.vellelia.yes.design.basis.meta.ResMetaFactory;
import com.vellelia.yes.design.basis.plugin.IPlugin;
import com.vellelia.yes.design.basis.plugin.IPluginContainer;
import com.vellelia.yes.dev.IWorkspace;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.meta.persist.dom.bpm.MetaBPMLoad;
import com.vellelia.yes.meta.persist.dom.bpm.MetaBPMSave;
import com.vellelia.yes.meta.persist.dom.dataobject.MetaDataObjectLoad;
import com.vellelia.yes.meta.persist.dom.dataobject.MetaDataObjectSave;
import com.vellelia.yes.meta.persist.dom.form.MetaFormLoad;
import com.vellelia.yes.meta.persist.dom.form.MetaFormSave;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.bpm.total.MetaBPM;
import com.vellelia.yigo.meta.bpm.total.MetaProcessMap;
import com.vellelia.yigo.meta.bpm.total.MetaProcessMapCollection;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.solution.MetaProject;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javafx.scene.Node;
import javafx.scene.layout.StackPane;

import org.w3c.dom.Document;

/**
 * Editor for the root of a BPM definition; the process map grid from BPMMapDesignAspect is its
 * only child. Undo and redo are not supported here.
 */
public class BPMRootEditor extends StackPane implements IPlugin {

	private IWorkspace workspace;
	private IMetaResolver resolver;
	private String resource;
	private String project;
	private String solutionPath;
	
	private MetaBPM metaBPM;
	private BPMMapDesignAspect mapAspect;
	private IPluginContainer editorContainer;
	private CmdQueue cmdQueue;
	
	/**
	 * The solutionPath argument is not stored; it only reaches the solutionPath field through
	 * setSolutionPath, which updateMainTable relies on.
	 */
	public BPMRootEditor(IWorkspace workspace, String solutionPath) {
		this.workspace = workspace;
		this.mapAspect = new BPMMapDesignAspect(this);
		this.cmdQueue = new CmdQueue();
		this.getChildren().add(mapAspect.getBPMMapGrid());
	}
	
	@Override
	public void setProject(String project) {
		this.project = project;
	}

	@Override
	public String getProject() {
		return this.project;
	}

	@Override
	public void setResourceResolver(IMetaResolver resolver) {
		this.resolver = resolver;
	}

	@Override
	public void setResource(String resource) {
		this.resource = resource;
	}

	@Override
	public void setMetaObject(Object metaObject) {
		this.metaBPM = (MetaBPM) metaObject;
	}

	@Override
	public String getResource() {
		return this.resource;
	}

	@Override
	public String getCaption() {
		return metaBPM.getTagName();
	}

	public Node toComponent() {
		return null;
	}

	public boolean allowMultiInstance() {
		return false;
	}

	@Override
	public void load() throws Throwable {
		// If the resource yields no root object, an empty MetaBPM is used so the map aspect always
		// has a non-null object to bind to.
		MetaBPMLoad loader = new MetaBPMLoad(2);
		loader.load(resolver, resource);
        metaBPM = (MetaBPM) loader.getRootMetaObject();
        if (metaBPM == null) {
            metaBPM = new MetaBPM();
        }
        mapAspect.setMetaObject(metaBPM);
        mapAspect.load();
	}

	/**
	 * The map grid is written back first so updateMainTable sees the current process maps. The
	 * file is then reread only to carry over its deploy info, which this editor does not edit;
	 * otherwise saving would drop it.
	 */
	@Override
	public void save() throws Throwable {
		mapAspect.save();
		this.updateMainTable();
		MetaBPMLoad loader = new MetaBPMLoad(2);
		loader.load(resolver, resource);
		MetaBPM tmpMetaBPM = (MetaBPM) loader.getRootMetaObject();
		if (tmpMetaBPM != null) {
			metaBPM.setMetaBPMDeployInfoCollection(tmpMetaBPM.getMetaBPMDeployInfoCollection());
		}
		MetaBPMSave saver = new MetaBPMSave(metaBPM);
		saver.save(resolver, resource);
		getEditorContainer().setModifiedFlag(this, false);
	}

	/**
	 * For each process map, finds the data object behind the mapped form or data object and makes
	 * sure its main table has an InstanceID column, saving the owning form or standalone data
	 * object when one is found. Maps whose key is not in the form cache are skipped; a map of any
	 * type other than 1 or 2 leaves dataObject null and is not touched.
	 */
	private void updateMainTable() throws Throwable {
		Cache cache = Cache.getInstance();
		MetaProcessMapCollection processMaps = metaBPM.getMetaProcessMapCollection();
		if (processMaps == null) {
			return;
		}
		ResMetaFactory factory = GlobalSetting.getMetaFactory();
		for (Iterator<?> iterator = processMaps.iterator(); iterator.hasNext();) {
			MetaProcessMap map = (MetaProcessMap) iterator.next();
			String key = map.getKey();
			int type = map.getType();
			MetaDataObject dataObject = null;
			MetaForm form = null;
			MetaDataObject standaloneDataObject = null;
			IMetaResolver tempResolver = null;
			// This local shadows the resource field; the target resource saved below is the mapped
			// form's or data object's, not this editor's.
			String resource = null;
			boolean isForm = false;
			if (type == 1) {
				CacheForm formCache = cache.getFormList().getBy(key);
                if (formCache == null) {
                    continue;
                }
                MetaProject project = formCache.getProject();
                resource = formCache.getResource();
                IMetaResolver formResolver = factory.getProjectResolver(formCache.getSolutionPath(), project.getKey());
                MetaFormLoad formLoader = new MetaFormLoad(2);
                formLoader.load(formResolver, resource);
                MetaForm tmpForm = (MetaForm) formLoader.getRootMetaObject();
                // A form that extends another form takes its data source from the extended form,
                // so the column is added where the data actually lives.
                MetaDataSource dataSourceDeclarer = tmpForm.getDataSource();
                String extend = tmpForm.getExtend();
                if (!StringUtil.isBlankOrNull(extend)) {
                    CacheForm extendCacheForm = cache.getFormList().getBy(extend);
                    MetaProject project2 = extendCacheForm.getProject();
                    String resource2 = extendCacheForm.getResource();
                    IMetaResolver formResolver2 = factory.getProjectResolver(extendCacheForm.getSolutionPath(), project2.getKey());
                    MetaFormLoad formLoader2 = new MetaFormLoad(2);
                    formLoader2.load(formResolver2, resource2);
                    MetaForm tmpForm2 = (MetaForm) formLoader2.getRootMetaObject();
                    dataSourceDeclarer = tmpForm2.getDataSource();
                    tmpForm = tmpForm2;
                    formResolver = formResolver2;
                    resource = resource2;
                }
                
                // An empty reference key means the form declares its own data object, so the form
                // itself is rewritten.
                if (dataSourceDeclarer.getRefObjectKey().isEmpty()) {
                	form = tmpForm;
                	isForm = true;
                	tempResolver = formResolver;
                	dataObject = dataSourceDeclarer.getDataObject();
                	// Data objects with primary type 1 are left as they are.
                	if (dataObject.getPrimaryType() == 1) {
                		continue;
                	}
                } else {
                	// The key is reassigned to the referenced data object key, and that object is
                	// then loaded from its own project. A non-standalone object is edited through
                	// its owning form, so the form is what gets saved.
                	key = dataSourceDeclarer.getRefObjectKey();
                	CacheDataObject cacheDataObject = cache.getDataObjectList().getBy(key);
                	if (cacheDataObject.isStandalone()) {
                		isForm = false;
                        project = cacheDataObject.getProject();
                        // These lookups use this editor's solutionPath rather than the solution
                        // path of the cached entry as the form branch does.
                        tempResolver = factory.getProjectResolver(solutionPath, project.getKey());
                        resource = cacheDataObject.getResource();
                        MetaDataObjectLoad loader = new MetaDataObjectLoad(2);
                        loader.load(tempResolver, resource);
                        standaloneDataObject = dataObject = (MetaDataObject) loader.getRootMetaObject();
                	} else {
                		isForm = true;
                        project = cacheDataObject.getProject();
                        tempResolver = factory.getProjectResolver(solutionPath, project.getKey());
                        resource = cacheDataObject.getResource();
                        MetaFormLoad loader = new MetaFormLoad(2);
                        loader.load(tempResolver, resource);
                        form = (MetaForm) loader.getRootMetaObject();
                        dataObject = form.getDataSource().getDataObject();
                	}
                }
			} else if (type == 2) {
                CacheDataObject cacheDataObject = cache.getDataObjectList().getBy(key);
                if (cacheDataObject == null) {
                    continue;
                }
                if (cacheDataObject.isStandalone()) {
                	isForm = false;
                    MetaProject project = cacheDataObject.getProject();
                    tempResolver = factory.getProjectResolver(solutionPath, project.getKey());
                    resource = cacheDataObject.getResource();
                    MetaDataObjectLoad loader = new MetaDataObjectLoad(2);
                    loader.load(tempResolver, resource);
                    standaloneDataObject = dataObject = (MetaDataObject) loader.getRootMetaObject();
                } else {
                	isForm = true;
                    MetaProject project = cacheDataObject.getProject();
                    tempResolver = factory.getProjectResolver(solutionPath, project.getKey());
                    resource = cacheDataObject.getResource();
                    MetaFormLoad loader = new MetaFormLoad(2);
                    loader.load(tempResolver, resource);
                    form = (MetaForm) loader.getRootMetaObject();
                    dataObject = form.getDataSource().getDataObject();
                }
			}
			
			if (dataObject != null) {
				String mainTableKey = dataObject.getMainTableKey();
				MetaTable table = dataObject.getTable(mainTableKey);
				// The column is added only once; an existing InstanceID column is kept unchanged,
				// and nothing is saved unless a main table is found.
				if (table.get("InstanceID") == null) {
					MetaColumn column = new MetaColumn();
					column.setKey("InstanceID");
					column.setCaption(StringTable.getString("BPM", "BPMKey"));
					column.setDataType(1010);
					column.setLength(255);
					table.add(column);
				}
				
				if (isForm) {
					MetaFormSave saver = new MetaFormSave(form);
	                saver.save(tempResolver, resource);
				} else {
					MetaDataObjectSave saver = new MetaDataObjectSave(standaloneDataObject);
					saver.save(tempResolver, resource);
				}
			}
		}
		
	}
	
	public String preSaveCheck() {
		return null;
	}

	@Override
	public void cancleSaveProcess() {
	}

	public void postSaveProcess() {
	}

	@Override
	public void undo() {
	}

	@Override
	public void redo() {
	}

	@Override
	public void cancel() {
	}

	@Override
	public Node getToolbar() {
		return null;
	}

	@Override
	public void setEditorContainer(IPluginContainer container) {
		this.editorContainer = container;
	}

	@Override
	public IPluginContainer getEditorContainer() {
		return this.editorContainer;
	}

	public CmdQueue getCmdQueue() {
		return this.cmdQueue;
	}

	@Override
	public boolean isModified() {
		return false;
	}

	@Override
	public void copy() {
		
	}

	@Override
	public void cut() {
		
	}

	@Override
	public void paste() {
		
	}

	@Override
	public void delete() {
		
	}

	public void dealToolbar() {

	}

	public void disposeUnAndReButtonDisable() {
	}

	public void markCmdQueue() {
		
	}

	@Override
	public boolean disposeToolPaneButtonDisable() {
		workspace.getToolPane().getUndoButton().setDisable(true);
		workspace.getToolPane().getRedoButton().setDisable(true);
		return false;
	}

	@Override
	public void unload() {
		
	}

	@Override
	public void setDiffEdit(boolean isDiffEdit) {
		
	}

	@Override
	public boolean isDiffEdit() {
		return false;
	}

	@Override
	public void setSolutionPath(String solutionPath) {
		this.solutionPath = solutionPath;
	}

	@Override
	public String getSolutionPath() {
		return this.solutionPath;
	}

	@Override
	public boolean isUseDiffCache() {
		return false;
	}

	@Override
	public void fireCommand(Map<String, String> params) {
		
	}

	@Override
	public void loadByDocument(Document doc) throws Throwable {
		
	}

	@Override
	public void saveToDocument(Document doc, List<String> ar) throws Throwable {
		
	}

}
