/*
 * A sheet grid for designing Excel templates against a form's data bindings. Each row carries a
 * type and an optional table key, which the user changes through radio items in the row context
 * menu. The cell assist popup lists the fields that fit the current row, and picking one fills the
 * selected cell, sets a caption in a neighbouring cell, and copies properties from the bound form
 * control. Menu commands travel as strings to the grid's action listener, and selection changes
 * are forwarded to the selection listener, which ExcelSheet sets to itself.
 */
package com.vellelia.yes.design.template.excel;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.design.basis.prop.editor.dialog.formuladialog.ExpEditorUtil;
import com.vellelia.yes.design.template.base.common.ISelectionListener;
import com.vellelia.yes.design.template.base.grid.base.BaseGrid;
import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridCellModel;
import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridRowModel;
import com.vellelia.yes.design.template.base.i18n.StringTable;
import com.vellelia.yes.design.template.excel.model.ExcelCellModel;
import com.vellelia.yes.design.template.excel.model.ExcelSheetModel;
import com.vellelia.yes.design.template.excel.provider.MetaInfoUtil;
import com.vellelia.yes.design.template.excel.util.ExcelUtil;
import com.vellelia.yes.design.template.excel.util.MapPropertiesUtil;
import com.vellelia.yes.dev.editor.expeditor.IOutputListener;
import com.vellelia.yes.dev.diagram.business.SearchGridPane;
import com.vellelia.yes.dev.editor.grid.IDataKeyAndCaption;
import com.vellelia.yes.dev.editor.grid.IKeyAndCaptionInfo;
import com.vellelia.yes.dev.editor.grid.KeyAndCaptionGridModel;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.exceltemplate.ExcelTemplateRowType;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;

import java.util.List;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.RadioMenuItem;
import javafx.scene.control.SeparatorMenuItem;
import javafx.scene.control.Toggle;
import javafx.scene.control.ToggleGroup;
import javafx.scene.input.KeyCode;
import javafx.stage.Popup;

public class ExcelGrid extends BaseGrid implements IOutputListener {
    /**
     * Key of the form whose fields feed the assist popup and the detail table menu. The tab pane
     * sets it right after building the grid.
     */
    private String formKey = null;
    /**
     * One popup is reused for every assist request: auto-hide closes it on an outside click, and
     * update refills its content each time.
     */
    Popup cellAssistPopupChoice = null;
    private ISelectionListener selectionListener = null;

    public ExcelGrid(ExcelSheetModel excelSheetModel) {
        super(excelSheetModel);
        cellAssistPopupChoice = new Popup();
        cellAssistPopupChoice.setAutoHide(true);
    }

    public void setFormKey(String formKey) {
        this.formKey = formKey;
    }

    /**
     * Rebuilds the popup content. The form's field info is fetched, then narrowed by the top
     * selected row. A row without a table key uses the detail table fields when it is a detail
     * head row (type 2) and the head table fields otherwise. A row with a table key uses the
     * relation info for that key.
     */
    private void update() {
        // Cleared first so earlier search panes do not pile up.
        cellAssistPopupChoice.getContent().clear();
        IKeyAndCaptionInfo keyAndCaptionInfo = ExpEditorUtil.getKeyAndCaptionInfos(formKey, true);
        int selectRowIndex = getSelectionModel().getTop();
        AbstractGridRowModel<?> row = getModel().getRowAt(selectRowIndex);
        IKeyAndCaptionInfo info = null;
        String tableKey = row.getTableKey();
        if (StringUtil.isBlankOrNull(tableKey)) {
            // row type 2: detail head row
            if (row.getRowType() == 2) {
                info = MetaInfoUtil.getDetailTableKeyAndCaptionInfo(formKey, keyAndCaptionInfo);
            } else {
                info = MetaInfoUtil.getHeadTableKeyAndCaptionInfo(formKey, keyAndCaptionInfo);
            }
        } else {
            info = keyAndCaptionInfo.getRelationKeyAndCaptionInfo(tableKey);
        }
        // The model's data is loaded before the search pane is built on it.
        KeyAndCaptionGridModel model = new KeyAndCaptionGridModel(info);
        model.initData();
        SearchGridPane viewPane = new SearchGridPane(model, this);
        viewPane.setSearchPromptText(StringTable.getString("Grid", "Field"));
        // A picked field comes back to this grid through output.
        viewPane.getGridView().setOutputListener(this);
        viewPane.setPrefSize(300, 500);
        cellAssistPopupChoice.getContent().add(viewPane);
    }

