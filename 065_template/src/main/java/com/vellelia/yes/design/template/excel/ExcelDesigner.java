/*
 * Hosts the Excel template editor, with a tab pane of sheet tabs in the center and a toolbar on
 * top; both are rebuilt from an ExcelWorkbookModel on every load. One of the public load overloads
 * must run first, because isModified, save and fireSelectionChanged read the model, tab pane and
 * toolbar that it sets. The designer registers itself as the tab pane's selection listener, so
 * each selection change refreshes the toolbar from the selected cell.
 */
package com.vellelia.yes.design.template.excel;

import com.vellelia.yes.design.basis.cmd.ICmdHandler;
import com.vellelia.yes.design.template.base.common.ISelectionListener;
import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridCellModel;
import com.vellelia.yes.design.template.base.theme.ThemeReader;
import com.vellelia.yes.design.template.excel.model.ExcelWorkbookModel;
import com.vellelia.yes.design.template.excel.toolbar.ExcelToolBar;
import com.vellelia.yes.design.template.excel.util.ExcelUtil;
import com.vellelia.yes.fxwd.FxWidgets;
import com.vellelia.yigo.meta.commondef.MetaStatusCollection;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelWorkbook;
import com.vellelia.yigo.meta.form.MetaForm;

import javafx.geometry.Side;
import javafx.scene.layout.BorderPane;

public class ExcelDesigner extends BorderPane implements ISelectionListener
{
	
	private ExcelToolBar toolBar = null;
	
	private ExcelWorkbookModel workbookModel = null;
	
	private ExcelTableTabPane tabPane = null;
	
	private ICmdHandler cmdHandler = null;
	

	public ExcelDesigner(ICmdHandler cmdHandler)
	{
		String theme = ThemeReader.theme;
		String cssPath = theme + "/skin.css";
		// The skin stylesheet is resolved relative to ThemeReader under the current theme folder,
		// for example blue/skin.css; if that resource is missing, getResource returns null and
		// toExternalForm throws.
		String skinPath = ThemeReader.class.getResource(cssPath).toExternalForm();
		getStylesheets().add(skinPath);
		getStylesheets().add(FxWidgets.getCss());
		super.getStyleClass().add("grid-design");
		this.cmdHandler = cmdHandler;
	}
	
	
	private void load(ExcelWorkbookModel workbookModel){
		// Both regions are cleared, then the tab pane is built before the toolbar, because the
		// toolbar takes the tab pane as its constructor argument.
		this.setTop(null);
		this.setCenter(null);
		this.workbookModel = workbookModel;
		this.tabPane = new ExcelTableTabPane(workbookModel);
		this.tabPane.setCmdHandler(cmdHandler);
		this.tabPane.setSide(Side.BOTTOM);
		this.tabPane.setSelectionListener(this);
		this.setCenter(tabPane);
		
		this.toolBar = new ExcelToolBar(tabPane);
		this.setTop(this.toolBar);
	}
	
	
	/**
	 * 新建，初始化状态
	 */
	public void load(){
		this.workbookModel = ExcelUtil.createDefaultWorkbookModel();
		load(workbookModel);
	}	
	
	/**
	 * 工作簿有变化
	 */
	public boolean isModified(){
		return this.workbookModel.isChanged();
	}

	
	public void load(MetaExcelWorkbook excelWorkbook, MetaForm form, MetaStatusCollection dataStatusCollection) {
		// An empty workbook starts from the default model and a non-empty one from a blank model;
		// in both cases initModelByMeta then fills the model from the metadata before the form and
		// status collection are linked.
		if(excelWorkbook.size() == 0){
			this.workbookModel = ExcelUtil.createDefaultWorkbookModel();
		}
		else{
			this.workbookModel = new ExcelWorkbookModel();
		}
		
		this.workbookModel.initModelByMeta(excelWorkbook);		
		this.workbookModel.setLinkedForm(form);
		this.workbookModel.setStatuCollection(dataStatusCollection);
		load(workbookModel);
	}
	
	
	
	public void save(MetaExcelWorkbook excelWorkbook) {		
		this.workbookModel.updateModelToMeta(excelWorkbook);
	}		
	
	
	
	@Override
	public void fireSelectionChanged() {
		// Takes the selected tab, or falls back to the first tab when nothing is selected and that
		// tab is an ExcelTableTab, then shows the selected single cell's settings in the toolbar.
		ExcelTableTab currentTab = (ExcelTableTab)this.tabPane.getSelectionModel().getSelectedItem();	
		if(currentTab == null){
			if(this.tabPane.getTabs().get(0) instanceof ExcelTableTab){
				currentTab = (ExcelTableTab)this.tabPane.getTabs().get(0);
			}
		}
		AbstractGridCellModel cellModel = currentTab.getGrid().getSelectionModel().getSelectedSingleCellModel();
		this.toolBar.updateToolbar(cellModel);	
	}


	
}
