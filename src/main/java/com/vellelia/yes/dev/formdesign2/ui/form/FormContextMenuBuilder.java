/*
 * Builds the JavaFX right-click menu items for a component in the form designer, picking them from
 * the component's numeric type, whether it is a panel, and an extra context object whose class
 * depends on the type: CellID for the cell-based panel builders, GridOptContext for the grid and
 * list-view builders, and Integer for the table view. createContextMenu is the single entry point.
 * It first decides whether to add a generic delete item, then adds container tab-group items, then
 * dispatches either to createPanelContextMenu or to a per-type builder. Every builder appends to
 * the same ObservableList, so the order of calls is the order shown on screen. Items only hold
 * handlers built from this builder and the component, and the actual edits happen in those
 * handlers when an item is chosen.
 */
package com.vellelia.yes.dev.formdesign2.ui.form;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.CellID;
import com.vellelia.yes.dev.formdesign2.ui.form.base.GridOptContext;
import com.vellelia.yes.dev.formdesign2.ui.form.control.DesignContainer2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignColumnLayoutPanel2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignGridLayoutPanel2;
import com.vellelia.yes.dev.formdesign2.ui.form.tableview.DesignTableView2;
import com.vellelia.yes.dev.fxext.ContextMenuItem;
import com.vellelia.yes.dev.i18n.StringTable;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SeparatorMenuItem;

public class FormContextMenuBuilder{
	
	/**
	 * The form handler passed at construction; it is package-visible, and each menu action is
	 * given this builder rather than the handler directly.
	 */
	DesignFormHandler handler = null;
	
	public FormContextMenuBuilder(DesignFormHandler handler){
		this.handler = handler;
	}
	
	/**
	 * Returns a new list on every call, so menus never share items. For example, a type 217
	 * component with a null extra skips the generic delete below because 217 is excluded, is not
	 * type 228, and goes to createGridContextMenu, which adds its own delete item because no row
	 * or column is known.
	 */
	public ObservableList<MenuItem> createContextMenu(BaseDesignComponent2 component, Object extra){
		ObservableList<MenuItem> menuItems = FXCollections.observableArrayList();
		int componentType = component.getComponentType();
		// 父控件类型为228时不提供删除菜单
		boolean isInnerPanel = false;
		// A component with no parent, such as the root, cannot be an inner child of a type 228
		// container.
		if(component.getParent() != null){
			if(component.getParent().getComponentType() == 228){
				isInnerPanel = true;
			}			
		}
		// 这些类型的删除菜单不在此处统一添加
		if(componentType != -1 
				&& componentType != -2 
				&& componentType != 217
				&& componentType != 216
				&& componentType != 258
				&& componentType != 257
				&& componentType != 259
				&& componentType != 256
				&& componentType != 263
				&& componentType != 264
				&& componentType != 40000
				&& !isInnerPanel){
			// The excluded types either build their own delete item (the list-view, grid and
			// table-view builders) or get none (-1, -2, 40000), and children of a type 228 parent
			// never get one. For example, a non-panel type 247 component under an ordinary panel
			// gets Delete first, then New Component from the switch below.
			this.createDeleteComponentContextMenu(menuItems, component, extra);
		}
		
		// 类型228为DesignContainer2
		if(component.getComponentType() == 228){
			// Tab-group items come right after any delete item and before panel or type items; the
			// builder casts the component to DesignContainer2, so only type 228 may reach it.
			this.createdTabGroupContextMenu(menuItems, component, extra);
		}
		
		// Panels are routed by isPanel rather than by type, and their type is resolved inside
		// createPanelContextMenu, so the switch below only ever sees non-panel components.
		if(component.isPanel()){
			this.createPanelContextMenu(menuItems, component, extra);
		}else{
			switch (component.getComponentType()) {
				case -2:
					this.createNewComponentContextMenu(menuItems, component, extra);
					break;
				// Types -1 and 40000 get the same new-component items as -2, plus the form-level
				// pop-view item.
				case -1:
				case 40000:
					this.createNewComponentContextMenu(menuItems, component, extra);
					createFormContextMenu(menuItems, component, extra);
					break;
				// These six types share the list-view builder, which adds its own delete item only
				// when no column was clicked.
				case 216:
				case 256:
				case 257:
				case 258:
				case 259:
				case 263:
					this.createListViewContextMenu(menuItems, component, extra);
					break;
				case 217:
					this.createGridContextMenu(menuItems, component, extra);
					break;
				case 247:
					this.createNewComponentContextMenu(menuItems, component, extra);
					break;
				case 264:
					this.createTableViewContextMenu(menuItems, component, extra);
					break;
				case 266:
					this.createNewComponentContextMenu(menuItems, component, extra);
					break;
				case 268:
					// Type 268 wraps the new-component items in separators and then offers panel
					// conversion; it reads getParent() without a null check, so it expects a
					// parent to exist.
					menuItems.add(new SeparatorMenuItem());
					this.createNewComponentContextMenu(menuItems, component, extra);
					menuItems.add(new SeparatorMenuItem());
					this.createToPanelContextMenu(menuItems, component);
					if(component.getParent().isPanel()){
						menuItems.add(new SeparatorMenuItem());
						this.createReplaceParentContextMemu(menuItems, component, extra);
					}
					break;
			// Any other non-panel type gets only the generic delete item if it qualified for one,
			// otherwise an empty list.
			default:
				break;
			}			
		}

		return menuItems;
	}

