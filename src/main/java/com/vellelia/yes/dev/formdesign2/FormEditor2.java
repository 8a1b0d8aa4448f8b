/*
 * An editor for one form definition, built as a tab pane whose tabs sit along the bottom and each
 * wrap an aspect: form UI, view, data source, data object process, collection property and file
 * source. load parses the resource, refreshes the form's cache entry, then hands the meta form to
 * the aspects through loadUIByMeta. save pulls edits back into the meta form, either from the
 * aspects or from the XML aspect depending on the selected tab, writes the XML file and, for form
 * type 1, may also save a view. Copy, paste, delete, undo, redo, the toolbar and the command queue
 * all go to whichever aspect changeAsepect last made active.
 */
package com.vellelia.yes.dev.formdesign2;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.component.CacheForm;
import com.vellelia.yes.design.basis.cmd.CmdQueue;
import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.design.basis.common.DialogUtil;
import com.vellelia.yes.design.basis.common.ILiteForm;
import com.vellelia.yes.design.basis.plugin.IAspect;
import com.vellelia.yes.design.basis.plugin.IPlugin;
import com.vellelia.yes.design.basis.plugin.IPluginContainer;
import com.vellelia.yes.dev.DesignWorkspace;
import com.vellelia.yes.dev.IWorkspace;
import com.vellelia.yes.dev.cache.CacheManager;
import com.vellelia.yes.dev.dataobject.DataObjectAspect;
import com.vellelia.yes.dev.dataobject.DataObjectDesignerUtil;
import com.vellelia.yes.dev.designaspect.DataObjectProcessDesignAspect;
import com.vellelia.yes.dev.designaspect.FormDesignAspect;
import com.vellelia.yes.dev.formdesign2.cmd.ModifyXmlFileCmd;
import com.vellelia.yes.dev.formdesign2.ui.autogen.MetaViewDelegate;
import com.vellelia.yes.dev.formdesign2.ui.form.base.ISelectionObject;
import com.vellelia.yes.dev.formdesign2.ui.form.base.KeyAndCaptionProperty;
import com.vellelia.yes.dev.formdesign2.ui.form.base.SelectionCellRange;
import com.vellelia.yes.dev.formdesign2.ui.form.base.SelectionColumnRange;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.DesignGrid2;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.CheckKeyUtil;
import com.vellelia.yes.dev.formdesign2.util.DesignFormDataBindingUtil;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.plugin.AspectList;
import com.vellelia.yes.dev.resource.ResourceTree;
import com.vellelia.yes.dev.resource.ResourceTreeItem;
import com.vellelia.yes.dev.resource.action.AutoCreateEntryItemAction;
import com.vellelia.yes.dev.tools.DesignDiffUtil;
import com.vellelia.yes.dev.tools.TabPane4NewSelectionModel;
import com.vellelia.yes.dev.xml.XMLAspect;
import com.vellelia.yes.meta.persist.dom.form.MetaFormLoad;
import com.vellelia.yes.meta.persist.dom.form.MetaFormSave;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.form.MetaForm;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javafx.geometry.Side;
import javafx.scene.Node;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;

import org.w3c.dom.Document;

public class FormEditor2 extends TabPane implements ILiteForm, IPlugin {

	private IWorkspace	workspace = null;

	protected String project = null;
	protected String resource = null;
	protected String solutionPath = null;

	protected IMetaResolver resolver = null;

	protected FormUIAspect2 uiAspect = null;

	FormViewAspect viewAspect = null;

	/**
	 * Set by load, setMetaObject and loadByDocument; getCaption and save dereference it, so one of
	 * these must run first.
	 */
	MetaForm metaForm = null;

	private String formKey = null;

	/**
	 * Target of undo, redo, copy, paste, delete, getToolbar and getCmdQueue; starts as the UI
	 * aspect to match the first tab.
	 */
	private IAspect activeAspect = null;

	DataObjectAspect doAspect = null;

