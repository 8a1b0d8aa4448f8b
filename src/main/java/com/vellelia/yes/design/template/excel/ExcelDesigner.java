/*
 * A BorderPane editor for workbook templates: the constructor attaches the theme's skin.css and
 * the widget CSS, then a public load builds an ExcelWorkbookModel and the private load puts an
 * ExcelTableTabPane in the center and an ExcelToolBar above it. The designer registers as the tab
 * pane's selection listener, so each selection change refreshes the toolbar from the selected
 * cell. isModified, save and fireSelectionChanged use the model and panes made by load, so a load
 * must run first.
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

public class ExcelDesigner extends BorderPane implements ISelectionListener {

	private ExcelToolBar toolBar = null;

	private ExcelWorkbookModel workbookModel = null;

	private ExcelTableTabPane tabPane = null;

	private ICmdHandler cmdHandler = null;

	public ExcelDesigner(ICmdHandler cmdHandler) {
		String cssPath = ThemeReader.theme + "/skin.css";
		// getResource resolves this relative path against ThemeReader's package, so the current
		// theme folder must contain skin.css.
		String css = ThemeReader.class.getResource(cssPath).toExternalForm();
		this.getStylesheets().add(css);
		this.getStylesheets().add(FxWidgets.getCss());
		this.getStyleClass().add("grid-design");
		this.cmdHandler = cmdHandler;
	}

	private void load(ExcelWorkbookModel workbookModel) {
		// Clearing both regions drops the panes of an earlier load before new ones are built for
		// the new model.
		setTop(null);
		setCenter(null);
		this.workbookModel = workbookModel;
		tabPane = new ExcelTableTabPane(workbookModel);
		tabPane.setCmdHandler(cmdHandler);
		tabPane.setSide(Side.BOTTOM);
		tabPane.setSelectionListener(this);

		setCenter(tabPane);
		// The toolbar is built after the tab pane because it is constructed from it.
		toolBar = new ExcelToolBar(tabPane);
		setTop(toolBar);
	}

	/**
	 * 新建
	 */
	public void load() {
		this.workbookModel = ExcelUtil.createDefaultWorkbookModel();
		load(this.workbookModel);
	}

	/**
	 * 判断是否保存
	 */
	public boolean isModified() {
		return this.workbookModel.isChanged();
	}

	public void load(MetaExcelWorkbook metaExcelWorkbook, MetaForm metaForm, MetaStatusCollection statusCollection) {
		// An empty meta workbook starts from the default workbook model, otherwise from a bare
		// one; either way initModelByMeta then reads the meta in.
		if (metaExcelWorkbook.size() == 0) {
			this.workbookModel = ExcelUtil.createDefaultWorkbookModel();
		} else {
			this.workbookModel = new ExcelWorkbookModel();
		}
		this.workbookModel.initModelByMeta(metaExcelWorkbook);
		this.workbookModel.setLinkedForm(metaForm);
		this.workbookModel.setStatuCollection(statusCollection);
		
		load(this.workbookModel);
	}

	/**
	 * 刷新保存
	 */
	public void save(MetaExcelWorkbook metaWorkbook) {
		this.workbookModel.updateModelToMeta(metaWorkbook);
	}

	@Override
	public void fireSelectionChanged() {
		AbstractGridCellModel<?> selectedCell = null;
		ExcelTableTab selectTab = (ExcelTableTab) tabPane.getSelectionModel().getSelectedItem();
		// With no tab selected, the first tab is used when it is an ExcelTableTab.
		if (selectTab == null) {
			if (tabPane.getTabs().get(0) instanceof ExcelTableTab) {
				selectTab = (ExcelTableTab) tabPane.getTabs().get(0);
			}
		}
		ExcelGrid excelGrid = selectTab.getGrid();
		selectedCell = excelGrid.getSelectionModel().getSelectedSingleCellModel();
		toolBar.updateToolbar(selectedCell);
	}
}
