/*
 * Design view of the permission filter editor, with a grid of filters on the left and a
 * FilterInfoPane on the right, laid out side by side. load fills the grid from the
 * MetaPermissionFilter set by setMetaObject and stores each MetaFilter as its row's user data.
 * save rebuilds the list from those rows in grid order. The grid reports changes through a
 * FilterGridListener that holds this aspect.
 */
package com.vellelia.yes.dev.permissionfilter;

import com.vellelia.yes.design.basis.cmd.CmdQueue;
import com.vellelia.yes.design.basis.fxext.ComboItem;
import com.vellelia.yes.design.basis.fxext.engrid.EnGridEx;
import com.vellelia.yes.design.basis.plugin.IAspect;
import com.vellelia.yes.design.basis.plugin.IContainer;
import com.vellelia.yes.design.basis.plugin.IPlugin;
import com.vellelia.yes.dev.fxext.engrid.ComboBoxItemsProvider;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.fxwd.engrid.factory.ComboBoxCellFactory;
import com.vellelia.yes.fxwd.engrid.factory.StaticCellFactoryProvider;
import com.vellelia.yes.fxwd.engrid.factory.TextFieldCellFactory;
import com.vellelia.yes.fxwd.engrid.model.EnGridColumn;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;
import javafx.scene.layout.HBox;
import com.vellelia.yigo.common.def.PermissionFilterStyle;
import com.vellelia.yigo.meta.permission.filter.MetaFilter;
import com.vellelia.yigo.meta.permission.filter.MetaPermissionFilter;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.layout.Priority;

public class PermissionFilterDesignAspect extends HBox implements IAspect{
	
	/**
	 * Owning editor, passed in at construction and returned by getEditor. FilterInfoPane uses it
	 * for the solution path and for DoCmd.
	 */
	IPlugin editor = null;
	private MetaPermissionFilter metaPermissionFilter = null;
	
	EnGridEx filterGrid = null;
	// 右边结构的 属性页
	FilterInfoPane filterInfoPane = null;
	
	public PermissionFilterDesignAspect(IPlugin editor) {
		super();
		
		this.editor = editor;
		
		this.initFilterGrid();
		this.getChildren().add(filterGrid);
		HBox.setHgrow(this.filterGrid, Priority.ALWAYS);
		
		this.filterInfoPane = new FilterInfoPane(this);
		// The info pane starts disabled, before any filter is shown.
		this.filterInfoPane.setDisable(true);
		this.getChildren().add(this.filterInfoPane);
	}
	
	private void initFilterGrid() {
		ObservableList<ComboItem> filterStyles = FXCollections.observableArrayList();
		filterStyles.add(new ComboItem("Permission", StringTable.getString("General", "FilterStylePermission")));
		filterStyles.add(new ComboItem("Mapping", StringTable.getString("General", "FilterStyleMapping")));
		filterStyles.add(new ComboItem("Detail", StringTable.getString("General", "FilterStyleDetail")));
		
		EnGridModel model = new EnGridModel();
		
		EnGridColumn typeColumn;
		
		// Column 0 holds the filter type as text, and column 1 holds the style through a combo
		// over the three styles above. load writes to these column indices.
		typeColumn = new EnGridColumn(model, "type", StringTable.getString("General", "FilterType"));
		typeColumn.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
		model.addColumn(-1, typeColumn);
		typeColumn.setWidth(100);
		
		EnGridColumn styleColumn;
		styleColumn = new EnGridColumn(model, "style", StringTable.getString("General", "FilterStyle"));
		styleColumn.setCellFactoryProvider(new StaticCellFactoryProvider(new ComboBoxCellFactory(new ComboBoxItemsProvider(filterStyles))));
		model.addColumn(-1, styleColumn);
		styleColumn.setWidth(150);
		
		this.filterGrid = new EnGridEx(model);
		this.filterGrid.setMaxWidth(300);
		
		this.filterGrid.setListener(new FilterGridListener(this));
		
	}

	@Override
	public Node getToolBar() {
		return null;
	}

	@Override
	public Node toNode() {
		return this;
	}

	@Override
	public void load() throws Throwable {
		EnGridModel model = this.filterGrid.getModel();
		// Requires setMetaObject first. loadData runs for each filter in turn, so afterwards the
		// info pane shows the last one.
		for(int i = 0; i < this.metaPermissionFilter.size(); i++) {
			MetaFilter filter = this.metaPermissionFilter.get(i);
			int index = model.addRow(-1, null);
			model.setValue(index, 0, filter.getServiceID(), false);
			model.setValue(index, 1, PermissionFilterStyle.toString(filter.getStyle()), false);
			
			model.getRow(index).setUserData(this.metaPermissionFilter.get(i));
			
			this.filterInfoPane.loadData(filter);
		}
	}
	
	public void save() {
		// Rebuilds the list from the grid rows in their current order, taking each MetaFilter from
		// its row's user data. Only the focused row's filter receives the info pane's values. For
		// three rows with focus row 1, all three filters are re-added and only the second is
		// passed to saveData.
		this.metaPermissionFilter.clear();
		EnGridModel model = this.filterGrid.getModel();
		int focusRow = this.filterGrid.getSelectionModel().getFocusRow();
		for(int i = 0; i < model.getRowCount(); i++) {
			MetaFilter filter = (MetaFilter)model.getRow(i).getUserData();
			this.metaPermissionFilter.add(filter);
			if(i == focusRow) {
				this.filterInfoPane.saveData(filter);
			}
		}
	}

	@Override
	public void copy() {
		
	}

	@Override
	public void paste() {
		
	}

	public void cut() {
		
	}

	@Override
	public void delete() {
		
	}

	@Override
	public void setMetaObject(Object metaObject) {
		// Must be called before load, which reads this list.
		this.metaPermissionFilter = (MetaPermissionFilter) metaObject;
	}

	public void setDefaultContainer(IContainer defaultContainer) {
		
	}

	@Override
	public void showContainer() {
		
	}

	@Override
	public CmdQueue getCmdQueue() {
		return null;
	}

	public IPlugin getEditor() {
		return this.editor;
	}

}
