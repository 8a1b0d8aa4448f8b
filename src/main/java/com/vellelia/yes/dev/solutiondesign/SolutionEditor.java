/*
 * Hosts a solution's design view as a plugin editor. It is a TabPane with tabs at the bottom and
 * one non-closable design tab showing a SolutionDesignAspect. load reads the MetaSolution through
 * the resolver and hands it to the aspect. save first checks that related editor tabs can be
 * closed, then has the aspect save, writes the solution back, reloads the resource tree and clears
 * the modified flag. Modified state comes from an AspectList built around the design aspect, and
 * most editing commands, such as undo, copy and paste, do nothing here.
 */
package com.vellelia.yes.dev.solutiondesign;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.design.basis.cmd.CmdQueue;
import com.vellelia.yes.design.basis.plugin.IAspect;
import com.vellelia.yes.design.basis.plugin.IPlugin;
import com.vellelia.yes.design.basis.plugin.IPluginContainer;
import com.vellelia.yes.dev.DesignWorkspace;
import com.vellelia.yes.dev.IWorkspace;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.plugin.AspectList;
import com.vellelia.yes.meta.persist.dom.solution.MetaSolutionLoad;
import com.vellelia.yes.meta.persist.dom.solution.MetaSolutionSave;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.solution.MetaSolution;

import java.io.File;
import java.util.List;
import java.util.Map;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.geometry.Side;
import javafx.scene.Node;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;

import org.w3c.dom.Document;

public class SolutionEditor extends TabPane implements IPlugin
{
    private IWorkspace workspace;
    private IMetaResolver resolver;
    private String resource;
    private String project;
    private String solutionPath;
    private MetaSolution solution;
    private SolutionDesignAspect designAspect;
    private IAspect activeAspect;
    private AspectList aspectList;
    private CmdQueue cmdQueue;
    private IPluginContainer editorContainer;
    
    /**
     * Every field starts null before workspace, a new CmdQueue and the design aspect are set. The
     * aspect is built with this editor before its node fills the design tab, and aspectList wraps
     * the same aspect, so isModified and markCmdQueue follow it.
     */
    public SolutionEditor(IWorkspace workspace) {
        this.workspace = null;
        this.resolver = null;
        this.resource = null;
        this.project = null;
        this.solutionPath = null;
        this.solution = null;
        this.designAspect = null;
        this.activeAspect = null;
        this.aspectList = null;
        this.cmdQueue = null;
        this.editorContainer = null;
        this.workspace = workspace;
        this.cmdQueue = new CmdQueue();
        this.designAspect = new SolutionDesignAspect(this);
        this.setSide(Side.BOTTOM);
        final Tab designTab;
        (designTab = new Tab(StringTable.getString("Entry", "DesignPane"))).setContent(this.designAspect.toNode());
        designTab.setClosable(false);
        this.activeAspect = this.designAspect;
        this.getTabs().add(designTab);
        this.activeAspect = this.designAspect;
        this.aspectList = new AspectList(this.designAspect);
    }
    
    @Override
    public void setProject(final String project) {
        this.project = project;
    }
    
    @Override
    public String getProject() {
        return this.project;
    }
    
    @Override
    public void setResourceResolver(final IMetaResolver resolver) {
        this.resolver = resolver;
    }
    
    @Override
    public void setResource(final String resource) {
        this.resource = resource;
    }
    
    @Override
    public void setMetaObject(final Object o) {
        // The argument must be a MetaSolution or the cast throws ClassCastException; load later
        // replaces this value.
        this.solution = (MetaSolution)o;
    }
    
    public AbstractMetaObject getMetaObject() {
        return this.solution;
    }
    
    @Override
    public String getResource() {
        return this.resource;
    }
    
    @Override
    public String getCaption() {
        // Needs solution set by setMetaObject or load first; while it is null this call throws.
        return this.solution.getCaption();
    }
    
    public Node toComponent() {
        return null;
    }
    
    public boolean allowMultiInstance() {
        return false;
    }
    
    @Override
    public void load() throws Throwable {
        // The aspect is given the freshly read solution before its own load runs.
        final MetaSolutionLoad loader = new MetaSolutionLoad(2);
        loader.load(this.resolver, this.resource);
        this.solution = (MetaSolution)loader.getRootMetaObject();
        this.designAspect.setMetaObject(this.solution);
        this.designAspect.load();
    }
    
    @Override
    public void save() throws Throwable {
        final DesignWorkspace work = DesignWorkspace.getActiveWorkspace();
        final ObservableList<Tab> tabs = work.getEditorContainer().getTabs();
        final ObservableList<Tab> relTabs = FXCollections.observableArrayList();
        // index is the position of the last File.separator in resource, 5 for 'x\sol\Solution.xml'
        // on Windows, and StringUtil.left cuts resource at that index to form metaKey.
        final int index = this.resource.lastIndexOf(File.separator);
        final String metaKey = StringUtil.left(this.resource, index);
        // Collects every open editor tab except this editor's own whose id contains metaKey.
        for (final Tab tab : tabs) {
            final Tab ltab = tab;
            if (ltab.getContent() != this && ltab.getId().contains(metaKey)) {
                relTabs.add(ltab);
            }
        }
        // When closable refuses those tabs, save returns early: nothing is written and the
        // modified flag stays set.
        if (!work.getEditorContainer().closable(relTabs)) {
            return;
        }
        // The aspect saves before the solution is written. If either step throws, the exception
        // leaves this method before the tree reload and before the modified flag is cleared.
        this.designAspect.save();
        final MetaSolutionSave saveDesignVisitor = new MetaSolutionSave(this.solution);
        saveDesignVisitor.save(this.resolver, this.resource);
        // Reloads the resource tree under metaKey so it shows the saved file, then clears this
        // editor's modified flag through the container set by setEditorContainer.
        work.getLeftPane().getResourcePane().getTree().reload(metaKey);
        this.getEditorContainer().setModifiedFlag(this, false);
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
    public void setEditorContainer(final IPluginContainer container) {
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
        // Modified state comes only from aspectList, not from cmdQueue.
        return this.aspectList.isModified();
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
        // Marks the aspect list; cmdQueue itself is left untouched.
        this.aspectList.mark();
    }
    
    @Override
    public void unload() {
    }
    
    @Override
    public void fireCommand(final Map<String, String> parameters) {
    }
    
    public String preSaveCheck() {
        return null;
    }
    
    public void postSaveProcess() {
    }
    
    public void dealToolbar() {
    }
    
    @Override
    public void saveToDocument(final Document doc, final List<String> caches) throws Throwable {
    }
    
    @Override
    public void loadByDocument(final Document doc) throws Throwable {
    }
    
    @Override
    public boolean disposeToolPaneButtonDisable() {
        // undo and redo are empty in this editor, so both tool pane buttons are disabled before
        // returning false.
        this.workspace.getToolPane().getUndoButton().setDisable(true);
        this.workspace.getToolPane().getRedoButton().setDisable(true);
        return false;
    }
    
    @Override
    public void cancleSaveProcess() {
    }
    
    public void disposeUnAndReButtonDisable() {
    }
    
    @Override
    public void setDiffEdit(final boolean diff) {
    }
    
    @Override
    public boolean isDiffEdit() {
        return false;
    }
    
    @Override
    public void setSolutionPath(final String path) {
        this.solutionPath = path;
    }
    
    @Override
    public String getSolutionPath() {
        return this.solutionPath;
    }
    
    @Override
    public boolean isUseDiffCache() {
        return false;
    }
}
