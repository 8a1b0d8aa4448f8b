/*
 * Backs a JavaFX grid control, holding the view state that the skin and the wrapped Grid share.
 * That state is the selection model, the cell being edited (its view, row and column), the focused
 * cell view, and the scroll and freeze offsets. The skin is a single GridSkin, created lazily and
 * reused as the default skin. A header check box selects or clears the select field on every row
 * through the grid handler. checkSelectState later syncs the box back from the row values, and
 * needCheck keeps it from running while a bulk selection is in progress.
 */
package com.vellelia.yes.fxapp.form.extgrid;

import com.vellelia.yes.common.util.Callback;
import com.vellelia.yes.fxapp.form.eventhandler.PanelEventUtil;
import com.vellelia.yes.fxapp.form.extgrid.model.GridCell;
import com.vellelia.yes.fxapp.form.extgrid.model.GridColumn;
import com.vellelia.yes.fxapp.form.extgrid.model.GridModel;
import com.vellelia.yes.fxapp.form.extgrid.model.GridRow;
import com.vellelia.yes.fxapp.form.extgrid.model.GridSelectionModel;
import com.vellelia.yes.fxapp.form.extgrid.skin.GridSkin;
import com.vellelia.yes.fxapp.form.extgrid.skin.cell.GridCellView;
import com.vellelia.yes.fxapp.form.extgrid.skin.cell.GridRowView;
import com.vellelia.yes.fxapp.form.extgrid.skin.editor.IInplaceEditor;
import com.vellelia.yes.fxapp.form.extgrid.skin.flow.GridContentFlow;
import com.vellelia.yes.view.base.IImplForm;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.view.model.component.grid.IGridRow;

import javafx.beans.property.SimpleObjectProperty;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Control;
import javafx.scene.control.Skin;
import javafx.scene.layout.Region;

public class ExtGrid extends Control{
    
    private Grid grid = null;
    
    /**
     * Cell view that last received a node from setDisplayNode; restoreCellView works on it and
     * does not clear it.
     */
    private GridCellView displayNodeCellView = null;
    
    private GridCellView editingCellView = null;//编辑单元格父容器
    private int editingColumnIndex = -1;//当前编辑器所对应的列
    private int editingRowIndex = -1;//当前编辑器所对应的行
  
    private boolean enable = true;
    private GridCellView focus = null;//当前焦点的单元格

    private GridModel model = null;
    
    /**
     * Static and mutable, so a change applies to every grid instance.
     */
    public static int RowHeaderWidth = 60;
    public static int minWidth = 60;
    
    private GridSelectionModel selectModel = null;
    
    private GridSkin skin = null;
    /**
     * Kept up to date through the setters; frozenColumn and frozenRow copy these values into the
     * freeze offsets.
     */
    private int xScrollPos = 0;
    private int yScrollPos = 0;
    
    /**
     * Scroll offset captured when a column (x) or row (y) is frozen, and set back to 0 when it is
     * unfrozen.
     */
    private int xFroScrollPos = 0;
    private int yFroScrollPos = 0;
    
    private int freezeRowCount = 0;//冻结的行列
    private int freezeColumnCount = 0;
    
    private String backColor ="";//背景色
    private String foreColor = "";//前景色
    
    /**
     * False only while the select-all handler runs. Any checkSelectState call made during
     * selectRange then returns early instead of rewriting the box.
     */
    private boolean needCheck = true;
    private boolean endEditByNav = false;//是否是定位器的离焦触发的编辑事件结束
    private SimpleObjectProperty<CheckBox> selectAllProperty = null;
    
