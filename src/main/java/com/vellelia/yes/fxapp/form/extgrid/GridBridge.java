package com.vellelia.yes.fxapp.form.extgrid;

import com.vellelia.yes.fxapp.Form;
import com.vellelia.yes.fxapp.form.extgrid.model.GridModel;
import com.vellelia.yes.fxapp.form.extgrid.skin.GridSkin;
import com.vellelia.yigo.view.model.component.grid.handler.ICellUnitValueHandler;
import com.vellelia.yigo.view.model.component.grid.handler.IGridHandler;

/**
 * 
 * 网格对象的桥接接口，用于将网格对象桥接为通用的视图对象
 * 
 */
public interface GridBridge {
    
    /**
     * 返回grid对象
     * @return
     */
    public Grid getGrid();
    
    /**
     * 返回grid网格模型
     * @return
     */
    public GridModel getGridModel();
    
    /**
     * 返回grid网格视图
     * @return
     */
    public GridSkin getGridSkin();
    
    /**
     * 获取单元格值处理刷新句柄
     * @return
     */
    public ICellUnitValueHandler getCellValueHandler();
    
    
    /**
     * 获取单元格操作句柄
     * @return
     */
    public IGridHandler getGridHandler();
    
    /**
     * 获取扩展网格对象
     * @return
     */
    public ExtGrid getExtGrid();
    
    /**
     * 获取当前所属表单
     * @return
     */
    public Form getForm();
    
}
