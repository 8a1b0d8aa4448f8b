/*
 * Provides an editor plugin for Excel export templates: a TabPane with bottom tabs and one
 * non-closable "Body" tab that holds an ExcelExportTemplateAspect. load reads the workbook from
 * the resource through the resolver, looks up and caches the linked form, hands both to the aspect
 * and loads it. save first has the aspect write the designer state into the workbook, then
 * serializes the workbook and clears the container's modified flag. The command queue created here
 * is shared with the aspect. activeAspect, updated by TabSelectionListener, decides where undo,
 * redo and the toolbar go.
 */
package com.vellelia.yes.dev.excel.export.template;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.component.CacheForm;
import com.vellelia.yes.design.basis.cache.dataobject.CacheDataObject;
import com.vellelia.yes.design.basis.cmd.CmdQueue;
import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.design.basis.plugin.IAspect;
import com.vellelia.yes.design.basis.plugin.IPlugin;
import com.vellelia.yes.design.basis.plugin.IPluginContainer;
import com.vellelia.yes.dev.IWorkspace;
import com.vellelia.yes.dev.dataobject.DataObjectDesignerUtil;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.meta.ResMetaReader;
import com.vellelia.yes.dev.plugin.AspectList;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelTemplateSave;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelWorkbook;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelWorkbookLoad;
import com.vellelia.yigo.meta.form.MetaForm;

import java.util.List;
import java.util.Map;

import javafx.geometry.Side;
import javafx.scene.Node;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;

import org.w3c.dom.Document;

/**
 * Excel导出模板编辑器
 */
public class ExcelExportTemplateEditor extends TabPane implements IPlugin {
	/**
	 * Set only by the constructor and returned by getKey.
	 */
	private String templateKey = null;
	private MetaExcelWorkbook metaExcelWorkbook = null; // 元数据Excel模版
	private IMetaResolver resolver = null; // 元数据解析器
	private String resource = null; // 资源文件名称
	private String project = null; // 工程文件路径
	private String solutionPath = null;
	private ExcelExportTemplateAspect bodyAspect = null;
	/**
	 * Package-private so TabSelectionListener can replace it; it starts as bodyAspect.
	 */
	IAspect activeAspect = null;
	private CmdQueue cmdQueue = null;
	private AspectList aspectList = null;
	private IWorkspace workspace = null;
	private IPluginContainer editorContainer = null; // 插件容器
	
	public ExcelExportTemplateEditor(IWorkspace workspace,String templateKey) {
		setSide(Side.BOTTOM);
		this.workspace = workspace;
		this.templateKey = templateKey;
		// Created before the aspect so the aspect can be handed the same queue.
		cmdQueue = new CmdQueue();

		bodyAspect = new ExcelExportTemplateAspect(workspace,this);
		bodyAspect.setCmd(cmdQueue);		

		Tab tab = null;
		String displayText = null;
		displayText = StringTable.getString("ExcelTemplate", "Body");
		tab = new Tab(displayText);
		
		tab.setContent(bodyAspect.toNode());
		tab.setClosable(false);
		// Set directly because adding the first tab happens before the selection listener is
		// registered.
		activeAspect = bodyAspect;
		
		this.getTabs().addAll(tab);
		this.getSelectionModel().selectedIndexProperty().addListener(new TabSelectionListener(this,workspace));
		
		// Wraps only the body aspect; markCmdQueue marks through this list.
		aspectList = new AspectList(bodyAspect);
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
		// A non-workbook object here fails with ClassCastException. load later replaces this value
		// with the workbook it reads.
		this.metaExcelWorkbook = (MetaExcelWorkbook) metaObject;
	}
	
	public MetaExcelWorkbook getMetaExcelWorkbook() {
		return metaExcelWorkbook;
	}

	@Override
	public String getResource() {
		return resource;
	}

	@Override
	public String getCaption() {
		// Needs a workbook set by load or setMetaObject first.
		return metaExcelWorkbook.getCaption();
	}

	public Node toComponent() {
		return this;
	}

	public boolean allowMultiInstance() {
		return false;
	}