	/**
	 * 删除控件菜单构建函数
	 */
	private void createDeleteComponentContextMenu(ObservableList<MenuItem> menuItems, BaseDesignComponent2 baseComponent, Object extra){
		// The extra context is accepted but not passed to the delete handler, which works on the
		// whole component.
		MenuItem menuItem = new MenuItem(StringTable.getString("Form", "DeleteComponent"));
		menuItem.setOnAction(new DeleteComponentHandler(this, baseComponent));
		
		menuItems.add(menuItem);
	}
	
	/**
	 * New Component is always added first, followed by the extension item only when the form
	 * allows extensions, so the two always appear together and in this order.
	 */
	private void createNewComponentContextMenu(ObservableList<MenuItem> menuItems, BaseDesignComponent2 baseComponent, Object extra){
		MenuItem menuItem = new MenuItem(StringTable.getString("Form", "NewComponent"));
		menuItem.setOnAction(new NewComponentDialogHandler(this, baseComponent, extra));
		menuItems.add(menuItem);
		//新建扩展控件
		this.createAddVestComponentContextMenu(menuItems, baseComponent, extra);
	}
	
	/**
	 * 创建动态扩展控件
	 */
	private void createAddVestComponentContextMenu(ObservableList<MenuItem> menuItems, BaseDesignComponent2 baseComponent, Object extra){
		// The extension item appears only when the form's meta form has a non-blank extend value;
		// the getForm().getMetaForm() chain expects both to be non-null.
		if(!StringUtil.isBlankOrNull(baseComponent.getForm().getMetaForm().getExtend())){
			MenuItem menuItem = new MenuItem(StringTable.getString("Form", "AddVestComponent"));
			menuItem.setOnAction(new AddVestComponentDialogHandler(this, baseComponent, extra));
			menuItems.add(menuItem);
		}
	}
	
	/**
	 * Unlike the dialog variant above, this uses a ContextMenuItem that carries the component and
	 * the grid context, and a direct AddVestComponentHandler; it is used only for grid and
	 * list-view column menus.
	 */
	private void createAddVestGridColumnContextMenu(ObservableList<MenuItem> menuItems, BaseDesignComponent2 baseComponent, Object extra){
		if(!StringUtil.isBlankOrNull(baseComponent.getForm().getMetaForm().getExtend())){
			ContextMenuItem menuItem = new ContextMenuItem(StringTable.getString("Form", "AddVestComponent"), baseComponent, extra);
			menuItem.setOnAction(new AddVestComponentHandler(this, baseComponent, extra));
			menuItems.add(menuItem);
		}
	}
	
	private void createPanelContextMenu(ObservableList<MenuItem> menuItems, BaseDesignComponent2 baseComponent, Object extra){
		// Types 5 and 14 share one builder; a panel type not listed here gets no type-specific
		// items but can still receive the replace-parent item below.
		switch(baseComponent.getComponentType()){
			case 12 :
				this.createWizardPanelContextMenu(menuItems, baseComponent, extra);
				break;
			case 11 :
				this.createFluidTableLayoutPanelContextMenu(menuItems, baseComponent, extra);
				break;
			case 5 :
			case 14:
				this.createTabPanelContextMenu(menuItems, baseComponent, extra);
				break;
			case 13 :
				this.createLinearLayoutPanelContextMenu(menuItems, baseComponent, extra);
				break;
			case 9 :
				this.createFlexFlowLayoutPanelContextMenu(menuItems, baseComponent, extra);
				break;
			case 3:
				this.createSplitPanelContextMenu(menuItems, baseComponent, extra);
				break;
			case 1:
				this.createColumnLayoutPanelContextMenu(menuItems, baseComponent, extra);
				break;
			case 7:
				this.createFlowLayoutPanelContextMenu(menuItems, baseComponent, extra);
				break;
			case 2:
				this.createGridLayoutPanelContextMenu(menuItems, baseComponent, extra);
				break;
			case 8:
				this.createBorderLayoutPanelContextMenu(menuItems, baseComponent, extra);
				break;
			default:break;
		}
		// Replace-parent is offered only when the panel sits directly inside another panel; a root
		// panel with no parent gets none.
		if(baseComponent.getParent() != null){
			if(baseComponent.getParent().isPanel()){
				menuItems.add(new SeparatorMenuItem());
				this.createReplaceParentContextMemu(menuItems, baseComponent, extra);
			}
		}
	}
	
