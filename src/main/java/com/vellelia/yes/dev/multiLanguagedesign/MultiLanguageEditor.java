/*
 * Plugin editor for one i18n string-table XML resource. The project, resolver, resource and
 * solution path must be set before load, because load uses them. load picks an aspect from the
 * project and the resource's folder, reads the resource into a string map, hands the map to the
 * aspect and loads it. save makes the aspect write its selected section back into that same map,
 * serialises the map to XML and writes it to the resource. Most other plugin operations do
 * nothing.
 */
package com.vellelia.yes.dev.multiLanguagedesign;

import com.vellelia.yes.design.basis.cmd.CmdQueue;
import com.vellelia.yes.design.basis.plugin.IAspect;
import com.vellelia.yes.design.basis.plugin.IPlugin;
import com.vellelia.yes.design.basis.plugin.IPluginContainer;
import com.vellelia.yes.dev.IWorkspace;
import com.vellelia.yes.dev.multiLanguagedesign.tool.I18nFolds;
import com.vellelia.yes.i18n.IStringMap;
import com.vellelia.yes.i18n.XmlStringMapImpl;
import com.vellelia.yes.meta.persist.dom.strings.MetaStringTableReader;
import com.vellelia.yes.meta.persist.dom.strings.MetaStringTableSave;
import com.vellelia.yigo.meta.base.IMetaResolver;

import java.io.File;
import java.util.List;
import java.util.Map;

import javafx.scene.Node;
import javafx.scene.layout.StackPane;

import org.w3c.dom.Document;

public class MultiLanguageEditor extends StackPane implements IPlugin {

	/**
	 * File name without ".xml"; getCaption appends it, and load expects the resource path to end
	 * with it.
	 */
	private String key = null;
	
	private CmdQueue cmdQueue = null;
	
	private IPluginContainer editorContainer = null;
	
	private String project = null;
	
	private String solutionPath = null;
	
	private IMetaResolver resolver = null;
	
	private String resource = null;
	
	private IAspect aspect = null;
	
	/**
	 * Second-to-last "-"-separated part of key, for example "Order" from "a-Order-b".
	 * FormMultiLanguageAspect uses it to find the cached form. A key with no "-" makes load throw
	 * ArrayIndexOutOfBoundsException.
	 */
	private String objectKey = null;
	
	/**
	 * Map shared with the aspect. The aspect changes it in place, and save serialises it.
	 */
	private IStringMap meta = null;
	
	public MultiLanguageEditor(IWorkspace iWorkspace, String key) {
		super();
		this.key = key;
		cmdQueue = new CmdQueue();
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
	public void setResourceResolver(IMetaResolver resolver) {
		this.resolver = resolver;
	}

	@Override
	public void setResource(String resource) {
		this.resource = resource;
	}
	
	@Override
	public void setMetaObject(Object object) {
	}

	@Override
	public String getResource() {
		return resource;
	}

	@Override
	public String getCaption() {
		return (key + ".xml");
	}

	public Node toComponent() {
		return null;
	}

	public boolean allowMultiInstance() {
		return false;
	}

	@Override
	public void load() throws Throwable {
		// Without a project, the resource is treated as solution-level.
		if(this.project == null || this.project.isEmpty()) {
			aspect = new SolutionMultiLanguageAspect(this);
		}
		else {
			String[] objectKeys = key.split("-");
			objectKey = objectKeys[objectKeys.length - 2];
			String i18nPath = this.solutionPath + File.separator + this.project + File.separator + "i18n";
			// For example, solution "/s", project "p" and resource "/s/p/i18n/Form/x-Order-y.xml"
			// (separator "/"): removing "/s/p/i18n/" and then "/x-Order-y.xml" leaves "Form". That
			// name is compared ignoring case with the I18nFolds names, and any other folder falls
			// through to CommonMultiLanguageAspect.
			String foldName = resource.replace(i18nPath + File.separator, "").replace(File.separator + key + ".xml", "");
			if(foldName.equalsIgnoreCase(I18nFolds.BPM.name())) {
				aspect = new BPMMultiLanguageAspect(this);
			}
			else if(foldName.equalsIgnoreCase(I18nFolds.DataObject.name())) {
				aspect = new DataObjectMultiLanguageAspect(this);
			}
			else if(foldName.equalsIgnoreCase(I18nFolds.Form.name())) {
				aspect = new FormMultiLanguageAspect(this);
			}
			else {
				aspect = new CommonMultiLanguageAspect(this);
			}
		}
		
		this.getChildren().add(aspect.toNode());
		// setMetaObject has to come before aspect.load, because aspect loading reads the string
		// table.
		meta = MetaStringTableReader.load(this.resolver.read(resource, -1));
		aspect.setMetaObject(meta);
		aspect.load();
	}

	@Override
	public void save() throws Throwable {
		// Moves focus to this pane, so a field inside the aspect, such as the solution caption
		// field, loses focus and its focus listener runs before the aspect saves.
		requestFocus();
		if(this.project == null || this.project.isEmpty()) {
			((SolutionMultiLanguageAspect)aspect).save();
		}
		else {
			// Dispatches on the aspect's runtime type, matching the choice made in load.
			if(aspect instanceof BPMMultiLanguageAspect) {
				((BPMMultiLanguageAspect)aspect).save();
			}
			else if(aspect instanceof DataObjectMultiLanguageAspect) {
				((DataObjectMultiLanguageAspect)aspect).save();
			}
			else if(aspect instanceof FormMultiLanguageAspect) {
				((FormMultiLanguageAspect)aspect).save();
			}
			else {
				((CommonMultiLanguageAspect)aspect).save();
			}
		}
		// Assumes the reader returned an XmlStringMapImpl, the same type the aspects cast to.
		Document doc = ((XmlStringMapImpl) meta).save();
		MetaStringTableSave.save(doc, resource);
		// The modified flag is cleared only after the file has been written; an exception above
		// leaves it unchanged.
		this.getEditorContainer().setModifiedFlag(this, false);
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

	public void dealToolbar() {
	}

	@Override
	public void setEditorContainer(IPluginContainer container) {
		this.editorContainer = container;
	}

	@Override
	public IPluginContainer getEditorContainer() {
		return editorContainer;
	}

	public CmdQueue getCmdQueue() {
		return cmdQueue;
	}

	@Override
	public boolean isModified() {
		return false;
	}

	public void markCmdQueue() {
	}

	@Override
	public void unload() {
	}

	@Override
	public void fireCommand(Map<String, String> params) {
	}

	public String preSaveCheck() {
		return null;
	}

	public void postSaveProcess() {
	}

	@Override
	public void saveToDocument(Document doc, List<String> list) throws Throwable {
	}

	@Override
	public void loadByDocument(Document doc) throws Throwable {
	}

	@Override
	public boolean disposeToolPaneButtonDisable() {
		return false;
	}

	@Override
	public void cancleSaveProcess() {
	}

	public void disposeUnAndReButtonDisable() {
	}

	public IAspect getAspect() {
		return aspect;
	}

	public IMetaResolver getResolver() {
		return resolver;
	}
	
	public String getObjectKey() {
		return objectKey;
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

	@Override
	public boolean isUseDiffCache() {
		return false;
	}


}
