/*
 * Wraps an EnGrid in a two-row pane: the grid sits on top, and below it a right-aligned button bar
 * holds three add buttons and a delete button. The buttons' handlers are built with this pane. The
 * pane forwards model, selection, column-visibility and editing calls straight to the grid.
 * insertRow and removeRow also notify the grid's listener and move the selection, so a listener
 * must be set before either is called.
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

public class AssistanceGridEx extends EnGridPane {
    
    protected EnGrid grid = null;
    protected Button newUsertask = null;
    protected Button newCountersign = null;
    protected Button newAudit = null;
    protected Button deleteRow = null;
    
    /**
     * Package-private and starts empty; getNewType returns it, and classes in this package, such
     * as the button handlers, can assign it.
     */
    String newType = "";
    
    public AssistanceGridEx(EnGridModel model) {
        super();
        
        // The grid must exist before initButtonPane runs, since that method refers to it.
        this.grid = new EnGrid(model);
        this.addColumn(new DefSize(1, 100));
        this.addRow(new DefSize(1, 100));
        this.addNode(this.grid, 0, 0, 1, 1);
        HBox btnPane = this.initButtonPane(model);
        // The button bar goes in row 1, the row index that setButtonVisible toggles.
        this.addRow(new DefSize(0, 30));
        this.addNode(btnPane, 0, 1, 1, 1);
    }
    
    protected HBox initButtonPane(EnGridModel model) {
        String prefix = StringTable.getString("General", "New");
        
        // 新增用户任务按钮
        this.newUsertask = new Button(prefix + " [ " + StringTable.getString("BPM","UserTask") + " ]");
        
        // 新增会签按钮
        this.newCountersign = new Button(prefix + " [ " + StringTable.getString("BPM","Countersign") + " ]");
        
        // 新增审批按钮
        this.newAudit = new Button(prefix + " [ " + StringTable.getString("BPM","Audit") + " ]");
        
        this.deleteRow = new Button(StringTable.getString("General", "Delete"));
        
        HBox buttonPane = new HBox();
        buttonPane.setAlignment(Pos.CENTER_RIGHT);
        buttonPane.setSpacing(5);
        buttonPane.setPadding(new Insets(4, 4, 4, 4));
        buttonPane.getChildren().addAll(this.newUsertask,this.newCountersign,this.newAudit, this.deleteRow);
        VBox.setVgrow(this.grid, Priority.ALWAYS);
        
        this.newUsertask.setOnAction(new AssistanceAddUserTaskHandler(this));
        this.deleteRow.setOnAction(new AssistanceRemoveRowHandler(this));
        this.newCountersign.setOnAction(new AssistanceAddCountersignHandler(this));
        this.newAudit.setOnAction(new AssistanceAddAuditHandler(this));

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
     * After the removal the listener is told of a row change, then the selection moves. If index
     * now lies past the end, the new last row is selected: with 3 rows, removing index 2 leaves 2,
     * so row 1 is selected. Otherwise the row that slid into index gets a focus-change event.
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
     * Locks or unlocks the grid and all four buttons together, whereas setGirdEditable changes
     * only the grid and leaves the buttons as they are.
     */
    public void setEditable(boolean value) {
        this.grid.setEditable(value);
        
        this.newUsertask.setDisable(!value);
        this.deleteRow.setDisable(!value);
        this.newCountersign.setDisable(!value);
        this.newAudit.setDisable(!value);
    }
    
    public void setGirdEditable(boolean value) {
    	this.grid.setEditable(value);
    }

	public String getNewType() {
		return newType;
	}
}