	/**
	 * A trailing separator is always appended after the item, so callers that add a separator
	 * before it end up with the item framed on both sides.
	 */
	private void createReplaceParentContextMemu(ObservableList<MenuItem> menuItems, BaseDesignComponent2 baseComponent, Object extra){
		MenuItem menuItem = new MenuItem(StringTable.getString("Form", "ReplaceParent"));
		menuItem.setOnAction(new ReplaceParentHandler(this, baseComponent));
		menuItems.addAll(menuItem, new SeparatorMenuItem());
	}
	
	private void createColumnLayoutPanelContextMenu(ObservableList<MenuItem> menuItems, BaseDesignComponent2 baseComponent, Object extra){
		// The cast expects a CellID or null; New Component is offered only for a real cell, both
		// indexes >= 0, for example row 2 column 0, and not for a click on the panel outside the
		// cells.
		CellID cellIndex = (CellID)extra;
		if( cellIndex != null){
			int rowIndex = cellIndex.getRowIndex();
		    int colIndex = cellIndex.getColumnIndex();
		    if( rowIndex >= 0 && colIndex >= 0 ){
		    	this.createNewComponentContextMenu(menuItems, baseComponent, extra);
			}
		}	

		
		menuItems.add(new SeparatorMenuItem());
		MenuItem menuItem = new MenuItem(StringTable.getString("Form", "NewPanelGridRow"));
		// Add-row is offered whether or not a cell was clicked, but it needs the clicked cell's
		// row, so it is disabled when no cell was clicked.
		menuItem.setDisable(cellIndex == null);
		// The handler is built even when cellIndex is null, but the item is disabled in that case,
		// so it cannot fire.
		menuItem.setOnAction(new AddColumnLayoutPanelRowHandler(this, baseComponent, cellIndex));
		menuItems.add(menuItem);
		// This cast holds because createPanelContextMenu routes only type 1 here.
		DesignColumnLayoutPanel2 panel = (DesignColumnLayoutPanel2)baseComponent;
		// Delete-row is left out when no cell was clicked, and also when the panel reports the
		// clicked row as its last new row, so that row cannot be removed from this menu.
		boolean isLastNewRow = cellIndex ==null?false:panel.isLastNewRow(cellIndex.getRowIndex());
		if(cellIndex != null && !isLastNewRow){
			MenuItem removeRowItem = new MenuItem(StringTable.getString("Form", "DeletePanelGridRow"));
			removeRowItem.setOnAction(new DeleteColumnLayoutPanelRowHandler(this, baseComponent, cellIndex));
			menuItems.add(removeRowItem);
		}
		menuItems.add(new SeparatorMenuItem());
		// Only the grid and fluid-table change items are offered here; each cell-layout builder
		// leaves out the change item for its own kind.
		this.createChangeGridLayoutPanelMenu(menuItems, baseComponent);
		this.createChangeFluidTableLayoutPanelMenu(menuItems, baseComponent);
		menuItems.add(new SeparatorMenuItem());
		this.createToPanelContextMenu(menuItems, baseComponent);
	}
	
	/**
	 * 创建流式表格布局面板的菜单
	 */
	private void createFluidTableLayoutPanelContextMenu(ObservableList<MenuItem> menuItems, BaseDesignComponent2 baseComponent, Object extra){
		// Unlike the column-layout builder, the CellID cast happens only for a non-null extra, and
		// no row items are added; after New Component come the change items and conversion items.
		CellID index;
		if(extra != null){
			index = (CellID)extra;
			int rowIndex = index.getRowIndex();
			int colIndex = index.getColumnIndex();
			if( rowIndex >= 0 && colIndex >= 0 ){
				this.createNewComponentContextMenu(menuItems, baseComponent, extra);
			}
		}
		menuItems.add(new SeparatorMenuItem());
		this.createChangeGridLayoutPanelMenu(menuItems, baseComponent);
		this.createChangeColumnLayoutPanelMenu(menuItems, baseComponent);
		menuItems.add(new SeparatorMenuItem());
		this.createToPanelContextMenu(menuItems, baseComponent);
	}
	