	DataObjectProcessDesignAspect doProcessAspect = null;
	private FormDesignAspect 		designAspect = null;
	private IPluginContainer editorContainer = null;
	/**
	 * Recorded in loadUIByMeta only when the form's embedded data object has primary type 0.
	 */
	private String dataObjectKey = null;
	protected AspectList aspectList  = null;

	protected XMLAspect xmlAspect = null;
	/**
	 * Clone of this form's cache entry, taken by recache and after save; cancleSaveProcess puts it
	 * back into the form list.
	 */
	protected CacheForm tempCacheForm = null;

	boolean load = true;

	@Override
	public String getProject() {
		return this.project;
	}

	public FormEditor2(IWorkspace workspace, String formKey) {
		this.load = false;
		// save casts the selection model back to TabPane4NewSelectionModel to read
		// getSelectedItem4New, so it must stay wrapped this way.
		this.setSelectionModel(new TabPane4NewSelectionModel(this,this.getSelectionModel()));
		this.workspace = workspace;
		this.formKey = formKey;

		this.uiAspect = new FormUIAspect2(workspace, this);
		setSide(Side.BOTTOM);
		
		// Tab order is relied on by index: index 0 (UI) in disposeToolPaneButtonDisable and index
		// 3 (process) in load and loadUIByMeta, so inserting a tab before these shifts both.
		Tab uiTab = new Tab(StringTable.getString("Form", "FormUI"));
		uiTab.setContent(uiAspect.toNode());
		uiTab.setClosable(false);
		EditorUiTabHandler uiTabHandler = new EditorUiTabHandler(this,workspace);
		uiTab.setOnSelectionChanged(uiTabHandler);
		this.getTabs().add(uiTab);

		viewAspect = new FormViewAspect(this);
		Tab viewTab = new Tab(StringTable.getString("Form", "FormView"));
		viewTab.setContent(viewAspect.toNode());
		viewTab.setClosable(false);
		viewTab.setOnSelectionChanged(new ViewTabSelectHandler(this));
		this.getTabs().add(viewTab);

		this.doAspect = new DataObjectAspect(this);
		Tab dataSourceTab = new Tab(StringTable.getString("Form","DataSource"));
		dataSourceTab.setContent(this.doAspect.toNode());
		dataSourceTab.setClosable(false);
		dataSourceTab.setOnSelectionChanged(new DoTabSelectHandler(this));
		this.getTabs().add(dataSourceTab);

		this.doProcessAspect = new DataObjectProcessDesignAspect(this, formKey);
		Tab processTab = new Tab(StringTable.getString("DataObject", "DataObjectProcess"));
		processTab.setContent(this.doProcessAspect.toNode());
		processTab.setClosable(false);
		processTab.setOnSelectionChanged(new ProcessAspectSwitchHandler(this));
		this.getTabs().add(processTab);

		// The data object aspect is linked to the process aspect here and to the design aspect
		// below, so both must be built before these setters run.
		this.doAspect.setDoProcessAspect(this.doProcessAspect);

		this.designAspect = new FormDesignAspect(this);
		Tab designTab = new Tab(StringTable.getString("Form", "FormCollectionProperty"));
		designTab.setContent(this.designAspect.toNode());
		designTab.setClosable(false);
		designTab.setOnSelectionChanged(new ProcessAspectChangeHandler(this));
		this.getTabs().add(designTab);

		this.doAspect.setFormDesignAspect(this.designAspect);

		this.xmlAspect = new XMLAspect(this);
		Tab xmlTab = new Tab(StringTable.getString("Common", "FileSource"));
		xmlTab.setContent(this.xmlAspect.toNode());
		xmlTab.setClosable(false);
		xmlTab.setOnSelectionChanged(new XmlTabSelectHandler(this));
		this.getTabs().add(xmlTab);

		this.activeAspect = this.uiAspect;

		// The aspect list answers isModified and performs mark and clearModify across all six
		// aspects together.
		this.aspectList = new AspectList(new IAspect[] { this.uiAspect, this.viewAspect, this.doAspect,
				this.doProcessAspect, this.designAspect, this.xmlAspect });
	}