    public void setSelectionChangeListener(ISelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    /**
     * All items share one toggle group, so at most one row type is checked. The id is what the
     * selection listener parses back into a row type and an optional table key.
     */
    private void createRowTypeMenu(String title, String id, boolean isSelected, ToggleGroup toggleGroup, List<MenuItem> list) {
        RadioMenuItem menuItem = new RadioMenuItem(title);
        menuItem.setToggleGroup(toggleGroup);
        menuItem.setId(id);
        menuItem.setSelected(isSelected);
        list.add(menuItem);
    }

    @Override
    protected void initExtendRowOptMenu(ContextMenu menu, AbstractGridRowModel<?> row) {
        ToggleGroup toggleGroup = new ToggleGroup();
        // row types: 1 head, 2 detail head, 3 detail, 4 group, 5 fix
        createRowTypeMenu(StringTable.getString("Grid", "RowTypeFix"), "Fix", 5 == row.getRowType(), toggleGroup, menu.getItems());
        createRowTypeMenu(StringTable.getString("Grid", "RowTypeHead"), "Head", 1 == row.getRowType(), toggleGroup, menu.getItems());
        createRowTypeMenu(StringTable.getString("Grid", "RowTypeGroup"), "Group", 4 == row.getRowType(), toggleGroup, menu.getItems());
        createRowTypeMenu(StringTable.getString("Grid", "RowTypeDetailHead"), "DetailHead", 2 == row.getRowType(), toggleGroup, menu.getItems());
        Menu detailMenu = new Menu(StringTable.getString("Grid", "RowTypeDetail"));
        // One item per detail table of the form. It is checked only when the row is a detail row
        // (type 3) whose table key matches ignoring case, so key "Dtl" matches "DTL".
        for (IDataKeyAndCaption meta : MetaInfoUtil.getDetailTableList(formKey)) {
            boolean isSelected = 3 == row.getRowType() && meta.getKey().equalsIgnoreCase(row.getTableKey());
            createRowTypeMenu(meta.getKey(), ExcelUtil.joinString("Detail", meta.getKey()), isSelected, toggleGroup, detailMenu.getItems());
        }
        SeparatorMenuItem separatorMenuItem = new SeparatorMenuItem();
        menu.getItems().addAll(detailMenu, separatorMenuItem);
        // The listener is added after the items are pre-selected, so the initial check does not
        // rewrite the row. A null toggle, from deselection, is ignored.
        toggleGroup.selectedToggleProperty().addListener(new ChangeListener<Toggle>() {
            public void changed(ObservableValue<? extends Toggle> ov, Toggle old_toggle, Toggle new_toggle) {
                if (new_toggle != null) {
                    // Changes apply to the focus row as read at selection time.
                    int selectRowIndex = getFocusRow();
                    AbstractGridRowModel<?> row = getModel().getRowAt(selectRowIndex);
                    final String id = ((RadioMenuItem) new_toggle).getId();
                    // The first part of the id is parsed as the row type, and a second part, if
                    // present, becomes the table key. An id without "|" leaves the row's table key
                    // unchanged.
                    String[] array = StringUtil.split(id, "|");
                    row.setRowType(ExcelTemplateRowType.parse(array[0]));
                    if (array.length > 1) {
                        row.setTableKey(array[1]);
                    }
                }
            }
        });
    }

    @Override
    public void showAssistWindow(int x, int y, int fireKeyCode) {
        // Rebuilt on every request so the list matches the current row and form.
        update();
        cellAssistPopupChoice.show(this.getScene().getWindow(), x, y);
    }

    @Override
    public void output(String info, String info2, boolean appendMode, boolean appendSpace) {
        // Hiding is deferred to the FX thread, so the cell below is updated before the popup
        // closes.
        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                cellAssistPopupChoice.hide();
            }
        });
        updateCell(info, info2);
    }

    /**
     * Fills the selected cell from a picked field key and caption. Detail head rows (type 2) take
     * only the caption. Rows without a table key put the caption into an empty left neighbour; a
     * key of the form "T|C" then sets table key T, column text from C, and properties from the
     * bound component, and any other key is written as it is. Rows with a table key put the
     * caption into the cell above when that row is a detail head and the cell is empty, then write
     * the column text and map properties from the bound grid cell.
     */
    private void updateCell(String key, String text) {
        // Assumes exactly one cell is selected, and the cast requires it to be an ExcelCellModel.
        ExcelCellModel cell = (ExcelCellModel) getSelectionModel().getSelectedSingleCellModel();
        int row = cell.getRowIndex();
        int col = cell.getColumnIndex();
        AbstractGridRowModel<?> rowModel = getModel().getRowAt(row);
        if (rowModel.getRowType() == 2) {
            cell.setText(text);
            return;
        }
        String tableKey = rowModel.getTableKey();
        if (StringUtil.isBlankOrNull(tableKey)) {
            AbstractGridCellModel<?> otherCell = null;
            // Column 0 has no left neighbour, so otherCell stays null.
            if (col > 0) {
                otherCell = getModel().getCell(row, col - 1);
            }
            if (otherCell != null && StringUtil.isBlankOrNull(otherCell.getText())) {
                otherCell.setText(text);
            }
            // key may be "tableKey|columnKey"
            String[] array = StringUtil.split(key, "|");
            if (array.length > 1) {
                cell.setTableKey(array[0].trim());
                cell.setText(ExcelUtil.toColumnString(array[1].trim()));
                updateCellInfo(array[1].trim(), array[0].trim(), false, cell);
            } else {
                cell.setText(key);
            }
        } else {
            AbstractGridCellModel<?> otherCell = null;
            if (row > 0) {
                otherCell = getModel().getCell(row - 1, col);
            }
            // On row 0 otherCell stays null, and the && stops before getRowAt(-1) is reached.
            if (otherCell != null && 2 == getModel().getRowAt(row - 1).getRowType() && StringUtil.isBlankOrNull(otherCell.getText())) {
                otherCell.setText(text);
            }
            cell.setText(ExcelUtil.toColumnString(key));
            updateCellInfo(key, tableKey, true, cell);
        }
    }

    /**
     * Looks up the form control bound to tableKey and key: a grid cell for detail rows, a
     * component otherwise. It copies that control's type and properties onto the Excel cell
     * together with the sheet's status collection. The cell is left untouched when nothing is
     * bound.
     */
    private void updateCellInfo(String key, String tableKey, boolean isGridCell, AbstractGridCellModel<?> cell) {
        ExcelSheetModel excelSheetModel = ((ExcelSheetModel) getModel());
        MetaForm metaForm = excelSheetModel.getLinkedForm();
        // Both branches overwrite this before mapProperties reads it.
        int controlType = 0;
        AbstractMetaObject abstractMetaObject = null;
        if (isGridCell) {
            MetaGridCell metaGridCell = metaForm.getCellByDataBinding(tableKey, key);
            if (metaGridCell == null) {
                return;
            } else {
                controlType = metaGridCell.getCellType();
                abstractMetaObject = metaGridCell.getProperties();
            }
        } else {
            MetaComponent metaComponent = metaForm.getComponentByDataBinding(tableKey, key);
            if (metaComponent == null) {
                return;
            }
            controlType = metaComponent.getControlType();
            abstractMetaObject = metaComponent.getProperties();
        }
        MapPropertiesUtil.mapProperties(controlType, abstractMetaObject, (ExcelCellModel) cell,
                excelSheetModel.getStatusCollection());
    }

    @Override
    public void fireUnsupportKeyPressed(KeyCode code) {
        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                cellAssistPopupChoice.hide();
            }
        });
    }


    @Override
    protected void initExtendCellOptMenu(ContextMenu menu, AbstractGridCellModel<?> cellModel) {
        MenuItem cellProps = new MenuItem(StringTable.getString("Grid", "CellProperties"));
        cellProps.setOnAction((e) -> {
            doAction("set-cell-prop", null);
        });
        MenuItem setExpandColumn = new MenuItem(StringTable.getString("Grid", "ColumnExpand"));
        setExpandColumn.setOnAction((e) -> {
            doAction("set-expand-column", null);
        });
        MenuItem setRowColumnSize = new MenuItem(StringTable.getString("Grid", "RowAndColumnSize"));
        setRowColumnSize.setOnAction((e) -> {
            doAction("set-row-column-size", null);
        });
        MenuItem excelProps = new MenuItem(StringTable.getString("Grid", "TemplateProperties"));
        excelProps.setOnAction((e) -> {
            doAction("set-excel-prop", null);
        });
        menu.getItems().addAll(cellProps, setExpandColumn, setRowColumnSize, excelProps);
    }

    /**
     * Dropped when no action listener is attached.
     */
    private void doAction(String cmd, Object obj) {
        if (this.getActionListener() != null) {
            this.getActionListener().doAction(cmd, obj);
        }
    }

    @Override
    public void fireSelectionChanged() {
        if (selectionListener != null) {
            selectionListener.fireSelectionChanged();
        }
    }

}