	private void createGridLayoutPanelContextMenu(ObservableList<MenuItem> menuItems, BaseDesignComponent2 baseComponent, Object extra){
	    // -1 stands for no clicked cell, so with a null extra New Component is skipped, while the
	    // insert items below are still added.
	    int rowIndex = -1;
	    int colIndex = -1;
		if( extra != null){
			CellID index = (CellID)extra;
			rowIndex = index.getRowIndex();
			colIndex = index.getColumnIndex();
		}
	    if( rowIndex >= 0 && colIndex >= 0 ){
	    	this.createNewComponentContextMenu(menuItems, baseComponent, extra);
		}
	    
		menuItems.add(new SeparatorMenuItem());
	    MenuItem addRowBeforeItem = new MenuItem(StringTable.getString("Form", "InsertGridRowBefore"));
	    // Row and column insert items are always present and receive the raw extra, which may be
	    // null when no cell was clicked.
	    addRowBeforeItem.setOnAction(new RowSizeDialogHandler(this, extra, baseComponent));
	    menuItems.add(addRowBeforeItem);
	    
	    MenuItem addRowNextItem = new MenuItem(StringTable.getString("Form", "InsertGridRowNext"));
	    addRowNextItem.setOnAction(new InsertRowSizeDialogHandler(this, extra, baseComponent));
	    menuItems.add(addRowNextItem);
	    
		// This cast holds because createPanelContextMenu routes only type 2 here.
		DesignGridLayoutPanel2 panel = (DesignGridLayoutPanel2)baseComponent;
	    // Delete-row needs a known row inside the grid and at least two rows, so a grid never
	    // loses its last row; with 1 row, or with rowIndex 3 in a 3-row grid, no item is added.
	    if(rowIndex!=-1 && rowIndex<panel.getRowCount() && panel.getRowCount()>1){
	        MenuItem removeRowItem = new MenuItem(StringTable.getString("Form", "DeletePanelGridRow"));
	        removeRowItem.setOnAction(new DeleteGridLayoutPanelRowHandler(this,extra, baseComponent));
		    menuItems.add(removeRowItem);	
	    }
	    
	    menuItems.add(new SeparatorMenuItem());
		MenuItem addColumnBeforeItem = new MenuItem(StringTable.getString("Form", "InsertGridColumnBefore"));
		addColumnBeforeItem.setOnAction(new ColumnSizeDialogHandler(this, extra, baseComponent));
		menuItems.add(addColumnBeforeItem);
		
	    MenuItem addColumnNextItem = new MenuItem(StringTable.getString("Form", "InsertGridColumnNext"));
	    addColumnNextItem.setOnAction(new InsertColumnSizeDialogHandler(this, extra, baseComponent));
	    menuItems.add(addColumnNextItem);
	    
	    // The same rule applies to columns: a known column index below getColumnCount and more
	    // than one column, so the last column is never offered for deletion.
	    if(colIndex!=-1 && colIndex<panel.getColumnCount() && panel.getColumnCount()>1){
		    MenuItem deleteColumnItem = new MenuItem(StringTable.getString("Form", "DeletePanelGridColumn"));
		    deleteColumnItem.setOnAction(new DeleteLayoutPanelColumnHandler(this, extra, baseComponent));
		    menuItems.add(deleteColumnItem);
	    }
		
		menuItems.add(new SeparatorMenuItem());
		this.createChangeColumnLayoutPanelMenu(menuItems, baseComponent);
		this.createChangeFluidTableLayoutPanelMenu(menuItems, baseComponent);
		menuItems.add(new SeparatorMenuItem());
		this.createToPanelContextMenu(menuItems, baseComponent);
	}
	
	/**
	 * The flex-flow, linear, split, tab, wizard, border and flow builders all produce the same
	 * menu: new-component items, a separator, then the ten conversion items.
	 */
	private void createFlexFlowLayoutPanelContextMenu(ObservableList<MenuItem> menuItems, BaseDesignComponent2 baseComponent, Object extra){
		this.createNewComponentContextMenu(menuItems, baseComponent, extra);
		menuItems.add(new SeparatorMenuItem());
		this.createToPanelContextMenu(menuItems, baseComponent);
	}
	
	/**
	 * 创建线性布局面板的菜单
	 */
	private void createLinearLayoutPanelContextMenu(ObservableList<MenuItem> menuItems, BaseDesignComponent2 baseComponent, Object extra){
		this.createNewComponentContextMenu(menuItems, baseComponent, extra);
		menuItems.add(new SeparatorMenuItem());
		this.createToPanelContextMenu(menuItems, baseComponent);
	}
	
	private void createSplitPanelContextMenu(ObservableList<MenuItem> menuItems, BaseDesignComponent2 baseComponent, Object extra){
		this.createNewComponentContextMenu(menuItems, baseComponent, extra);
		menuItems.add(new SeparatorMenuItem());
		this.createToPanelContextMenu(menuItems, baseComponent);
	}
	
	private void createTabPanelContextMenu(ObservableList<MenuItem> menuItems, BaseDesignComponent2 baseComponent, Object extra){
		this.createNewComponentContextMenu(menuItems, baseComponent, extra);
		menuItems.add(new SeparatorMenuItem());
		this.createToPanelContextMenu(menuItems, baseComponent);
	}
	
	private void createWizardPanelContextMenu(ObservableList<MenuItem> menuItems, BaseDesignComponent2 baseComponent, Object extra){
		this.createNewComponentContextMenu(menuItems, baseComponent, extra);
		menuItems.add(new SeparatorMenuItem());
		this.createToPanelContextMenu(menuItems, baseComponent);
	}
	
