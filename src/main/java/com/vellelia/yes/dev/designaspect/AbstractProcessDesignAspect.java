/*
 * Base for a collapsible pane that lists a data object's processes in a two-column grid, with
 * description text and a script button, and edits the selected process in an expression property
 * pane held by a shared container. Subclasses supply the process collection and the title. load
 * rebuilds the rows from getMetaProcesses and stores each MetaProcess as its row's user data, and
 * showProperty and saveProperty read that user data back. Grid and expansion events go to listener
 * classes that are given this instance.
 */
package com.vellelia.yes.dev.designaspect;

import com.vellelia.yes.design.basis.cmd.CmdQueue;
import com.vellelia.yes.design.basis.fxext.engrid.EnGridEx;
import com.vellelia.yes.design.basis.plugin.IAspect;
import com.vellelia.yes.design.basis.plugin.IContainer;
import com.vellelia.yes.design.basis.plugin.IPlugin;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.propertypane.ExpEditorPropertyPane;
import com.vellelia.yes.dev.propertypane.IPaneValueChange;
import com.vellelia.yes.fxwd.engrid.factory.ButtonCellFactory;
import com.vellelia.yes.fxwd.engrid.factory.StaticCellFactoryProvider;
import com.vellelia.yes.fxwd.engrid.factory.TextFieldCellFactory;
import com.vellelia.yes.fxwd.engrid.model.EnGridColumn;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;
import com.vellelia.yes.fxwd.engrid.model.EnGridRow;
import com.vellelia.yigo.meta.base.GenericNoKeyCollection;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaProcess;

import javafx.scene.Node;
import javafx.scene.control.TitledPane;
import javafx.scene.layout.BorderPane;

public abstract class AbstractProcessDesignAspect extends TitledPane implements IAspect {
	/**
	 * Set by setMetaObject, which casts to MetaDataObject, so any other non-null type throws
	 * ClassCastException there.
	 */
	protected MetaDataObject metaObject = null;
	protected IPlugin editor = null;
	protected EnGridEx processGrid = null;
	protected IAspect aspect = null;
	protected IContainer container = null;

	/**
	 * One callback is handed to every property pane this aspect shows, so edits made in the pane
	 * report back to this instance.
	 */
	private IPaneValueChange valueChange = new ProcessContentListener(this);

	public AbstractProcessDesignAspect(IPlugin editor, IAspect aspect) {
		this.editor = editor;
		this.aspect = aspect;
		EnGridModel model = new EnGridModel();
		EnGridColumn col0 = new EnGridColumn(model, "description", StringTable.getString("DataObject", "ProcessDescription"));
		col0.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
		model.addColumn(-1, col0);
		EnGridColumn col1 = new EnGridColumn(model, "script", StringTable.getString("Common", "Script"));
		col1.setCellFactoryProvider(new StaticCellFactoryProvider(new ButtonCellFactory(StringTable.getString("Common", "Script"))));
		model.addColumn(-1, col1);
		this.processGrid = new EnGridEx(model);
		processGrid.setListener(new ProcessGridListener(this, model, editor));
		// Expanding or collapsing the pane is reported to ProcessSelectionListener.
		expandedProperty().addListener(new ProcessSelectionListener(this));
		BorderPane pane = new BorderPane();
		pane.setCenter(this.processGrid);
		// getTitle is abstract and runs here, during the superclass constructor, before any
		// subclass field initializers, so an override must not depend on subclass fields.
		this.setText(this.getTitle());
		this.setContent(pane);
	}

	@Override
	public Node getToolBar() {
		return null;
	}

	@Override
	public Node toNode() {
		return null;
	}

	@Override
	public void load() {
		EnGridModel model = this.processGrid.getModel();
		// Clearing first makes repeated loads replace the rows rather than append to them.
		this.processGrid.clearRow();
		GenericNoKeyCollection<MetaProcess> processCollection = this.getMetaProcesses();
		// A null collection leaves the grid empty.
		if (processCollection != null) {
			for (int i = 0; i < processCollection.size(); i++) {
				MetaProcess process = processCollection.get(i);
				int row = model.addRow(-1, null);
				// The process is kept as the row's user data so that showProperty and saveProperty
				// can find it from a selected row.
				model.getRow(row).setUserData(process);
				model.setValue(i, 0, process.getDescription(), false);
				// The script column gets the whole MetaProcess rather than text, for the button
				// cell to work with.
				model.setValue(i, 1, process, false);
			}
		}
	}

	@Override
	public void copy() {
	}

	public void cut() {
	}

	@Override
	public void paste() {
	}

	@Override
	public void delete() {
	}

	@Override
	public void setMetaObject(Object object) {
		// Null is accepted and stored as is.
		this.metaObject = (MetaDataObject) object;
	}

	public MetaDataObject getMetaObject() {
		return this.metaObject;
	}

	/**
	 * Disables the grid when not editable, then reloads the rows; anything thrown by load is
	 * printed and swallowed, so this call never throws.
	 */
	public void setEditable(boolean editable) {
		this.processGrid.setDisable(!editable);
		try {
			this.load();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public abstract GenericNoKeyCollection<MetaProcess> getMetaProcesses();

	public abstract String getTitle();

	/**
	 * Writes the pane's current edits back into the row's process, but only when the container now
	 * holds an ExpEditorPropertyPane; with no container, no row or other content it does nothing.
	 */
	protected void saveProperty(EnGridRow row) {
		if (container == null) {
			return;
		}

		if (row == null) {
			return;
		}

		Node node = container.getContent();
		if (node instanceof ExpEditorPropertyPane) {
			MetaProcess process = (MetaProcess) row.getUserData();
			((ExpEditorPropertyPane) node).saveProperty(process);
		}
	}

	/**
	 * Reuses an ExpEditorPropertyPane already in the container or installs a new one; the callback
	 * is set on both paths, so a pane left there by another aspect then reports to this one.
	 */
	protected void showProperty(EnGridRow row) {
		if (container == null) {
			return;
		}

		if (row == null) {
			return;
		}
		MetaProcess process = (MetaProcess) row.getUserData();
		Node node = container.getContent();
		ExpEditorPropertyPane propertyPane = null;
		if (node instanceof ExpEditorPropertyPane) {
			propertyPane = (ExpEditorPropertyPane) node;
			propertyPane.setValueChangeCallback(valueChange);
		} else {
			propertyPane = new ExpEditorPropertyPane();
			propertyPane.setValueChangeCallback(valueChange);
			container.setContent(propertyPane);
		}

		propertyPane.showProperty(process);
	}

	public void setDefaultContainer(IContainer container) {
		this.container = container;
	}

	/**
	 * Empties the shared container when nothing is selected, otherwise shows the selected row's
	 * process.
	 */
	@Override
	public void showContainer() {
		if (container == null) {
			return;
		}
		EnGridRow row = this.processGrid.getSelectionModel().getSelectionRow();
		if (row == null) {
			container.setContent(null);
			return;
		}
		this.showProperty(row);
	}

	/**
	 * Unlike setEditable, this toggles the grid without reloading its rows.
	 */
	public void setChildDisable(boolean disable) {
		this.processGrid.setDisable(disable);
	}

	@Override
	public CmdQueue getCmdQueue() {
		return aspect.getCmdQueue();
	}
}
