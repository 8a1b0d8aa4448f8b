/*
 * Edits one data object definition in three fixed bottom tabs: a designer aspect, a process design
 * aspect and an XML source view. The host supplies the resolver, resource, project and solution
 * path, then calls load, which parses the resource into a MetaDataObject and passes that same
 * object to both design aspects. On save, the XML aspect is updated first if its tab is selected;
 * otherwise it is reloaded after the design aspects save. The XML is then written to file and the
 * returned version is stored back. Modified state, marks and clearing go through one AspectList
 * over all three aspects, while undo and redo use the designer aspect's command queue.
 */
package com.vellelia.yes.dev.dataobject;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cmd.CmdQueue;
import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.design.basis.plugin.IPlugin;
import com.vellelia.yes.design.basis.plugin.IPluginContainer;
import com.vellelia.yes.dev.IWorkspace;
import com.vellelia.yes.dev.cache.CacheManager;
import com.vellelia.yes.dev.designaspect.DataObjectProcessDesignAspect;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.CheckKeyUtil;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.plugin.AspectList;
import com.vellelia.yes.dev.tools.DesignDiffUtil;
import com.vellelia.yes.dev.tools.TabPane4NewSelectionModel;
import com.vellelia.yes.dev.xml.XMLAspect;
import com.vellelia.yes.fxapp.ui.dialog.Utils;
import com.vellelia.yes.meta.persist.dom.dataobject.MetaDataObjectLoad;
import com.vellelia.yes.meta.persist.dom.dataobject.MetaDataObjectSave;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.solution.MetaProject;

import java.util.List;
import java.util.Map;

import javafx.geometry.Side;
import javafx.scene.Node;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;

import org.w3c.dom.Document;

public class DataObjectEditor extends TabPane implements IPlugin {
    private IWorkspace workspace = null;

    private String dataObjectKey = null;

    protected MetaDataObject dataObject = null;

    protected IMetaResolver resolver = null;

    protected String resource = null;

    protected String project = null;

    protected String solutionPath = null;

    protected DataObjectAspect aspect = null;

    protected DataObjectProcessDesignAspect processAspect = null;

    protected AspectList aspectList = null;

    protected XMLAspect xmlAspect = null;

    private IPluginContainer editorContainer = null;

    public DataObjectEditor(IWorkspace workspace, String dataObjectKey) {
        this.workspace = workspace;
        // save() casts getSelectionModel() back to TabPane4NewSelectionModel to call
        // getSelectedItem4New, so this wrapper must stay installed or that cast throws
        // ClassCastException.
        setSelectionModel(new TabPane4NewSelectionModel(this, getSelectionModel()));
        this.setSide(Side.BOTTOM);
        this.setDisabled(false);
        this.setDisable(false);

        this.dataObjectKey = dataObjectKey;

        aspect = new DataObjectAspect(this);
        Tab baseTab = new Tab(StringTable.getString("DataObject", "DataObject"));
        baseTab.setContent(aspect);
        baseTab.setClosable(false);
        getTabs().add(baseTab);

        processAspect = new DataObjectProcessDesignAspect(this, dataObjectKey);
        Tab processTab = new Tab(StringTable.getString("DataObject", "DataObjectProcess"));
        processTab.setContent(processAspect.toNode());
        processTab.setClosable(false);
        getTabs().add(processTab);
        // Gives the designer aspect a reference to the process aspect, so both are created before
        // either is loaded.
        aspect.setDoProcessAspect(processAspect);

        this.xmlAspect = new XMLAspect(this);
        Tab formXMLTab = new Tab(StringTable.getString("Common", "FileSource"));
        formXMLTab.setContent(xmlAspect.toNode());
        formXMLTab.setClosable(false);
        formXMLTab.setOnSelectionChanged(new XmlTabSelectionHandler(this));
        getTabs().add(formXMLTab);
        // isModified, markCmdQueue and the clearModify call at the end of save all delegate to
        // this list of the three aspects.
        aspectList = new AspectList(aspect, processAspect, xmlAspect);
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
        dataObject = (MetaDataObject) metaObject;
    }

    @Override
    public String getResource() {
        return resource;
    }

    /**
     * Falls back to the key when the caption is null or empty, so a data object with no caption
     * still gets a tab title; dataObject must already be set by setMetaObject or load, or this
     * throws NullPointerException.
     */
    @Override
    public String getCaption() {
        String caption = dataObject.getCaption();
        if (caption == null || caption.isEmpty()) {
            caption = dataObject.getKey();
        }
        return caption;
    }

    public Node toComponent() {
        return this;
    }

    public boolean allowMultiInstance() {
        return false;
    }

    @Override
    public void load() throws Throwable {
        // Switches off diff-cache use before parsing, then replaces dataObject with the freshly
        // loaded root. The process aspect's OID filter is removed before it receives the new
        // object.
        Cache.getInstance().changeCache4UseDiff(false);
        MetaDataObjectLoad load = new MetaDataObjectLoad(2);
        load.load(resolver, resource);
        dataObject = (MetaDataObject) load.getRootMetaObject();

        aspect.setMetaObject(dataObject);
        aspect.load();
        processAspect.removeOIDFilter();
        processAspect.setMetaObject(dataObject);
        processAspect.load();
    }