	private void createBorderLayoutPanelContextMenu(ObservableList<MenuItem> menuItems, BaseDesignComponent2 baseComponent, Object extra){
		this.createNewComponentContextMenu(menuItems, baseComponent, extra);
		menuItems.add(new SeparatorMenuItem());
		this.createToPanelContextMenu(menuItems, baseComponent);
	}
	
	private void createFlowLayoutPanelContextMenu(ObservableList<MenuItem> menuItems, BaseDesignComponent2 baseComponent, Object extra){
		this.createNewComponentContextMenu(menuItems, baseComponent, extra);
		menuItems.add(new SeparatorMenuItem());
		this.createToPanelContextMenu(menuItems, baseComponent);
	}
	
	//构建面板转变为其他面板的菜单项
	private void createToPanelContextMenu(ObservableList<MenuItem> menuItems, BaseDesignComponent2 baseComponent){
		// The ten conversion items come in this fixed order and are not filtered, so a panel is
		// also offered conversion to its own kind.
		this.createToSplitPanelMenu(menuItems, baseComponent);
		this.createToTabPanelMenu(menuItems, baseComponent);
		this.createToFlexFlowLayoutPanelMenu(menuItems, baseComponent);
		this.createToFlowLayoutPanelMenu(menuItems, baseComponent);
		this.createToBorderLayoutPanelMenu(menuItems, baseComponent);
		this.createToGridLayoutPanelMenu(menuItems, baseComponent);
		this.createToColumnLayoutPanelMenu(menuItems, baseComponent);
		this.createToFluidTableLayoutPanelMenu(menuItems, baseComponent);
		this.createToLinearLayoutPanelMenu(menuItems, baseComponent);
		this.createToWizardPanelMenu(menuItems, baseComponent);
	}
	
	//转变为Split面板
	private void createToSplitPanelMenu(ObservableList<MenuItem> menuItems, BaseDesignComponent2 baseComponent){
		// Each conversion item pairs one localized label from the Form string table with its own
		// handler class, and all of them receive the builder and the component.
		MenuItem item = new MenuItem(StringTable.getString("Form", "ToSplitPanel"));
		item.setOnAction(new SplitPanelHandler(this, baseComponent));
		menuItems.add(item);
	}
	
	//转变为Tab面板
	private void createToTabPanelMenu(ObservableList<MenuItem> menuItems, BaseDesignComponent2 baseComponent){
		MenuItem item = new MenuItem(StringTable.getString("Form", "ToTabPanel"));
		item.setOnAction(new TabPanelHandler(this, baseComponent));
		menuItems.add(item);
	}
	
	//转变为Wizard面板
	private void createToWizardPanelMenu(ObservableList<MenuItem> menuItems, BaseDesignComponent2 baseComponent){
		MenuItem item = new MenuItem(StringTable.getString("Form", "ToWizardPanel"));
		item.setOnAction(new WizardPanelHandler(this, baseComponent));
		menuItems.add(item);
	}
	
	//转变为FlexFlow面板
	private void createToFlexFlowLayoutPanelMenu(ObservableList<MenuItem> menuItems, BaseDesignComponent2 baseComponent){
		MenuItem item = new MenuItem(StringTable.getString("Form", "ToFlexFlowLayoutPanel"));
		item.setOnAction(new FlexFlowLayoutPanelHandler(this, baseComponent));
		menuItems.add(item);
	}
	
	//转变为LinearLayout面板
	private void createToLinearLayoutPanelMenu(ObservableList<MenuItem> menuItems, BaseDesignComponent2 baseComponent){
		MenuItem item = new MenuItem(StringTable.getString("Form", "ToLinearLayoutPanel"));
		item.setOnAction(new LinearLayoutPanelHandler(this, baseComponent));
		menuItems.add(item);
	}
	
	//转变为FlowLayout面板
	private void createToFlowLayoutPanelMenu(ObservableList<MenuItem> menuItems, BaseDesignComponent2 baseComponent){
		MenuItem item = new MenuItem(StringTable.getString("Form", "ToFlowLayoutPanel"));
		item.setOnAction(new FlowLayoutPanelHandler(this, baseComponent));
		menuItems.add(item);
	}
	
	/**
	 * The Change items use handlers separate from the To conversion items and are added only by
	 * the column, grid and fluid-table layout builders.
	 */
	private void createChangeColumnLayoutPanelMenu(ObservableList<MenuItem> menuItems, BaseDesignComponent2 baseComponent){
		MenuItem item = new MenuItem(StringTable.getString("Form", "ChangeColumnLayoutPanel"));
		item.setOnAction(new ChangeColumnLayoutPanelHandler(this, baseComponent));
		menuItems.add(item);
	}
	
