/*
 * Edits the rights-definition file as a plugin shown in one non-closable tab with its tabs at the
 * bottom. load reads the MetaRightsDefinition through the resolver and fills a checkbox and two
 * text areas from it. save rebuilds the form and dictionary collections from that text and writes
 * the definition back to the resource. Every edit of the three fields runs changed, which marks
 * the editor modified and tells the editor container, while the loading flag keeps load's own
 * writes from counting. Clipboard, undo and redo commands are empty here.
 */
package com.vellelia.yes.dev.norights;

import com.vellelia.yes.design.basis.cmd.CmdQueue;
import com.vellelia.yes.design.basis.plugin.IPlugin;
import com.vellelia.yes.design.basis.plugin.IPluginContainer;
import com.vellelia.yes.dev.IWorkspace;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.meta.persist.dom.rights.MetaRightsDefinitionLoad;
import com.vellelia.yes.meta.persist.dom.rights.MetaRightsDefinitionSave;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.rights.MetaDictDefinition;
import com.vellelia.yigo.meta.rights.MetaDictRightsCollection;
import com.vellelia.yigo.meta.rights.MetaFormDefinition;
import com.vellelia.yigo.meta.rights.MetaFormRightsCollection;
import com.vellelia.yigo.meta.rights.MetaRightsDefinition;

import java.io.File;
import java.util.List;
import java.util.Map;

import javafx.geometry.Insets;
import javafx.geometry.Side;
import javafx.scene.Node;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.control.TextArea;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Priority;

import org.w3c.dom.Document;

/**
 * The editor of the solution's rights definition (NoRights.xml): whether every right is granted,
 * and the forms and dictionaries whose rights are not checked, one key a line.
 */
public class RightsDefinitionEditor extends TabPane implements IPlugin {
	private IWorkspace workspace = null;
	private IMetaResolver resolver = null;
	private MetaRightsDefinition metaRights = null;

	private String resource = null;
	private String project = null;
	private String solutionPath = null;

	private CmdQueue cmdQueue = null;
	private IPluginContainer editorContainer = null;

	/**
	 * Shows isAllRights of the definition; formKeys holds form keys and dictKeys dictionary item
	 * keys, one per line.
	 */
	private CheckBox allRights = new CheckBox(StringTable.getString("Rights", "AllRights"));
	private TextArea formKeys = new TextArea();
	private TextArea dictKeys = new TextArea();

	/** Set while the fields are filled from the file, so that filling them is no edit. */
	private boolean loading = false;

	/**
	 * Set by changed and cleared at the end of load and save; isModified reports it.
	 */
	private boolean modified = false;

	public RightsDefinitionEditor(IWorkspace workspace) {
		this.workspace = workspace;
		this.cmdQueue = new CmdQueue();
		setSide(Side.BOTTOM);

		GridPane pane = new GridPane();
		pane.setPadding(new Insets(5));
		pane.setHgap(5);
		pane.setVgap(5);
		// The checkbox spans both columns of row 0, the labels sit on row 1 and the two text areas
		// on row 2.
		pane.add(allRights, 0, 0, 2, 1);
		pane.add(new Label(StringTable.getString("Rights", "FormRights")), 0, 1);
		pane.add(new Label(StringTable.getString("Rights", "DictRights")), 1, 1);
		pane.add(formKeys, 0, 2);
		pane.add(dictKeys, 1, 2);
		// Both text areas grow in both directions, so the rest of the pane goes to them.
		GridPane.setHgrow(formKeys, Priority.ALWAYS);
		GridPane.setHgrow(dictKeys, Priority.ALWAYS);
		GridPane.setVgrow(formKeys, Priority.ALWAYS);
		GridPane.setVgrow(dictKeys, Priority.ALWAYS);

		// These listeners also fire on load's own setSelected and setText calls, and those calls
		// are dropped in changed through the loading flag.
		allRights.selectedProperty().addListener((o, oldValue, newValue) -> changed());
		formKeys.textProperty().addListener((o, oldValue, newValue) -> changed());
		dictKeys.textProperty().addListener((o, oldValue, newValue) -> changed());

		Tab tab = new Tab(StringTable.getString("Entry", "DesignPane"));
		tab.setContent(pane);
		tab.setClosable(false);
		getTabs().add(tab);
	}