    @Override
    public void save() throws Throwable {
        // An unchanged editor returns here, so no file is written and the stored version stays as
        // it was.
        if (!isModified()) {
            return;
        }
        // Compares the content of the tab the wrapped selection model reports as selected with
        // xmlAspect by identity. The result decides whether the XML aspect is updated before the
        // aspects save or reloaded after them.
        boolean reloadXML = ((TabPane4NewSelectionModel) this.getSelectionModel()).getSelectedItem4New()
                .getContent() == this.xmlAspect;
        if (reloadXML) {
            this.xmlAspect.update();
        }
        String errorMessage = preSaveCheck();
        // The check message is only shown in a modal dialog; once it is closed, saving continues
        // with the same data.
        if (errorMessage != null && !errorMessage.isEmpty()) {
            Dialog<?> dialog = new Dialog<>();
            dialog.setTitle(StringTable.getString("General", "Prompt"));
            dialog.initOwner(Utils.getWindow(this));
            dialog.getDialogPane().getButtonTypes().add(ButtonType.OK);
            dialog.getDialogPane().setContentText(errorMessage);
            dialog.showAndWait();
        }
        aspect.save();
        processAspect.save();
        // When the source tab was not active, the XML view is rebuilt after the aspects save, so
        // the file written below reflects designer edits.
        if (!reloadXML)
            this.xmlAspect.load();
        // The version returned by saveXmlFile is stored on the data object, so the next save
        // passes the updated version.
        int version = this.xmlAspect.saveXmlFile(resolver, dataObject.getTagName(), dataObject.getVersion());
        this.dataObject.setVersion(version);

        // The modified flags are cleared only after the file write returns; an exception earlier
        // in save leaves both the container flag and the aspects' state set.
        this.getEditorContainer().setModifiedFlag(this, false);
        aspectList.clearModify();
    }

    @Override
    public void undo() {
        // Undo and redo act only on the designer aspect's command queue, passing this editor along
        // with it.
        DoCmd.undoCmd(this, this.aspect);
    }

    @Override
    public void redo() {
        DoCmd.redoCmd(this, this.aspect);
    }

    @Override
    public void cancel() {
    }

    @Override
    public Node getToolbar() {
        return aspect.getToolBar();
    }

    @Override
    public void setEditorContainer(IPluginContainer editorContainer) {
        this.editorContainer = editorContainer;
    }

    public CmdQueue getCmdQueue() {
        return this.aspect.getCmdQueue();
    }

    @Override
    public IPluginContainer getEditorContainer() {
        return editorContainer;
    }

    @Override
    public boolean isModified() {
        return aspectList.isModified();
    }

    @Override
    public void setProject(String project) {
        this.project = project;
    }

    @Override
    public String getProject() {
        return project;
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

    public void markCmdQueue() {
        aspectList.mark();
    }

    @Override
    public void unload() {
        try {
            // Refreshes the cached data object for this key from its XML file; any exception is
            // printed and swallowed, so unload never propagates a cache failure.
            CacheManager.updateCacheDataObjectByXmlFile(resolver, dataObject.getKey(), solutionPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void fireCommand(Map<String, String> properties) {
    }

    public String preSaveCheck() {
        return CheckKeyUtil.CheckDataObject(aspect);
    }

    public void postSaveProcess() {
    }

    public void dealToolbar() {

    }

    @Override
    public void saveToDocument(Document document, List<String> selctedElements) throws Throwable {
        // Both aspects save into dataObject first, so the document receives their current edits.
        aspect.save();
        processAspect.save();
        MetaDataObjectSave save = new MetaDataObjectSave(this.dataObject);
        save.saveToDocument(document);
    }

    @Override
    public void loadByDocument(Document document) throws Throwable {
        // Only reparses when the XML aspect reports changes. The cache is refreshed from the
        // document first, and that step is skipped while no data object has been loaded. Unlike
        // load, the OID filter is not removed here.
        if (xmlAspect.isModified()) {
            if (this.dataObject != null) {
                CacheManager.updateCacheDataObjectByXmlFile(this.resolver, document, dataObjectKey, resource,
                        (MetaProject) dataObject.getProject(), solutionPath);
            }
            MetaDataObjectLoad load = new MetaDataObjectLoad(2);
            load.load(document);
            dataObject = (MetaDataObject) load.getRootMetaObject();
            aspect.setMetaObject(dataObject);
            aspect.load();
            processAspect.setMetaObject(dataObject);
            processAspect.load();
        }
    }

    @Override
    public boolean disposeToolPaneButtonDisable() {
        // Disables the workspace's undo and redo buttons regardless of the command queue state,
        // then returns false.
        workspace.getToolPane().getUndoButton().setDisable(true);
        workspace.getToolPane().getRedoButton().setDisable(true);
        return false;
    }

    @Override
    public void cancleSaveProcess() {
    }

    public void disposeUnAndReButtonDisable() {
    }

    @Override
    public void setDiffEdit(boolean diffEdit) {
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
        return solutionPath;
    }

    public String getDataObjectKey() {
        return dataObjectKey;
    }

    @Override
    public boolean isUseDiffCache() {
        // Whether the diff cache is used depends only on the solution path and project set by the
        // host.
        return DesignDiffUtil.isDiffProject(solutionPath, project);
    }
}