	private void createChangeGridLayoutPanelMenu(ObservableList<MenuItem> menuItems, BaseDesignComponent2 baseComponent){
		MenuItem item = new MenuItem(StringTable.getString("Form", "ChangeGridLayoutPanel"));
		item.setOnAction(new ChangeGridLayoutPanelHandler(this, baseComponent));
		menuItems.add(item);
	}
	
	private void createChangeFluidTableLayoutPanelMenu(ObservableList<MenuItem> menuItems, BaseDesignComponent2 baseComponent){
		MenuItem item = new MenuItem(StringTable.getString("Form", "ChangeFluidTableLayoutPanel"));
		item.setOnAction(new ChangeFluidTableLayoutPanelHandler(this, baseComponent));
		menuItems.add(item);
	}
	
	private void createToColumnLayoutPanelMenu(ObservableList<MenuItem> menuItems, BaseDesignComponent2 baseComponent){
		MenuItem item = new MenuItem(StringTable.getString("Form", "ToColumnLayoutPanel"));
		item.setOnAction(new ColumnLayoutPanelHandler(this, baseComponent));
		menuItems.add(item);
	}
	
	//转变为Grid面板
	private void createToGridLayoutPanelMenu(ObservableList<MenuItem> menuItems, BaseDesignComponent2 baseComponent){
		MenuItem item = new MenuItem(StringTable.getString("Form", "ToGridLayoutPanel"));
		item.setOnAction(new GridLayoutPanelHandler(this, baseComponent));
		menuItems.add(item);
	}
	
	//转变为Fluid面板
	private void createToFluidTableLayoutPanelMenu(ObservableList<MenuItem> menuItems, BaseDesignComponent2 baseComponent){
		MenuItem item = new MenuItem(StringTable.getString("Form", "ToFluidTableLayoutPanel"));
		item.setOnAction(new FluidTableLayoutPanelHandler(this, baseComponent));
		menuItems.add(item);
	}
	
	//转变为Border面板
	private void createToBorderLayoutPanelMenu(ObservableList<MenuItem> menuItems, BaseDesignComponent2 baseComponent){
		MenuItem item = new MenuItem(StringTable.getString("Form", "ToBorderLayoutPanel"));
		item.setOnAction(new BorderLayoutPanelHandler(this, baseComponent));
		menuItems.add(item);
	}
	
	private void createGridContextMenu(ObservableList<MenuItem> menuItems, BaseDesignComponent2 baseComponent, Object extra){
		// Both indexes default to -1 so that a null extra counts as a click on the whole grid
		// rather than on a row or column.
		int rowIndex = -1;
		int columnIndex = -1;
		if(extra != null){
			GridOptContext index = (GridOptContext)extra;
			rowIndex = index.getRowIndex();	
			columnIndex = index.getColumnIndex();
		}
		
		// With no row and no column the click targets the grid itself, so the delete item is added
		// here; createContextMenu excluded type 217 from its generic delete.
		if(rowIndex == -1 && columnIndex == -1){
			this.createDeleteComponentContextMenu(menuItems, baseComponent, extra);
			menuItems.add(new SeparatorMenuItem());
		}
		if(extra != null){
			// The context type selects the item sets: 0 gives row and column items, 1 gives row
			// items only, and 2 gives column items plus the append-child-column item; any other
			// value adds nothing here.
			switch (((GridOptContext)extra).getType()) {
	        case 0:
	        	this.createRowContext(menuItems, baseComponent, extra);
	        	menuItems.add(new SeparatorMenuItem());
	        	this.createColumnContext(menuItems, baseComponent, extra);
	        	this.createAddVestGridColumnContextMenu(menuItems, baseComponent, extra);
	        	break;
	        case 1:
	        	this.createRowContext(menuItems, baseComponent, extra);
	            break;
	        case 2:
	            this.createColumnContext(menuItems, baseComponent, extra);
	            this.createAddVestGridColumnContextMenu(menuItems, baseComponent, extra);
	            menuItems.add(new SeparatorMenuItem());
	            this.createChildColumnContext(menuItems, baseComponent, extra);
	            break;
	        default:
            	break;
			}
			menuItems.add(new SeparatorMenuItem());
		}
		// Conversion and replace-parent are offered only for a whole-grid click, never for a row
		// or column; getParent() is read without a null check, so a parent is expected here.
		if(rowIndex == -1 && columnIndex == -1){
			menuItems.add(new SeparatorMenuItem());
			this.createToPanelContextMenu(menuItems, baseComponent);
			if(baseComponent.getParent().isPanel()){
				menuItems.add(new SeparatorMenuItem());
				this.createReplaceParentContextMemu(menuItems, baseComponent, extra);
			}
		}
	}
	
