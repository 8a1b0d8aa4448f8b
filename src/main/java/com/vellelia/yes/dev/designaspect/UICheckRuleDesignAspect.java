/*
 * Shows a collapsible pane whose three-column grid edits a form's UI check rules: description,
 * error text and a script button. setMetaObject binds the form's rule collection, and load
 * rebuilds one row per rule with the rule stored as row user data. save ends any open cell edit,
 * then writes a fresh collection of those row objects, in grid order, back to the form, or null
 * when no rows exist. The selected rule is shown and saved through an expression property pane in
 * the shared container, and commands go through the enclosing aspect's queue.
 */
package com.vellelia.yes.dev.designaspect;

import com.vellelia.yes.design.basis.cmd.CmdQueue;
import com.vellelia.yes.design.basis.common.ILiteForm;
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
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaUICheckRule;
import com.vellelia.yigo.meta.form.MetaUICheckRuleCollection;

import javafx.scene.Node;
import javafx.scene.control.TitledPane;
import javafx.scene.layout.BorderPane;

public class UICheckRuleDesignAspect extends TitledPane implements IAspect {
	private MetaForm metaForm = null;
	private MetaUICheckRuleCollection checkRuleCollection = null;
	
	EnGridEx checkRuleGrid = null;
	private ILiteForm liteForm = null;
	private IAspect aspect = null;

	IPlugin editor = null;
	
	/**
	 * Callback that showProperty attaches to the property pane so edits there report to this
	 * aspect.
	 */
	private IPaneValueChange valueChange = new CheckRuleContentListener(this);
	
	/**
	 * Target for the property pane, set through setDefaultContainer; while it is null,
	 * showProperty, saveProperty and showContainer do nothing.
	 */
	IContainer container = null;

	public UICheckRuleDesignAspect(ILiteForm liteForm,IPlugin editor, IAspect aspect) {
		this.editor = editor;
		this.liteForm = liteForm;
		this.aspect = aspect;

		EnGridModel model = new EnGridModel();

		// Column order is fixed: load writes description, error text and the rule itself to
		// columns 0, 1 and 2.
		EnGridColumn descriptionCol = new EnGridColumn(model, "description", StringTable.getString("Form", "UICheckRuleDescription"));
		StaticCellFactoryProvider descriptionProvider = new StaticCellFactoryProvider(new TextFieldCellFactory());
		descriptionCol.setCellFactoryProvider(descriptionProvider);
		model.addColumn(-1, descriptionCol);

		EnGridColumn errorInfoCol = new EnGridColumn(model, "errorInfo", StringTable.getString("Form", "UICheckRuleErrorInfo"));
		StaticCellFactoryProvider errorInfoProvider = new StaticCellFactoryProvider(new TextFieldCellFactory());
		errorInfoCol.setCellFactoryProvider(errorInfoProvider);
		model.addColumn(-1, errorInfoCol);

		EnGridColumn scriptCol = new EnGridColumn(model, "script", StringTable.getString("Common", "Script"));
		StaticCellFactoryProvider scriptProvider = new StaticCellFactoryProvider(new ButtonCellFactory(StringTable.getString("Common", "Script")));
		scriptCol.setCellFactoryProvider(scriptProvider);
		model.addColumn(-1, scriptCol);

		checkRuleGrid = new EnGridEx(model);
		checkRuleGrid.setListener(new UICheckRuleGridListener(this, model, editor, liteForm));
		this.expandedProperty().addListener(new CheckRuleSelectionListener2(this));
        
		BorderPane pane = new BorderPane();
		pane.setCenter(this.checkRuleGrid);
		this.setText(StringTable.getString("Form", "UICheckRuleList"));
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
	public void load() throws Throwable {
		EnGridModel model = this.checkRuleGrid.getModel();
		// Removing all rows first keeps a reload from appending duplicates.
		model.removeAllRows();
		if (this.checkRuleCollection != null) {
			for (int i = 0, size = this.checkRuleCollection.size(); i < size; i++) {
				MetaUICheckRule checkRuleInfo = this.checkRuleCollection.get(i);
				int row = model.addRow(-1, null);
				EnGridRow enGridRow = model.getRow(row);
				enGridRow.setUserData(checkRuleInfo);
				model.setValue(row, 0, checkRuleInfo.getDescription(), false);
				model.setValue(row, 1, checkRuleInfo.getErrorInfo(), false);
				// The script column gets the rule object itself rather than text.
				model.setValue(row, 2, checkRuleInfo, false);
			}
		}
	}

	public void save(AbstractMetaObject meta) {
		// Ends any open cell edit before the rows are read, then stores null for an empty grid or
		// a new collection of the rows' rules in grid order.
		this.checkRuleGrid.endEdit();
		MetaUICheckRuleCollection checkRuleCollection = null;
		if (this.checkRuleGrid.getModel().getRowCount() > 0) {
			checkRuleCollection = new MetaUICheckRuleCollection();
			for (int i = 0; i < this.checkRuleGrid.getModel().getRowCount(); i++) {
				checkRuleCollection.add((MetaUICheckRule) (this.checkRuleGrid.getModel().getRow(i).getUserData()));
			}
		}
		((MetaForm) meta).setUICheckRuleCollection(checkRuleCollection);
	}

	@Override
	public void setMetaObject(Object metaObject) {
		this.metaForm = (MetaForm)metaObject;
		// A null meta object clears the bound collection, so load then leaves the grid empty.
		if (metaObject == null) {
			this.checkRuleCollection = null;
		} else {
			this.checkRuleCollection = this.metaForm.getUICheckRuleCollection();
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
	
	/**
	 * Writes the property pane's edits back into the row's rule, but only if the container
	 * currently holds an expression pane; with other content nothing is saved.
	 */
	final void saveProperty(EnGridRow row) {
		if (this.container == null) {
			return;
		}
		
		if (row == null) {
			return;
		}
		
		Node node = this.container.getContent();
		if (node instanceof ExpEditorPropertyPane) {
			ExpEditorPropertyPane pane = (ExpEditorPropertyPane)node;
			MetaUICheckRule info = (MetaUICheckRule) row.getUserData();
			pane.saveProperty(info);
		}
	}
	
	/**
	 * Reuses the container's expression pane when present, otherwise creates and installs one; the
	 * callback is set in both branches so a reused pane also reports to this aspect.
	 */
	final void showProperty(EnGridRow row) {
		if (this.container == null) {
			return;
		}
		
		if (row == null) {
			return;
		}
		
		MetaUICheckRule info = (MetaUICheckRule)row.getUserData();
		
		Node node = this.container.getContent();
		ExpEditorPropertyPane pane;
		if (node instanceof ExpEditorPropertyPane) {
			pane = (ExpEditorPropertyPane)node;
			pane.setValueChangeCallback(this.valueChange);
		} else {
			pane = new ExpEditorPropertyPane();
			pane.setValueChangeCallback(this.valueChange);
			this.container.setContent(pane);
		}

		pane.showProperty(info);
	}
	

	public void setDefaultContainer(IContainer container) {
		this.container = container;
	}

	@Override
	public void showContainer() {		
		if (this.container == null) {
			return;
		}
		
		// An empty selection clears the container so no earlier rule stays on show.
		EnGridRow row = this.checkRuleGrid.getSelectionModel().getSelectionRow();
		if (row == null) {
			this.container.setContent(null);
			return;
		}
		
		this.showProperty(row);
	}
	
	@Override
	public CmdQueue getCmdQueue() {
		// Commands share the queue of the aspect given to the constructor.
		return this.aspect.getCmdQueue();
	}

}
