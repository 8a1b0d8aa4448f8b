/*
 * Wraps an EnGrid in a two-row pane: the grid sits above, and a right-aligned bar below holds
 * add-operator, add-role and delete buttons whose handlers are built with this pane. Most methods
 * pass straight through to the grid. insertRow and removeRow also notify the grid's listener and
 * move the selection, so a listener must be set first. setButtonVisible hides or shows the bar by
 * toggling row 1.
 */
package com.vellelia.yes.dev.prop.editor.dialog.util;

import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.fxwd.engrid.EnGrid;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;
import com.vellelia.yes.fxwd.engrid.model.EnGridRow;
import com.vellelia.yes.fxwd.engrid.model.EnGridSelectionModel;
import com.vellelia.yes.fxwd.engrid.model.IEnGridListener;
import com.vellelia.yes.fxwd.layout.EnGridPane;
import com.vellelia.yigo.common.def.DefSize;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

public class DictParticipateGridEx extends EnGridPane {
    
    protected EnGrid grid = null;
    protected Button newOperation = null;
    protected Button newRole = null;
    protected Button deleteRow = null;
    
    /**
     * Package-private and starts empty; getNewType returns it, and classes in this package, such
     * as the button handlers, can assign it.
     */
    String newType = "";
    
    public DictParticipateGridEx(EnGridModel model) {
        super();
        
        // The grid must exist before initButtonPane runs, since that method refers to it.
        this.grid = new EnGrid(model);
        this.addColumn(new DefSize(1, 100));
        this.addRow(new DefSize(1, 100));
        this.addNode(this.grid, 0, 0, 1, 1);
        HBox btnPane = this.initButtonPane(model);
        // Row 0 holds the grid and row 1 the buttons; setButtonVisible depends on this order.
        this.addRow(new DefSize(0, 30));
        this.addNode(btnPane, 0, 1, 1, 1);
    }
    
    protected HBox initButtonPane(EnGridModel model) {        
        // 新增操作员按钮
        this.newOperation = new Button(StringTable.getString("BPM","NewOperator"));
        
        // 新增角色按钮
        this.newRole = new Button(StringTable.getString("BPM","NewRole"));
        
        this.deleteRow = new Button(StringTable.getString("General", "Delete"));
        
        HBox buttonPane = new HBox();
        buttonPane.setAlignment(Pos.CENTER_RIGHT);
        buttonPane.setSpacing(5);
        buttonPane.setPadding(new Insets(4, 4, 4, 4));
        buttonPane.getChildren().addAll(this.newOperation,this.newRole, this.deleteRow);
        VBox.setVgrow(this.grid, Priority.ALWAYS);
        
        this.newOperation.setOnAction(new DictParticipateAddOperationHandler(this));
        this.deleteRow.setOnAction(new DictParticipateRemoveRowHandler(this));
        this.newRole.setOnAction(new DictParticipateAddRoleHandler(this));

        return buttonPane;
    }
    
    public void setListener(IEnGridListener listener) {
        this.grid.setListener(listener);
    }
    
    public EnGridModel getModel() {
        return this.grid.getModel();
    }
    
    public void endEdit() {
        this.grid.endEdit();
    }
    
    public EnGridSelectionModel getSelectionModel() {
        return this.grid.getSelectionModel();
    }
    
    public void clearRow() {
    	this.grid.clearRow();
    }
    
    public void setColumnVisible(int index, boolean value) {
    	this.grid.setColumnVisible(index, value);
    }
    
    public boolean isColumnVisible(int index) {
        return this.grid.isColumnVisible(index);
    }
    
    public void setColumnVisible(String columnKey, boolean value) {
    	this.grid.setColumnVisible(columnKey, value);
    }
    
    public boolean isColumnVisible(String columnKey) {
        return this.grid.isColumnVisible(columnKey);
    }
    
    /**
     * Removes the row, reports a row change, then fixes the selection. With 4 rows, removing index
     * 1 leaves 3; index 1 is still in range, so a focus-change event is fired with -1 and 1.
     * Removing index 3 instead leaves index 3 past the end, so row 2 is selected.
     */
    public void removeRow(int index) {
    	this.grid.removeRow(index);
        this.grid.getListener().fireRowChanged(-1, false, true, false, false);

        if (index >= this.grid.getModel().getRowCount()) {
            index = this.grid.getModel().getRowCount() - 1;
            this.grid.getSelectionModel().selectRow(index);
        }else {
        	this.grid.getListener().fireFocusRowChanged(-1, index);
		}
    }
    
    /**
     * Uses the index the grid returns, not the requested one, for the change event, the selection
     * and the return value.
     */
    public int insertRow(int index, EnGridRow row) {
        index = this.grid.insertRow(index, row, true);
        this.grid.getListener().fireRowChanged(index, true, false, false, false);
        this.grid.getSelectionModel().selectRow(index);
        return index;
    }

    public void setButtonVisible(boolean value) {
        this.setRowVisible(1, value);
    }
    
    /**
     * Locks or unlocks the grid and all three buttons together, whereas setGirdEditable changes
     * only the grid and leaves the buttons as they are.
     */
    public void setEditable(boolean value) {
        this.grid.setEditable(value);
        
        this.newOperation.setDisable(!value);
        this.deleteRow.setDisable(!value);
        this.newRole.setDisable(!value);
    }
    
    public void setGirdEditable(boolean value) {
    	this.grid.setEditable(value);
    }

	public String getNewType() {
		return newType;
	}
}