	private void createListViewContextMenu(ObservableList<MenuItem> menuItems, BaseDesignComponent2 baseComponent, Object extra){
		// Only the column index matters for list views; a null extra or column -1 means the click
		// targets the whole list view.
		int columnIndex = -1;
		if(extra != null){
			GridOptContext index = (GridOptContext)extra;
			columnIndex = index.getColumnIndex();
		}
		
		if(columnIndex == -1){
			this.createDeleteComponentContextMenu(menuItems, baseComponent, extra);
			menuItems.add(new SeparatorMenuItem());
		}
		
		if(extra != null){
			// Only context type 2 (a column) adds items; any other type yields just the separator
			// after this switch.
			switch (((GridOptContext)extra).getType()) {
				case 2:
					this.createListViewColumnContext(menuItems, baseComponent, extra);
					this.createAddVestGridColumnContextMenu(menuItems, baseComponent, extra);
					break;
				default:
					break;
			}
			menuItems.add(new SeparatorMenuItem());
		}
		if(columnIndex == -1){
			menuItems.add(new SeparatorMenuItem());
			this.createToPanelContextMenu(menuItems, baseComponent);
			if(baseComponent.getParent().isPanel()){
				menuItems.add(new SeparatorMenuItem());
				this.createReplaceParentContextMemu(menuItems, baseComponent, extra);
			}
		}
	}
	
	private void createRowContext(ObservableList<MenuItem> menuItems, BaseDesignComponent2 baseComponent, Object extra){
		// The component and context are stored on each ContextMenuItem, while the handlers are
		// constructed from this builder alone.
		ContextMenuItem insertRowAfterItem = new ContextMenuItem(StringTable.getString("Form", "InsertRowAfter"), baseComponent, extra);
        insertRowAfterItem.setOnAction(new InsertGridRowAfterHandler(this));
        menuItems.add(insertRowAfterItem);
        
        ContextMenuItem insertRowBeforeItem = new ContextMenuItem(StringTable.getString("Form", "InsertRowBefore"), baseComponent, extra);
        insertRowBeforeItem.setOnAction(new InsertGridRowBeforeHandler(this));
        menuItems.add(insertRowBeforeItem);
        
        ContextMenuItem deleteRowItem = new ContextMenuItem(StringTable.getString("Form", "DeleteRow"), baseComponent, extra);
        deleteRowItem.setOnAction(new RemoveGridRowHandler(this));
        menuItems.add(deleteRowItem);
	}
	
	/**
	 * Insert-after, insert-before and delete are always offered together for a grid column, with
	 * no index or column-count check here, unlike the layout-panel column items.
	 */
	private void createColumnContext(ObservableList<MenuItem> menuItems, BaseDesignComponent2 baseComponent, Object extra){
        ContextMenuItem insertColumnAfterItem = new ContextMenuItem(StringTable.getString("Form", "InsertColumnAfter"), baseComponent, extra);
        insertColumnAfterItem.setOnAction(new InsertGridColumnAfterHandler(this));
        menuItems.add(insertColumnAfterItem);
        
        ContextMenuItem insertColumnBeforeItem = new ContextMenuItem(StringTable.getString("Form", "InsertColumnBefore"), baseComponent, extra);
        insertColumnBeforeItem.setOnAction(new InsertGridColumnBeforeHandler(this));
        menuItems.add(insertColumnBeforeItem);
        
        ContextMenuItem deleteColumnItem = new ContextMenuItem(StringTable.getString("Form", "DeleteColumn"), baseComponent, extra);
        deleteColumnItem.setOnAction(new RemoveGridColumnHandler(this));
        menuItems.add(deleteColumnItem);
	}
	
	/**
	 * A single append-child-column item, added only for a type 2 grid context, after the column
	 * items.
	 */
	private void createChildColumnContext(ObservableList<MenuItem> menuItems, BaseDesignComponent2 baseComponent, Object extra){
		ContextMenuItem addColumnItem = new ContextMenuItem(StringTable.getString("Form", "AddChildColumn"), baseComponent, extra);
		addColumnItem.setOnAction(new AppendGridColumnHandler(this));
		menuItems.add(addColumnItem);
	}
	
	private void createListViewColumnContext(ObservableList<MenuItem> menuItems, BaseDesignComponent2 baseComponent, Object extra){
		ContextMenuItem insertAfterColumnItem = new ContextMenuItem(StringTable.getString("Form", "InsertColumnAfter"), baseComponent, extra);
		insertAfterColumnItem.setOnAction(new InsertListViewColumnHandler(this));
		menuItems.add(insertAfterColumnItem);
		
		ContextMenuItem insertBeforeColumnItem =  new ContextMenuItem(StringTable.getString("Form", "InsertColumnBefore"), baseComponent, extra);
		insertBeforeColumnItem.setOnAction(new InsertListViewColumnBeforeHandler(this));
		menuItems.add(insertBeforeColumnItem);
		
		// Both insert items are shown even without a specific column, but delete-column only when
		// a column index is known.
		if(((GridOptContext)extra).getColumnIndex() != -1){
			ContextMenuItem removeColumnItem =  new ContextMenuItem(StringTable.getString("Form", "DeleteColumn"), baseComponent, extra);
			removeColumnItem.setOnAction(new RemoveListViewColumnHandler(this));
			menuItems.add(removeColumnItem);
		}
		
	}
	