	@Override
	public void load() throws Throwable {
		// The root meta object of the loaded resource is the workbook. It has to reach the aspect
		// before bodyAspect.load, which reads it.
		MetaExcelWorkbookLoad excelWorkbookLoad = new MetaExcelWorkbookLoad(2);
		excelWorkbookLoad.load(resolver, resource);
		this.metaExcelWorkbook = (MetaExcelWorkbook) excelWorkbookLoad.getRootMetaObject();
		this.bodyAspect.setExcelWorkbook(this.metaExcelWorkbook);
		
		// The form is looked up by the workbook's form key; its data object is cached only when
		// the form is found.
		MetaForm mForm = ResMetaReader.getForm(this.metaExcelWorkbook.getFormKey());
		if (mForm != null) {
			doCacheForm(mForm);
		}
		// Called even when the form is null, so the aspect never keeps a form from an earlier
		// load.
		this.bodyAspect.setLinkedForm(mForm);
		bodyAspect.load();
	}
	

	@Override
	public void save() throws Throwable {
		// The designer's edits must be written into the workbook before it is serialized. If
		// either step throws, the modified flag stays set.
		this.bodyAspect.save();
		MetaExcelTemplateSave templateSave = new MetaExcelTemplateSave(this.metaExcelWorkbook);
		templateSave.save(resolver, resource);
		this.getEditorContainer().setModifiedFlag(this, false);
	}

	@Override
	public void cancel() {
		
	}
	@Override
	public void undo() {
		// Undo and redo act on the aspect of the selected tab, not always on the body aspect.
		DoCmd.undoCmd(this, activeAspect);		
	}

	@Override
	public void redo() {
		DoCmd.redoCmd(this, activeAspect);
	}

	@Override
	public Node getToolbar() {
		return activeAspect.getToolBar();
	}

	@Override
	public void setEditorContainer(IPluginContainer editorContainer) {
		this.editorContainer = editorContainer;
	}

	@Override
	public IPluginContainer getEditorContainer() {
		return editorContainer;
	}
	

	public CmdQueue getCmdQueue() {
		return this.cmdQueue;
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
	public void setProject(String project) {
		this.project = project;
	}
	@Override
	public String getProject() {
		return this.project;
	}

	@Override
	public boolean isModified() {
		// Only the body aspect's state counts, whichever tab is selected.
		return bodyAspect.isModified();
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
		this.bodyAspect.delete();
	}

	public void markCmdQueue() {
		aspectList.mark();		
	}

	@Override
	public void unload() {
		
	}

	@Override
	public void fireCommand(Map<String, String> data) {
		
	}

	public String preSaveCheck() {
		return null;
	}

	public void postSaveProcess() {
		
	}

	public void dealToolbar() {
		
	}
	
	@Override
	public void saveToDocument(Document doc, List<String> errorList) throws Throwable {
		
	}

	@Override
	public void loadByDocument(Document doc) throws Throwable {
		
	}

	@Override
	public boolean isUseDiffCache() {
		return false;
	}

	@Override
	public boolean disposeToolPaneButtonDisable() {
		// Enables both workspace undo and redo buttons unconditionally before returning true.
		workspace.getToolPane().getUndoButton().setDisable(false);
		workspace.getToolPane().getRedoButton().setDisable(false);
		return true;
	}
	
	@Override
	public void cancleSaveProcess() {
		
	}

	public void disposeUnAndReButtonDisable() {

	}

	@Override
	public void setDiffEdit(boolean flag) {

	}
	
	@Override
	public boolean isDiffEdit() {
		return false;
	}

	public String getKey() {
		return templateKey;
	}
	
	private void doCacheForm(MetaForm metaForm) throws Throwable {
		// The cache is expected to hold an entry for the form's key; the result is used without a
		// null check.
		CacheForm cacheForm = Cache.getInstance().getFormList().getBy(metaForm.getKey());
		MetaDataObject metaDataObject = DataObjectDesignerUtil.getDataObject(metaForm.getDataSource());
		// A data object is attached only when the form's data source resolves and the cached entry
		// has none yet, so an existing cached data object is never replaced.
		if (metaDataObject != null && cacheForm.getDataSource().getDataObject() == null) {
			cacheForm.getDataSource().setRefKey(metaForm.getDataSource().getRefObjectKey());
			CacheDataObject cacheDataObject = DataObjectDesignerUtil.createCacheDataObject(metaDataObject);
			cacheForm.getDataSource().setDataObject(cacheDataObject);
		}
	}
}