    public ExtGrid(final Grid grid,GridModel model){
        this.grid = grid;
        this.model = model;
        this.selectModel = new GridSelectionModel();
        selectAllProperty = new SimpleObjectProperty<CheckBox>();
        final CheckBox checkBox = new CheckBox();
        checkBox.setStyle("-fx-font-size:11");
        selectAllProperty.set(checkBox);
        checkBox.setOnAction(new EventHandler<ActionEvent>(){

            public void handle(ActionEvent event) {
                // needCheck is set back to true after the catch, so it is restored even when
                // selectRange throws.
                needCheck = false;
                try {
                    // Applies the box's new checked state to the select field column for rows 0
                    // through getRowCount().
                    grid.getGridHandler().selectRange(0, grid.getRowCount(), grid.getSelectFieldIndex(), checkBox.isSelected());
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                needCheck = true;
            }
        });
        
        PanelEventUtil.addEventFilter(grid, this);
    }
    /**
     * The argument means single-select mode. For example, true hides the box and passes false to
     * the callback. Callback failures are printed and not rethrown.
     */
    public void setSelectAllVisible(boolean singleSelect){
        CheckBox box = selectAllProperty.get();
        if(box != null){
            box.setVisible(!singleSelect);
            if(callback != null){
                try {
                    callback.call(!singleSelect);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }
    
    /**
     * Null until setSelectStatusChangeCallBack is called; setSelectAllVisible skips it while null.
     */
    private Callback<Boolean,Boolean> callback = null;
    
    public void setSelectStatusChangeCallBack(Callback<Boolean,Boolean> callback){
        this.callback = callback;
    }
    
    @Override
    protected Skin<?> createDefaultSkin() {
        // Returns the same lazily built instance as getGridSkin, so the control never holds more
        // than one GridSkin.
        return getGridSkin();
    }

    
    
    public CheckBox getSelectAll(){
        return selectAllProperty.get();
    }
    
    public GridCellView getEditingCellView() {
        return editingCellView;
    }

    public int getEditingColumnIndex() {
        return editingColumnIndex;
    }

    public int getEditingRowIndex() {
        return editingRowIndex;
    }
    
    public void setFreezeRowCount(int count){
        this.freezeRowCount = count;
    }
    
    public int getFreezeRowCount(){
        return freezeRowCount;
    }
    
    public void setFreezeColumnCount(int count){
        this.freezeColumnCount = count;
    }
    
    public int getFreezeColumnCount(){
        return freezeColumnCount;
    }
    
    /**
     * 获取焦点的单元格视图
     * @return
     */
    public GridCellView getFocusCellView(){
        return this.focus;
    }
  
    public int getFocusColIndex(){
        return this.selectModel.getFocusColumnIndex();
    }
    
    public int getFocusRowIndex(){
        return this.selectModel.getFocusRowIndex();
    }
    
    public GridModel getModel(){
        return model;
    }
    
    public GridSelectionModel getSelectionModel(){
        return selectModel;
    }
    
    public int getXScrollPos(){
        return this.xScrollPos;
    }
    
    public int getYScrollPos(){
        return this.yScrollPos;
    }
    
    public int getXFroScrollPos(){
        return this.xFroScrollPos;
    }
    
    public int getYFroScrollPos(){
        return this.yFroScrollPos;
    }
    
    /**
     * Depends only on editingCellView. endEdit delegates to that view and does not reset the
     * editing fields itself.
     */
    public boolean isEditing(){
        return editingCellView != null;
    }
    
    public void endEdit(){
        if(this.editingCellView != null){
            this.editingCellView.endEdit();
        }
    }
    
    public boolean isEnable() {
        return enable;
    }

  
    public void setEnable(boolean enable) {
        this.enable = enable;
    }
    
    /**
     * 重新建立内容区
     */
    public void repaint(){
        // Does nothing until getGridSkin has created the skin.
        if(skin != null){
            this.skin.repaint();
        }
    }
    
    public Grid getGrid(){
        return grid;
    }
    
    /**
     * 将可编辑单元格视图，恢复为显示状态
     */
    public void restoreCellView(){
        
        // With an editor, the editor's region is sized to the column width and row height and put
        // back as the graphic. Without one, the graphic is cleared.
        if(displayNodeCellView != null){
            IInplaceEditor editor = displayNodeCellView.getEditor();
            
            if(editor != null){
                Region editRegion = editor.toRegion();
                GridCell cell = displayNodeCellView.getCell();
                
                GridRow row = (GridRow)cell.getParentRow();
                GridColumn column = (GridColumn)cell.getGridColumn();
                
                editRegion.setPrefSize(column.getWidth(), row.getHeight());
                
                displayNodeCellView.setGraphic(editRegion);
                
            }else{
                displayNodeCellView.setGraphic(null);
            }
            requestLayout();
        }
        
    }
    
    /**
     * 将可编辑单元格视图，变为编辑状态
     */
    public void setDisplayNode(Node displayNode,int rowIndex,int columnIndex){
        
        // Reads the field instead of calling getGridSkin, so nothing happens and no skin is
        // created before one exists.
        if(skin == null){
            return;
        }
        
        GridContentFlow gridCF = skin.getContentFlow();
        // The row view is dereferenced without a check, so rowIndex must currently have a view in
        // the content flow.
        GridRowView rowView = gridCF.getViewRowByIndex(rowIndex);
        GridCellView cellView = rowView.getCellView(columnIndex);
        
        GridRow row = model.getRow(rowIndex);
        GridColumn column = model.getColumn(columnIndex);
        
        int height = row.getHeight();
        int width = column.getWidth();
        
        // Only Region nodes are resized to the cell; other node types keep their own size.
        if(displayNode instanceof Region){
            Region editRegion = (Region)displayNode;
            editRegion.setPrefSize(width,height);
        }
        
        cellView.setGraphic(displayNode);
        
        this.displayNodeCellView = cellView;
        
        this.requestLayout();
    }
    
    public void setEditingCellView(GridCellView editingCellView) {
        this.editingCellView = editingCellView;
    }

    public void setEditingColumnIndex(int editingColumnIndex) {
        this.editingColumnIndex = editingColumnIndex;
    }

    public void setEditingRowIndex(int editingRowIndex) {
        this.editingRowIndex = editingRowIndex;
    }
    
    /**
     * Identity check: true only when the focus policy reports this grid itself as the owner.
     */
    public final boolean hasFocus(){
        return grid.getFocusPolicy().getFocusOwner() == grid;
    }
    
    /**
     * 选中一个单元格
     * @param row
     * @param col
     */
    public void select(int row,int col){
        this.selectModel.select(0, row, 0, row, 0, row);
    }
    
    /**
     * 获得输入焦点
     * @param row
     * @param col
     */
    public void focus(int row,int col){
        // The grid is made focus owner before the skin moves focus to the cell. getGridSkin builds
        // the skin if needed.
        this.getGrid().getFocusPolicy().setFocusOwner(grid);
        getGridSkin().focus(row,col);
    }
    
    /**
     * 需要做视口显示
     * @param flag
     */
    public void setNeedEnsureVisible(boolean flag){
        getGridSkin().setNeedEnsureVisible(flag);
    }
    
    /**
     * 冻结列
     * @param col
     */
    public void frozenColumn(int col){
        // Captures the current horizontal offset before freezing. Unfreezing runs in the opposite
        // order, calling the skin first and then zeroing the offset.
        xFroScrollPos = xScrollPos;
        getGridSkin().frozenColumn(true, col);
    }
    
    /**
     * 取消冻结列
     * @param col
     */
    public void unFrozenColumn(int col){
        getGridSkin().frozenColumn(false, col);
        xFroScrollPos = 0;
    }
    
    /**
     * 冻结行
     * @param row
     */
    public void frozenRow(int row){
        // Same pattern as frozenColumn, applied to the vertical offset.
        yFroScrollPos = yScrollPos;
        getGridSkin().frozenRow(true, row);
    }
    
    /**
     * 取消冻结行
     * @param row
     */
    public void unFrozenRow(int row){
        getGridSkin().frozenRow(false, row);
        yFroScrollPos = 0;
    }
    
    /**
     * 取得网格外观框架
     * @return
     */
    public GridSkin getGridSkin(){
        // Lazy creation shared by createDefaultSkin, focus, freezing and setNeedEnsureVisible.
        if(skin == null){
            skin = new GridSkin(this);
        }
        return skin;
    }
    
    /**
     * Returns early during a bulk select or when the grid has no select field (-1). Only non-empty
     * rows of type 2 are checked, and the scan stops at the first one whose select value is false.
     * The box ends up checked only if at least one such row exists and all of them are selected.
     * For example, values [true, false] give unchecked, and a grid containing only empty rows also
     * gives unchecked.
     */
    public void checkSelectState(){
        int selectIndex = grid.getSelectFieldIndex();
        if(!needCheck || selectIndex == -1)return;
        boolean selectAll = true;
        boolean hasDataRow = false;
        IGridRow row = null;
        int i = 0;
        int count = grid.getRowCount();
        for(i=0;i<count;i++){
            row = grid.getRowAt(i);
            if(row.getRowType() == 2 && !row.isEmptyRow()){//2为数据行
                hasDataRow = true;
                if(!TypeConvertor.toBoolean(grid.getValueAt(i, selectIndex))){
                    selectAll = false;
                    break;
                }
            }
        }
        // The box is looked up again because the property can hold null.
        if(selectAllProperty.get() != null)selectAllProperty.get().setSelected(hasDataRow ? selectAll : false); 
    }
    
    public void clearSelection(){
        if(focus != null){
            GridRowView rowView = focus.getRowView();
            // Only the focused cell's row view is unselected here, across cell indexes 0 to
            // size-1.
            rowView.unselect(0, rowView.size()-1);
        }
        
        this.focus = null;
        if(selectAllProperty.get() != null)selectAllProperty.get().setSelected(false);
        // Resets every index in the selection model to -1 after the focus and the box have been
        // cleared.
        selectModel.select(-1, -1, -1, -1, -1, -1);
    }

    public void setFocusCellView(GridCellView focus) {
        this.focus = focus;
    }

    public void setXScrollPos(int xScrollPos) {
        this.xScrollPos = xScrollPos;
    }

    public void setYScrollPos(int yScrollPos) {
        this.yScrollPos = yScrollPos;
    }

    public String getBackColor() {
        return backColor;
    }

    public void setBackColor(String backColor) {
        this.backColor = backColor;
    }

    public String getForeColor() {
        return foreColor;
    }

    public void setForeColor(String foreColor) {
        this.foreColor = foreColor;
    }
    
    public IImplForm getForm(){
        return this.grid.getForm();
    }

    public void setEndEditByNav(boolean endEditByNav) {
        this.endEditByNav = endEditByNav;
    }

    public boolean isEndEditByNav() {
        return endEditByNav;
    }
}