	/**
	 * Each command routed through activeAspect follows the switch made here, and the workspace is
	 * then told this editor changed.
	 */
	final void changeAsepect(IAspect aspect) {
		this.activeAspect = aspect;
		this.workspace.fireEditorChanged(this);
	}

	@Override
	public void setProject(String project) {
		this.project = project;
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
		// A null argument is ignored and the previously held form is kept.
		if (metaObject != null) {
			this.metaForm = ((MetaForm) metaObject);
		}
	}

	@Override
	public String getResource() {
		return this.resource;
	}

	@Override
	public String getCaption() {
		return this.metaForm.getCaption();
	}

	public Node toComponent() {
		return this;
	}

	public boolean allowMultiInstance() {
		return false;
	}

	public CacheForm getTempCacheForm() {
		return tempCacheForm;
	}

	public void setTempCacheForm(CacheForm cacheForm) {
		this.tempCacheForm = cacheForm;
	}

	/**
	 * Fills the aspects in a fixed order: UI, data object, data object process (given the data
	 * object resolved by getMetaDataObject), then collection property.
	 */
	protected void loadUIByMeta(MetaForm form) throws Throwable {
		this.uiAspect.setMetaObject(form);
		this.uiAspect.load();

		MetaDataSource dataSource = form.getDataSource();
		if (dataSource != null) {
			MetaDataObject dataObject = dataSource.getDataObject();
			if ((dataObject != null) && (dataObject.getPrimaryType() == 0)) {
				this.dataObjectKey = dataObject.getKey();
			}

		}

		this.doAspect.setMetaObject(form);
		this.doAspect.load();
		// getMetaDataObject and getOIDFilter below both need the form to have a data source at
		// this point.
		dataSource = form.getDataSource();
		this.doProcessAspect.setMetaObject(this.getMetaDataObject(dataSource));
		this.doProcessAspect.setOIDFilter(dataSource.getOIDFilter());
		this.doProcessAspect.load();

		this.designAspect.setMetaObject(form);
		this.designAspect.load();

		// Form type 8 disables the process tab and any other type enables it, so reloading a
		// different form type through loadByDocument restores the tab.
		if (form.getFormType() == 8) {
			Tab processTab = getTabs().get(3);
			processTab.setDisable(true);
		} else {
			Tab processTab = getTabs().get(3);
			processTab.setDisable(false);
		}
	}

	@Override
	public void load() throws Throwable {
		// Switches the cache into diff mode when the project uses it and resets the data object
		// cache for this form key before parsing.
		Cache.getInstance().changeCache4UseDiff(isUseDiffCache());
		Cache.getInstance().resetFormDateObjectCache(getFormKey());
		uiAspect.setInitLoad(true);
		MetaFormLoad metaFormLoad = new MetaFormLoad(2);
		metaFormLoad.load(resolver, resource);
		this.metaForm = ((MetaForm) metaFormLoad.getRootMetaObject());
		// Only disables here; loadUIByMeta repeats the type check and also handles re-enabling.
		if (this.metaForm.getFormType() == 8) {
			Tab processTab = getTabs().get(3);
			processTab.setDisable(true);
		}
		// The loaded form is serialized back into the cache entry, refreshing tempCacheForm,
		// before any aspect is populated.
		this.recache(this.metaForm);
		loadUIByMeta(this.metaForm);
	}

	/**
	 * A non-empty reference key means the data object is fetched by key through
	 * DataObjectDesignerUtil; a null or empty key returns the object embedded in the data source.
	 */
	public MetaDataObject getMetaDataObject(MetaDataSource ds) throws Throwable {
		String keyName = ds.getRefObjectKey();
		if ((keyName == null) || (keyName.isEmpty())) {
			return ds.getDataObject();
		}
		return DataObjectDesignerUtil.getDataObject(keyName);
	}

	/**
	 * Replaces this form's cache entry with the temporary clone by removing the current entry by
	 * key and adding the clone.
	 */
	public void updateCacheFormByTemp() {
		Cache.getInstance().getFormList().remove(this.metaForm.getKey());
		Cache.getInstance().getFormList().add(tempCacheForm);
	}

