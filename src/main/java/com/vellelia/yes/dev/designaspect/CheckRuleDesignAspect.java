/*
 * Collapsible pane that lists a data object's check rules in a two-column grid, with error text
 * and a script button, and edits the selected rule in an expression property pane held by a shared
 * container. setMetaObject caches the rule collection, and load turns it into rows that carry each
 * MetaCheckRule as user data. save rebuilds a new collection from those rows and stores it on the
 * given object. Showing and saving the property pane follow the same steps as the process pane,
 * with CheckRule listener classes given this instance.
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
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.dataobject.MetaCheckRule;
import com.vellelia.yigo.meta.dataobject.MetaCheckRuleCollection;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;

import javafx.scene.Node;
import javafx.scene.control.TitledPane;
import javafx.scene.layout.BorderPane;

public class CheckRuleDesignAspect extends TitledPane implements IAspect {

	private MetaDataObject metaObject = null;// 数据对象
	/**
	 * Cached from the data object by setMetaObject; load reads only this cache, so setMetaObject
	 * must be called before load.
	 */
	private MetaCheckRuleCollection checkRuleCollection = null;

	EnGridEx checkRuleGrid = null;
	IPlugin editor = null;
	private IAspect aspect = null;

	/**
	 * Shared by every property pane this aspect shows, so that pane edits report back to this
	 * instance.
	 */
	private IPaneValueChange valueChange = new CheckRulePaneValueListener(this);
	protected IContainer container = null;

	public CheckRuleDesignAspect(IPlugin editor, IAspect aspect) {
		this.editor = editor;
		this.aspect = aspect;
		// 表格
		EnGridModel model = new EnGridModel();

		// + 显示信息
		EnGridColumn col0 = new EnGridColumn(model, "errorInfo", StringTable.getString("Form", "UICheckRuleErrorInfo"));
		col0.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
		model.addColumn(-1, col0);

		// + 表达式
		EnGridColumn col1 = new EnGridColumn(model, "script", StringTable.getString("Common", "Script"));
		col1.setCellFactoryProvider(
				new StaticCellFactoryProvider(new ButtonCellFactory(StringTable.getString("Common", "Script"))));
		model.addColumn(-1, col1);

		checkRuleGrid = new EnGridEx(model);
		checkRuleGrid.setListener(new CheckRuleGridListener(this, model, editor));
		// Expansion changes are reported to CheckRuleSelectionListener.
		this.expandedProperty().addListener(new CheckRuleSelectionListener(this));
		BorderPane pane = new BorderPane();
		pane.setCenter(checkRuleGrid);

		// Unlike the process panes, the title is a fixed string-table entry.
		this.setText(StringTable.getString("Form", "CheckRule"));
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
		EnGridModel model = checkRuleGrid.getModel();
		// Clearing first makes repeated loads replace the rows rather than append to them.
		checkRuleGrid.clearRow();
		if (this.checkRuleCollection != null) {
			for (int i = 0; i < this.checkRuleCollection.size(); i++) {
				MetaCheckRule checkRule = this.checkRuleCollection.get(i);
				int row = model.addRow(-1, null);
				// The rule is kept as the row's user data; save and the property pane both read
				// rules back from here.
				model.getRow(row).setUserData(checkRule);
				model.setValue(row, 0, checkRule.getErrorInfo(), false);
				model.setValue(i, 1, checkRule, false);
			}
		}
	}

	/**
	 * Commits any cell still being edited, then, only while the pane is expanded, pushes pending
	 * property-pane edits into the selected rule. Rows are read in grid order: two rows give a new
	 * collection holding their two MetaCheckRule objects in that order, while zero rows store null
	 * on the object rather than an empty collection. The argument must be a MetaDataObject or the
	 * cast fails.
	 */
	public void save(AbstractMetaObject metaObject) {
		this.checkRuleGrid.endEdit();

		if (isExpanded()) {
			saveProperty(checkRuleGrid.getSelectionModel().getSelectionRow());
		}

		MetaCheckRuleCollection checkRuleCollection = null;

		if (this.checkRuleGrid.getModel().getRowCount() > 0) {
			checkRuleCollection = new MetaCheckRuleCollection();
			for (int i = 0; i < this.checkRuleGrid.getModel().getRowCount(); i++) {
				MetaCheckRule checkRule = (MetaCheckRule) this.checkRuleGrid.getModel().getRow(i).getUserData();
				checkRuleCollection.add(checkRule);
			}
		}
		// This uses the parameter, which shadows the field, so the collection goes to the object
		// passed in.
		MetaDataObject dataObject = (MetaDataObject) metaObject;
		dataObject.setCheckRuleCollection(checkRuleCollection);
	}

	@Override
	public void setMetaObject(Object metaObject) {
		this.metaObject = (MetaDataObject) metaObject;
		// A null object also clears the cached collection, so a later load shows an empty grid.
		if (metaObject != null) {
			this.checkRuleCollection = this.metaObject.getCheckRuleCollection();
		} else {
			this.checkRuleCollection = null;
		}
	}

	/**
	 * Disables the grid when not editable, then reloads; anything thrown by load is printed and
	 * swallowed.
	 */
	public void setEditable(boolean editable) {
		this.checkRuleGrid.setDisable(!editable);
		try {
			this.load();
		} catch (Throwable e) {
			e.printStackTrace();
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
	 * Does nothing without a container or a row, or when the container holds anything other than
	 * an ExpEditorPropertyPane.
	 */
	final void saveProperty(EnGridRow row) {
		if (container == null) {
			return;
		}

		if (row == null) {
			return;
		}

		Node node = container.getContent();
		if (node instanceof ExpEditorPropertyPane) {
			MetaCheckRule checkRule = (MetaCheckRule) row.getUserData();
			((ExpEditorPropertyPane) node).saveProperty(checkRule);
		}
	}

	/**
	 * Reuses an existing ExpEditorPropertyPane or installs a new one; setting the callback on both
	 * paths makes a reused pane report to this aspect.
	 */
	final void showProperty(EnGridRow row) {
		if (container == null) {
			return;
		}

		if (row == null) {
			return;
		}
		MetaCheckRule checkRule = (MetaCheckRule) row.getUserData();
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

		propertyPane.showProperty(checkRule);
	}

	public void setDefaultContainer(IContainer container) {
		this.container = container;
	}

	@Override
	public void showContainer() {
		if (container == null) {
			return;
		}
		EnGridRow row = this.checkRuleGrid.getSelectionModel().getSelectionRow();
		if (row == null) {
			container.setContent(null);
			return;
		}
		this.showProperty(row);
	}

	@Override
	public CmdQueue getCmdQueue() {
		return aspect.getCmdQueue();
	}

	/**
	 * Toggles the grid without reloading its rows, unlike setEditable.
	 */
	public void setChildDisable(boolean disable) {
		this.checkRuleGrid.setDisable(disable);
	}

}