	private void changed() {
		if (loading) {
			return;
		}
		modified = true;
		// The container may not be set yet, and in that case only the local flag changes.
		if (editorContainer != null) {
			editorContainer.setModifiedFlag(this, true);
		}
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
	public void setSolutionPath(String solutionPath) {
		this.solutionPath = solutionPath;
	}

	@Override
	public String getSolutionPath() {
		return solutionPath;
	}

	@Override
	public void setDiffEdit(boolean diffEdit) {
	}

	@Override
	public boolean isUseDiffCache() {
		return false;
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
		// load keeps this object when the resource file does not exist.
		this.metaRights = (MetaRightsDefinition) metaObject;
	}

	@Override
	public String getResource() {
		return this.resource;
	}

	@Override
	public String getCaption() {
		return MetaRightsDefinition.TAG_NAME;
	}

	@Override
	public Node toComponent() {
		return this;
	}

	@Override
	public boolean allowMultiInstance() {
		return false;
	}

	/**
	 * Reads the file; a file that does not exist yet gives an empty definition, written on save.
	 */
	@Override
	public void load() throws Throwable {
		// The existence check treats the resource as a local file path, while the read itself goes
		// through the resolver.
		if (new File(resource).exists()) {
			MetaRightsDefinitionLoad load = new MetaRightsDefinitionLoad(2);
			load.load(resolver, resource);
			this.metaRights = (MetaRightsDefinition) load.getRootMetaObject();
		}
		// Still null when neither the file nor setMetaObject gave a definition.
		if (this.metaRights == null) {
			this.metaRights = new MetaRightsDefinition();
		}
		// The finally block clears the flag even if a setter throws, so later edits count again.
		loading = true;
		try {
			allRights.setSelected(metaRights.isAllRights());
			StringBuilder forms = new StringBuilder();
			// A null collection gives an empty text area.
			if (metaRights.getFormRightsCollection() != null) {
				for (MetaFormDefinition form : metaRights.getFormRightsCollection()) {
					// Each key ends with a newline, so the keys F1 and F2 give "F1\nF2\n".
					forms.append(form.getFormKey()).append('\n');
				}
			}
			formKeys.setText(forms.toString());
			StringBuilder dicts = new StringBuilder();
			if (metaRights.getDictRightsCollection() != null) {
				for (MetaDictDefinition dict : metaRights.getDictRightsCollection()) {
					dicts.append(dict.getItemKey()).append('\n');
				}
			}
			dictKeys.setText(dicts.toString());
		} finally {
			loading = false;
		}
		// Clears any edit flag left from before the reload.
		modified = false;
	}

	@Override
	public void save() throws Throwable {
		// metaRights must already be set by load or setMetaObject.
		metaRights.setAllRights(allRights.isSelected());
		MetaFormRightsCollection forms = new MetaFormRightsCollection();
		// Splits on any run of whitespace, so "A\n  B\n\n" gives A and B, and leading whitespace
		// gives an empty first token that is skipped. Duplicates are kept.
		for (String key : formKeys.getText().split("\\s+")) {
			if (!key.isEmpty()) {
				MetaFormDefinition form = new MetaFormDefinition();
				form.setFormKey(key);
				forms.add(form);
			}
		}
		// The collections are replaced whole, not merged with the old ones.
		metaRights.setFormRightsCollection(forms);
		MetaDictRightsCollection dicts = new MetaDictRightsCollection();
		for (String key : dictKeys.getText().split("\\s+")) {
			if (!key.isEmpty()) {
				MetaDictDefinition dict = new MetaDictDefinition();
				dict.setItemKey(key);
				dicts.add(dict);
			}
		}
		metaRights.setDictRightsCollection(dicts);
		// If writing throws, the modified flags stay set.
		new MetaRightsDefinitionSave(metaRights).save(resolver, resource);
		modified = false;
		// Clears the container's mark only after the write has succeeded.
		if (editorContainer != null) {
			editorContainer.setModifiedFlag(this, false);
		}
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
	public void cancel() {
	}

	@Override
	public void undo() {
	}

	@Override
	public void redo() {
	}

	@Override
	public Node getToolbar() {
		// This editor has no toolbar of its own.
		return null;
	}

	@Override
	public void dealToolbar() {
	}

	@Override
	public void setEditorContainer(IPluginContainer editorContainer) {
		this.editorContainer = editorContainer;
	}

	@Override
	public IPluginContainer getEditorContainer() {
		return editorContainer;
	}

	@Override
	public CmdQueue getCmdQueue() {
		// Created once in the constructor.
		return cmdQueue;
	}

	@Override
	public boolean isModified() {
		return modified;
	}

	@Override
	public void markCmdQueue() {
	}

	@Override
	public void unload() {
	}

	@Override
	public void fireCommand(Map<String, String> keys) {
	}

	@Override
	public String preSaveCheck() {
		return null;
	}

	@Override
	public void postSaveProcess() {
	}

	@Override
	public void saveToDocument(Document doc, List<String> list) throws Throwable {
	}

	@Override
	public void loadByDocument(Document doc) throws Throwable {
	}

	/**
	 * Undo and redo are always off: edits here are not commands.
	 */
	@Override
	public boolean disposeToolPaneButtonDisable() {
		workspace.getToolPane().getUndoButton().setDisable(true);
		workspace.getToolPane().getRedoButton().setDisable(true);
		return false;
	}

	@Override
	public void cancleSaveProcess() {
	}

	@Override
	public void disposeUnAndReButtonDisable() {
	}
}