	@Override
	public void save() throws Throwable {
		// Nothing is written when no aspect reports a modification.
		if (!this.isModified()) {
			return;
		}
		uiAspect.setEndSave(true);
		requestFocus();
		// True only when the content of the selected tab is the XML aspect object itself; the XML
		// aspect is then updated and saveToMeta runs, otherwise the XML aspect is loaded instead.
		boolean isHTML = ((TabPane4NewSelectionModel) getSelectionModel()).getSelectedItem4New().getContent() == xmlAspect;
		if (isHTML) {
			xmlAspect.update();
		}

		// A failed check only shows its message in a prompt; the save continues afterwards.
		String checkMessage = preSaveCheck();
		if ((checkMessage != null) && (!checkMessage.isEmpty())) {// 判定校验是否通过
			DialogUtil.showPromptDialog(checkMessage);
		}

		if (!isHTML) {
			xmlAspect.load();
		} else {
			saveToMeta();
		}

		// The XML aspect writes the file and returns a version number, which is stored back on the
		// meta form.
		int version = xmlAspect.saveXmlFile(resolver, this.metaForm.getTagName(), metaForm.getVersion());
		metaForm.setVersion(version);

		try {
			String caption = metaForm.getCaption();
			String key = metaForm.getKey();
			String viewKey = metaForm.getKey();
			boolean isSaveView = false;
			// For form type 1 a view is saved; when that succeeds, key and viewKey switch to the
			// form's view key and the caption is taken from the view's cache entry if one exists.
			if (metaForm.getFormType() == 1) {
				MetaViewDelegate view = new MetaViewDelegate(metaForm, this.resolver);

				if (view.saveView(solutionPath, uiAspect.getQueryKeys())) {
					isSaveView = true;
					viewKey = metaForm.getViewKey();
					key = metaForm.getViewKey();

					CacheForm cacheForm1 = Cache.getInstance().getFormList().getBy(viewKey);
					if (cacheForm1 != null) {
						caption = cacheForm1.getCaption();
					}

					// The new tree item is created under the parent of this resource's item, with
					// the same item type and the view's key, caption and resource.
					if (view.isCreateViewTreeItem()) {
						ResourceTree tree = DesignWorkspace.getActiveWorkspace().getLeftPane().getResourcePane()
								.getTree();
						ResourceTreeItem item = tree.findTreeItem((ResourceTreeItem) tree.getRoot(), this.resource);
						tree.createNewItem((ResourceTreeItem) item.getParent(), item.getType(), item.getType(),
								viewKey, caption,
								cacheForm1.getResource());
					}
				}

			}
			// Refreshes tempCacheForm from the cache as it stands after the save, so a later
			// cancel restores the saved state.
			CacheForm cacheForm2 = Cache.getInstance().getFormList().getBy(metaForm.getKey());
			if (cacheForm2 != null) {
				tempCacheForm = cacheForm2.clone();
			}
			// Entry items are created only for type 1 forms whose view was saved above.
			if ((metaForm.getFormType() == 1) && (isSaveView)) {
				AutoCreateEntryItemAction autoAction = new AutoCreateEntryItemAction(resolver, key, caption,
						viewKey, "", 0);
				autoAction.doAction();
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
		getEditorContainer().setModifiedFlag(this, false);

		this.postSaveProcess();
		aspectList.clearModify();
	}

	@Override
	public void undo() {
		// After undoing on the active aspect, the editor stays marked modified unless all three
		// command queues are at index -1, the UI aspect is unmodified and the aspect list reports
		// no change; for example, a data object queue left at index 0 keeps the flag set.
		DoCmd.undoCmd(this, activeAspect);
		int doCurrentIndex = doAspect.getCmdQueue().getCurrentIndex();
		int doProcessCurrentIndex = doProcessAspect.getCmdQueue().getCurrentIndex();
		int designaspectCurrentIndex = designAspect.getCmdQueue().getCurrentIndex();
		boolean uiAspectISchange = uiAspect.isModified();
		if (doCurrentIndex == -1 && doProcessCurrentIndex == -1
				&& !uiAspectISchange && designaspectCurrentIndex == -1 && !this.isModified()) {
			getEditorContainer().setModifiedFlag(this, false);
		} else {
			getEditorContainer().setModifiedFlag(this, true);
		}
	}

	@Override
	public void redo() {
		// Unlike undo, the modified flag is not recomputed here.
		DoCmd.redoCmd(this, activeAspect);
	}

	@Override
	public void cancel() {
	}

	@Override
	public Node getToolbar() {
		return this.activeAspect.getToolBar();
	}

	@Override
	public void setEditorContainer(IPluginContainer editorContainer) {
		this.editorContainer = editorContainer;
	}

	@Override
	public IPluginContainer getEditorContainer() {
		return this.editorContainer;
	}

	/**
	 * May return null; disposeUnAndReButtonDisable treats a null queue as nothing to undo or redo.
	 */
	public CmdQueue getCmdQueue() {
		return this.activeAspect.getCmdQueue();
	}

	@Override
	public boolean isModified() {
		return this.aspectList.isModified();
	}

	@Override
	public void copy() {
		this.activeAspect.copy();
	}

	@Override
	public void cut() {
	}

	@Override
	public void paste() {
		this.activeAspect.paste();
	}

	@Override
	public void delete() {
		this.activeAspect.delete();
	}

	@Override
	public String getFormKey() {
		return this.formKey;
	}

	@Override
	public Object getMetaObject() {
		return this.metaForm;
	}

	public void markCmdQueue() {
		this.aspectList.mark();
	}

	@Override
	public void unload() {

	}

	@Override
	public void fireCommand(Map<String, String> cmdMap) {
		// cmdMap must carry a "cmd" entry; an unrecognised value changes no binding, but the
		// selection components are still refreshed.
		String cmd = cmdMap.get("cmd");
		if (cmd.equalsIgnoreCase("updateTableKey")) {
			updateTableKey(cmdMap.get("oldValue"), cmdMap.get("newValue"));

		} else if (cmd.equalsIgnoreCase("updateColKey")) {
			// A column rename keeps the same table key on both the old and new sides of the
			// binding.
			String tableKey = cmdMap.get("tableKey");
			updateDataBinding(tableKey, cmdMap.get("oldValue"), tableKey, cmdMap.get("newValue"));
		} else if (cmd.equalsIgnoreCase("removeTable")) {
			deleteTable(cmdMap.get("tableKey"));
		} else if (cmd.equalsIgnoreCase("removeCol")) {
			deleteColumn(cmdMap.get("tableKey"), cmdMap.get("colKey"));
		}
		uiAspect.refreshSelectionComponents();
	}

	/**
	 * Each binding helper works on a new DesignFormDataBindingUtil built over the UI aspect's
	 * current form.
	 */
	public void deleteColumn(String tableKey, String colKey) {
		new DesignFormDataBindingUtil(uiAspect.getForm()).deleteBindingColumn(tableKey, colKey);
	}

	public void deleteTable(String tableKey) {
		new DesignFormDataBindingUtil(uiAspect.getForm()).deleteBindingTable(tableKey);
	}

	public void updateTableKey(String oldKey, String newKey) {
		new DesignFormDataBindingUtil(uiAspect.getForm()).updateBindingTable(oldKey, newKey);
	}

	public void updateDataBinding(String oldDataTableKey, String oldDataColumnKey, String dataTableKey,
			String dataColumnKey) {
		new DesignFormDataBindingUtil(uiAspect.getForm()).updateBinding(oldDataTableKey, oldDataColumnKey,
				dataTableKey, dataColumnKey);
	}

	/**
	 * 判断保存前校验是否通过
	 * 
	 * @return 校验不通过时的提示信息，通过时为 null
	 */
	public String preSaveCheck() {
		// Form checks run first, so their message is returned before the data object is checked at
		// all.
		String formMessage = CheckKeyUtil.CheckForm(uiAspect.getForm());
		if (formMessage != null && !formMessage.isEmpty()) {
			return formMessage;
		}
		String doObjectMessage = CheckKeyUtil.CheckDataObject(doAspect);
		if (doObjectMessage != null && !doObjectMessage.isEmpty()) {
			return doObjectMessage;
		}
		return null;
	}

	public void postSaveProcess() {
		this.doAspect.postSave();
	}

	public void dealToolbar() {
	}

	/**
	 * Aspects are written into the meta form before the data source is tidied; the collection
	 * property aspect is saved last, after the data source is settled.
	 */
	protected void saveToMeta() throws Exception {
		this.uiAspect.save();
		this.doAspect.save();
		this.viewAspect.save();
		this.doProcessAspect.save();
		MetaDataSource metaDataSource = this.metaForm.getDataSource();
		if ((metaDataSource != null)) {
			String refKey = metaDataSource.getRefObjectKey();
			// A data source with an empty reference key and no embedded data object is removed
			// from the form.
			if (refKey.isEmpty() && metaDataSource.getDataObject() == null) {
				this.metaForm.setDataSource(null);
			}
		}
		if (this.metaForm.getDataSource() != null) {
			// The OID filter edited in the process aspect is copied back onto the surviving data
			// source.
			this.metaForm.getDataSource().setOIDFilter(this.doProcessAspect.getOIDFilter());
		}
		this.designAspect.save();
	}

	@Override
	public void saveToDocument(Document doc, List<String> tempList) throws Exception {
		uiAspect.setEndSave(false);
		this.saveToMeta();
		MetaFormSave metaFormSave = new MetaFormSave(this.metaForm);
		metaFormSave.saveToDocument(doc);
		fillSelectKeys(tempList);
	}

	@Override
	public void loadByDocument(Document doc) throws Throwable {
		// Runs only when the XML text was edited: the cache entry is refreshed from doc, the form
		// is parsed again, a ModifyXmlFileCmd is applied to the UI aspect through DoCmd, and the
		// aspects are reloaded.
		if (xmlAspect.isModified()) {
			CacheForm cacheForm = Cache.getInstance().getFormList().getBy(formKey);
			CacheManager.updateCacheFormByXmlFile(resolver, doc, formKey, cacheForm.getProject(), resource,
					solutionPath);
			MetaFormLoad metaFormLoad = new MetaFormLoad(2);
			metaFormLoad.load(doc);
			metaForm = (MetaForm) metaFormLoad.getRootMetaObject();
			uiAspect.setInitLoad(false);
			ModifyXmlFileCmd cmd = new ModifyXmlFileCmd(uiAspect);
			DoCmd.doCmd(this, uiAspect, cmd);
			loadUIByMeta(metaForm);
		}
	}

	/**
	 * Finds the component behind the first selection: object type 0 is used as is, type 1 uses the
	 * focused grid cell, and type 3 uses the selected column or its owning component.
	 */
	protected void fillSelectKeys(List<String> selectKeys) {
		KeyAndCaptionProperty keyAndCaptionProperty = null;
		ISelectionObject selectionObj = this.uiAspect.getForm().getSelectionModel().getFirstSelectedComponent();
		if (selectionObj != null) {

			switch (selectionObj.getObjectType()) {
			case 0:
				keyAndCaptionProperty = (KeyAndCaptionProperty) selectionObj;
				break;

			case 1:
				SelectionCellRange cellSelectionRange = (SelectionCellRange) selectionObj;
				DesignGrid2 grid = (DesignGrid2) cellSelectionRange.getComponent();

				int focusRow = cellSelectionRange.getFocusRow();
				int focusColumn = cellSelectionRange.getFocusColumn();

				// A focus row or column below zero, for example row -1, falls back to the grid
				// itself, so the grid's key is collected.
				if ((focusRow >= 0) && (focusColumn >= 0)) {
					keyAndCaptionProperty = grid.getModel().getCell(focusRow, focusColumn);
				} else {
					keyAndCaptionProperty = grid;
				}

				break;

			case 3:
				SelectionColumnRange selectionColumnRange = (SelectionColumnRange) selectionObj;
				Object column = selectionColumnRange.getColumn();
				if (column == null) {
					keyAndCaptionProperty = selectionColumnRange.getComponent();
				} else {
					keyAndCaptionProperty = (KeyAndCaptionProperty) column;
				}

				break;

			default:
				break;
			}
		}

		// Blank or null keys are not added, and other object types add nothing.
		if ((keyAndCaptionProperty != null) && (!StringUtil.isBlankOrNull(keyAndCaptionProperty.getKey()))) {
			selectKeys.add(keyAndCaptionProperty.getKey());
		}
	}

	@Override
	public boolean disposeToolPaneButtonDisable() {
		// Undo and redo states come from the queue only while the UI tab (index 0) is selected;
		// every other tab disables both buttons, and the method always returns true.
		if (getTabs().get(0).isSelected()) {
			disposeUnAndReButtonDisable();
		} else {
			workspace.getToolPane().getUndoButton().setDisable(true);
			workspace.getToolPane().getRedoButton().setDisable(true);
		}
		return true;
	}

	@Override
	public void cancleSaveProcess() {
		updateCacheFormByTemp();
	}

	public void disposeUnAndReButtonDisable() {
		CmdQueue queue = getCmdQueue();
		if (queue == null) {
			workspace.getToolPane().getUndoButton().setDisable(true);
			workspace.getToolPane().getRedoButton().setDisable(true);
		} else {
			int cmdCount = queue.getCmdCount();
			int currentIndex = queue.getCurrentIndex();
			// Index -1 with commands queued allows only redo, an index at the last command allows
			// only undo, and an earlier index allows both; with 3 commands at index 1 both are
			// enabled, while 0 commands at index -1 matches no branch and leaves the buttons as
			// they were.
			if (currentIndex == -1 && cmdCount > 0) {
				workspace.getToolPane().getUndoButton().setDisable(true);
				workspace.getToolPane().getRedoButton().setDisable(false);
			} else if (currentIndex != -1 && cmdCount == currentIndex + 1) {
				workspace.getToolPane().getUndoButton().setDisable(false);
				workspace.getToolPane().getRedoButton().setDisable(true);
			} else if (currentIndex + 1 < cmdCount) {
				workspace.getToolPane().getUndoButton().setDisable(false);
				workspace.getToolPane().getRedoButton().setDisable(false);
			}
		}
	}

	public ArrayList<String> getKeys() {
		return this.uiAspect.getKeys();
	}

	@Override
	public void setDiffEdit(boolean diffEdit) {
		this.uiAspect.setDiffEdit(diffEdit);
	}

	@Override
	public boolean isDiffEdit() {
		// Always false, whatever setDiffEdit forwarded to the UI aspect.
		return false;
	}

	@Override
	public void setSolutionPath(String solutionPath) {
		this.solutionPath = solutionPath;
	}

	@Override
	public String getSolutionPath() {
		return solutionPath;
	}

	@Override
	public boolean isUseDiffCache() {
		// Depends on solutionPath and project having been set before load calls it.
		return DesignDiffUtil.isDiffProject(solutionPath,project);
	}

	/**
	 * Serializes the form into a new DOM and updates the cache entry from it; when no cache entry
	 * exists for the form key, neither the cache nor tempCacheForm changes.
	 */
	protected void recache(MetaForm metaForm) throws Throwable {
		Document meta = DomHelper.createDocument();
		MetaFormSave save = new MetaFormSave(metaForm);
		save.saveToDocument(meta);
		CacheForm cacheForm = Cache.getInstance().getFormList().getBy(getFormKey());
		if (cacheForm != null) {
			CacheManager.updateCacheFormByXmlFile(resolver, meta, getFormKey(), cacheForm.getProject(), getResource(),
					solutionPath);
			tempCacheForm = cacheForm.clone();
		}
	}

}