	/**
	 * Exactly one of add and delete is offered, depending on whether the container already has a
	 * tab group.
	 */
	private void createdTabGroupContextMenu(ObservableList<MenuItem> menuItems, BaseDesignComponent2 baseComponent, Object extra){
		DesignContainer2 container = (DesignContainer2)baseComponent;
		
		if(container.getTabGroup() == null){
			MenuItem addTabGroupItem = new MenuItem(StringTable.getString("Form", "AddTabGroup"));
			addTabGroupItem.setOnAction(new AddContainerTabGroupHandler(this, baseComponent));
			menuItems.add(addTabGroupItem);
		}else{
			MenuItem deleteTabGroupItem = new MenuItem(StringTable.getString("Form", "DeleteTabGroup"));
			deleteTabGroupItem.setOnAction(new DeleteContainerTabGroupHandler(this, baseComponent));
			menuItems.add(deleteTabGroupItem);
		}
	}
	
	private void createTableViewContextMenu(ObservableList<MenuItem> menuItems, BaseDesignComponent2 baseComponent, Object extra){
		// For the table view the extra is an Integer row index rather than a cell or grid context;
		// a null extra becomes -1.
		boolean rowHeaderSelected = ((DesignTableView2)baseComponent).isRowHeadSelected();
		int rowIndex = extra == null ? -1 : ((Integer)extra).intValue();
		
		// With the row header selected only the three row items appear, with no delete, conversion
		// or replace-parent items.
		if(rowHeaderSelected){
			MenuItem removeMenuItem = new MenuItem(StringTable.getString("Form", "DeleteRow"));
			removeMenuItem.setOnAction(new DeleteTableViewRowHandler(this, baseComponent, rowIndex));
			menuItems.add(removeMenuItem);

			MenuItem insertBeforeMenuItem = new MenuItem(StringTable.getString("Form", "InsertRowBefore"));
			insertBeforeMenuItem.setOnAction(new InsertTableViewRowHandler(this, baseComponent, rowIndex));
			menuItems.add(insertBeforeMenuItem);

			MenuItem insertBelowMenuItem = new MenuItem(StringTable.getString("Form", "InsertRowAfter"));
			insertBelowMenuItem.setOnAction(new InsertTableViewRowBelowHandler(this, baseComponent, rowIndex));
			menuItems.add(insertBelowMenuItem);
		}else{
			// Otherwise the component-level menu appears; createContextMenu excluded type 264 from
			// its generic delete, so it is added here, and New Component only when a row index >=
			// 0 was passed.
			this.createDeleteComponentContextMenu(menuItems, baseComponent, extra);
			if(rowIndex >= 0){
				this.createNewComponentContextMenu(menuItems, baseComponent, extra);
			}
			menuItems.add(new SeparatorMenuItem());
			this.createToPanelContextMenu(menuItems, baseComponent);
			if(baseComponent.getParent().isPanel()){
				menuItems.add(new SeparatorMenuItem());
				this.createReplaceParentContextMemu(menuItems, baseComponent, extra);
			}
		}
	}
	
	private void createFormContextMenu(ObservableList<MenuItem> menuItems, BaseDesignComponent2 baseComponent, Object extra){
		// The site's base component is cast to DesignForm2, and the pop-view item is offered only
		// when that form is not a root block.
		boolean isRootBlock = ((DesignForm2)baseComponent.getSite().getBaseComponent()).isRootBlock();

		if(!isRootBlock){
			MenuItem addPopViewMenuItem = new MenuItem(StringTable.getString("Form", "AddPopView"));
			addPopViewMenuItem.setOnAction(new AddPopViewToFormHandler(this, baseComponent));
			menuItems.add(addPopViewMenuItem);
		}

	}
	
	private void createRemoveRefreshControlContextMenu(ObservableList<MenuItem> menuItems, BaseDesignComponent2 baseComponent, Object extra){
		// The remove-refresh-control item is followed by a separator, the conversion items, and
		// replace-parent when the parent is a panel; getParent() is read without a null check.
		MenuItem menuItem = new MenuItem(StringTable.getString("Form", "RemoveRefreshControl"));
		menuItem.setOnAction(new RemoveRefreshControlHandler(this, baseComponent));
		menuItems.add(menuItem);
		menuItems.add(new SeparatorMenuItem());
		this.createToPanelContextMenu(menuItems, baseComponent);
		if(baseComponent.getParent().isPanel()){
			menuItems.add(new SeparatorMenuItem());
			this.createReplaceParentContextMemu(menuItems, baseComponent, extra);
		}
	}
}
