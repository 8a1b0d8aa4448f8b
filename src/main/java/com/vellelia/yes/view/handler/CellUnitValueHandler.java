/*
 * Handles a value change in one grid cell. It can write the value into the form's document and to
 * sub-detail components, then notifies the form's data monitor. For detail rows it may also select
 * the row and append a new empty row. Writes are routed by row type (0 fixed, 2 detail). For
 * detail rows they are further routed by whether the grid has custom data and column expansion.
 * Each of these cases stores a different bookmark type on the row and maps one grid row to one or
 * several data-table rows.
 */
package com.vellelia.yes.view.handler;

import com.vellelia.yes.common.struct.MultiKey;
import com.vellelia.yes.view.base.IImplForm;
import com.vellelia.yes.view.base.IImplGrid;
import com.vellelia.yes.view.util.ComponentValueUtil;
import com.vellelia.yes.view.util.GridUtils;
import com.vellelia.yes.view.util.ViewUtil;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.tools.document.DocumentUtil;
import com.vellelia.yigo.view.model.base.IComponent;
import com.vellelia.yigo.view.model.component.grid.CustomDetailRowBkmk;
import com.vellelia.yigo.view.model.component.grid.CustomExpandRowBkmk;
import com.vellelia.yigo.view.model.component.grid.DetailRowBkmk;
import com.vellelia.yigo.view.model.component.grid.ExpandRowBkmk;
import com.vellelia.yigo.view.model.component.grid.GridViewAreaExpandInfo;
import com.vellelia.yigo.view.model.component.grid.GridViewExpandInfo;
import com.vellelia.yigo.view.model.component.grid.IGridCell;
import com.vellelia.yigo.view.model.component.grid.IGridRow;
import com.vellelia.yigo.view.model.component.grid.IRowBkmk;
import com.vellelia.yigo.view.model.component.grid.handler.ICellUnitValueHandler;

import java.util.List;

public class CellUnitValueHandler implements ICellUnitValueHandler {

    private IImplForm form;

    private IImplGrid grid;

    public CellUnitValueHandler(IImplForm form, IImplGrid grid) {
        this.form = form;
        this.grid = grid;
    }

    /**
     * isSetValueToDocument false skips both the document and the sub-detail writes; fireEvents
     * false skips fireEvent, but the pre and post monitor calls still run.
     */
    @Override
    public void changed(int rowIndex, int colIndex, Object value, boolean isSetValueToDocument, boolean fireEvents) throws Throwable {
        // The document is written first, so the monitor calls below run after the data already
        // holds the new value.
        if (isSetValueToDocument) {
            this.setValueToDocument(rowIndex, colIndex, value);
            this.setSubDetailValue(rowIndex, colIndex, value);
        }
        form.getViewDataMonitor().preFireCellValueChanged(grid, rowIndex, colIndex);
        // A change in the grid's select column on a detail row (type 2) passes the new value to
        // selectRow for that row.
        if (colIndex == this.grid.getSelectFieldIndex() && this.grid.getRowAt(rowIndex).getRowType() == 2) {
            this.grid.getGridHandler().selectRow(rowIndex, value);
        }
        if (fireEvents) {
            fireEvent(this.form, this.grid, rowIndex, colIndex, value);
        }
        form.getViewDataMonitor().postFireCellValueChanged(grid, rowIndex, colIndex);
    }

    /**
     * Sends the monitor's change notice, then acts only on detail rows. It appends an empty row
     * when the grid is enabled, adds new empty rows and the cell is bound, or in any case when the
     * grid is a condition grid.
     */
    private static void fireEvent(IImplForm _impl_form, IImplGrid _impl_grid, int rowIndex, int colIndex, Object value) throws Throwable {
        MetaGrid metaGrid = _impl_grid.getMetaObject();
        IGridRow row = _impl_grid.getRowAt(rowIndex);
        IGridCell cell = row.getCellAt(colIndex);
        MetaGridCell metaCell = (MetaGridCell) cell.getMetaObject();
        _impl_form.getViewDataMonitor().fireCellValueChanged(_impl_grid, rowIndex, colIndex);
        if (row.getRowType() != 2) {
            return;
        }
        if ((_impl_grid.isEnable() && _impl_grid.isNewEmptyRow() && metaCell.hasDataBinding()) || metaGrid.isCondition()) {
            int appendEmptyRowIndex = _impl_grid.appendEmptyRow(rowIndex);
            // Editing a row in the empty group brings that group into normal use: flags are
            // cleared on the rows around it, then a new empty group is appended.
            if (row.isInEmptyGroup()) {
                row.setInEmptyGroup(false);
                // Walks upward clearing the flag on rows with group level 0 or more and skipping
                // negative levels, stopping after it clears the first level-0 row; levels 2, -1,
                // 1, 0 above the row are all cleared except the -1 row.
                for (int i = rowIndex - 1; i >= 0; i--) {
                    IGridRow tmpRow = _impl_grid.getRowAt(i);
                    if (tmpRow.getRowGroupLevel() < 0) {
                        continue;
                    }
                    tmpRow.setInEmptyGroup(false);
                    if (tmpRow.getRowGroupLevel() == 0) {
                        break;
                    }
                }
                // Same walk downward, ending at the next level-0 row or the grid end.
                for (int i = rowIndex + 1; i < _impl_grid.getRowCount(); i++) {
                    IGridRow tmpRow = _impl_grid.getRowAt(i);
                    if (tmpRow.getRowGroupLevel() < 0) {
                        continue;
                    }
                    tmpRow.setInEmptyGroup(false);
                    if (tmpRow.getRowGroupLevel() == 0) {
                        break;
                    }
                }
                _impl_grid.appendEmptyGroup();
            }
            // Repaints only when appendEmptyRow reports a row index rather than -1.
            if (appendEmptyRowIndex != -1) {
                _impl_grid.repaint();
            }
        }
    }

    private void setValueToDocument(int rowIndex, int colIndex, Object value) throws Throwable {
        IGridRow row = this.grid.getRowAt(rowIndex);
        // Only fixed rows (0) and detail rows (2) are written; other row types leave the document
        // unchanged.
        switch (row.getRowType()) {
        case 0:
            this.setFixValueToDocument(rowIndex, colIndex, value);
            break;
        case 2:
            // A null component bookmark lets the detail path choose or create the target data row
            // itself.
            this.setDetailValueToDocument(rowIndex, colIndex, null, value);
            break;
        }
    }

    /**
     * Passes the value on to the sub-detail components bound to the cell.
     */
    private void setSubDetailValue(final int rowIndex, final int colIndex, final Object value) throws Throwable {
        IGridCell cell = this.grid.getCellAt(rowIndex, colIndex);
        // Each sub-detail registered for this grid and cell key receives the same value.
        List<IComponent> subDetails = (List<IComponent>) (List) this.form.getLookup().getSubDetails(this.grid.getKey(), cell.getKey());
        for (IComponent component : subDetails) {
            component.setValue(value, true, true);
        }
    }

    /**
     * Writes the value of a fixed-row cell to the document.
     */
    private void setFixValueToDocument(int rowIndex, int colIndex, Object value) throws Throwable {
        IGridCell cell = this.grid.getCellAt(rowIndex, colIndex);
        MetaGridCell metaCell = (MetaGridCell) cell.getMetaObject();
        Document document = this.form.getDocument();
        // Without a document, or for an unbound cell, nothing is written.
        if (document == null) {
            return;
        }
        if (metaCell.hasDataBinding()) {
            String dataTableKey = metaCell.getTableKey();
            DataTable dataTable = document.get(dataTableKey);
            IRowBkmk rowBkmk = (IRowBkmk) cell.getRowBkmk();
            // A cell tied to a data row positions the table there before writing; otherwise
            // GridUtils.flushFixCell handles the write.
            if (rowBkmk != null) {
                dataTable.setBookmark(rowBkmk.getBookmark());
                ComponentValueUtil.setCellValueToDataTable(form, grid, cell, dataTable, value);
            } else {
                GridUtils.flushFixCell(this.form, this.grid, cell, colIndex);
            }
        }
    }

    /**
     * Writes the value of a detail-row cell to the document.
     */
    public void setDetailValueToDocument(int rowIndex, int colIndex, IRowBkmk compRowBkmk, Object value) throws Throwable {
        IGridRow row = this.grid.getRowAt(rowIndex);
        IGridCell cell = row.getCellAt(colIndex);
        MetaGridCell metaCell = (MetaGridCell) cell.getMetaObject();
        Document document = this.form.getDocument();
        if (document == null) {
            return;
        }
        // Writes below position detail_t with setBookmark before calling setCellValueToDataTable,
        // so the chosen bookmark decides which data row changes. Unbound cells write nothing.
        if (metaCell.hasDataBinding()) {
            String detailTableKey = this.grid.getTableKey();
            MetaTable metaTable = ViewUtil.getMetaTable(form, detailTableKey);
            DataTable detail_t = document.get(detailTableKey);
            IRowBkmk rowBkmk = row.getBookmark();
            // An empty placeholder row goes through GridUtils.flushRow; sub-details are then
            // reloaded and updateSeqFrom runs from this row onward.
            if (row.isEmptyRow()) {
                GridUtils.flushRow(form, grid, rowIndex, colIndex, value);
                this.grid.loadSubDetail();
                this.grid.getGridHandler().updateSeqFrom(rowIndex);
            } else {
                if (this.grid.hasCustomData()) {
                    if (this.grid.hasColumnExpand()) {
                        // Custom data with column expansion: the row bookmark holds data rows
                        // keyed by expanded area and cross value.
                        CustomExpandRowBkmk expandBkmk = (CustomExpandRowBkmk) rowBkmk;
                        GridViewExpandInfo gridViewInfo = this.grid.getViewDataModel().getColumnExpandModel();
                        if (metaCell.isColumnExpand()) {
                            // Without a component bookmark, an expanded cell gets a new data row,
                            // which is created, registered under its area and cross value, given
                            // the value and recorded on the cell with addValue.
                            if (compRowBkmk == null) {
                                int area = metaCell.getColumnArea();
                                MultiKey crossValue = metaCell.getCrossValue();
                                DetailRowBkmk drb = new DetailRowBkmk();
                                drb.setBookmark(detail_t.getBookmark(DocumentUtil.newRow(metaTable, detail_t)));
                                GridViewAreaExpandInfo areaGridModel = gridViewInfo.get(area);
                                expandBkmk.add(area, crossValue, drb);
                                ComponentValueUtil.setCellValueToDataTable(form, grid, cell, detail_t, value);
                                cell.addValue(drb, value);
                                // fill the expand columns with the cross values
                                for (int i = 0; i < crossValue.getValueCount(); i++) {
                                    // The i-th cross value goes to the i-th expand column key, and
                                    // empty keys are skipped; cross values (North, Q1) with keys
                                    // (Region, "") set only Region to North.
                                    Object colValue = crossValue.getValue(i).getValue();
                                    String columnKey = areaGridModel.getExpandColumnKeys().get(i);
                                    if (!columnKey.isEmpty()) {
                                        detail_t.setObject(columnKey, colValue);
                                    }
                                }
                                // Copies each non-expanded cell's current value into the new data
                                // row so it carries the row's shared fields.
                                for (int i = 0; i < row.getCellCount(); i++) {
                                    IGridCell _impl_cell = row.getCellAt(i);
                                    MetaGridCell _impl_metaCell = (MetaGridCell) _impl_cell.getMetaObject();
                                    if (_impl_metaCell.isColumnExpand()) {
                                        continue;
                                    }
                                    ComponentValueUtil.setCellValueToDataTable(form, grid, _impl_cell, detail_t, _impl_cell.getValue());
                                }
                            } else {
                                // A component bookmark names an existing data row, so only that
                                // row is written.
                                detail_t.setBookmark(compRowBkmk.getBookmark());
                                ComponentValueUtil.setCellValueToDataTable(form, grid, cell, detail_t, value);
                            }
                        } else {
                            // A non-expanded cell's value is written to every data row behind the
                            // grid row.
                            for (int i = 0; i < expandBkmk.size(); i++) {
                                detail_t.setBookmark(expandBkmk.get(i).getBookmark());
                                ComponentValueUtil.setCellValueToDataTable(form, grid, cell, detail_t, value);
                            }
                        }
                    } else {
                        // Custom data without column expansion: cells of type 10000 follow the
                        // same create-or-target pattern as expanded cells, each new value adding a
                        // data row to the row bookmark, while other cells are written to all of
                        // its rows.
                        CustomDetailRowBkmk detailBkmk = (CustomDetailRowBkmk) rowBkmk;
                        if (metaCell.getCellType() == 10000) {
                            if (compRowBkmk == null) {
                                DetailRowBkmk drb = new DetailRowBkmk();
                                drb.setBookmark(detail_t.getBookmark(DocumentUtil.newRow(metaTable, detail_t)));
                                detailBkmk.add(drb);
                                ComponentValueUtil.setCellValueToDataTable(form, grid, cell, detail_t, value);
                                cell.addValue(drb, value);
                                // Fills the new data row from the row's other cells, skipping
                                // type-10000 cells.
                                for (int i = 0; i < row.getCellCount(); i++) {
                                    IGridCell _impl_cell = row.getCellAt(i);
                                    MetaGridCell _impl_metaCell = (MetaGridCell) _impl_cell.getMetaObject();
                                    if (_impl_metaCell.getCellType() == 10000) {
                                        continue;
                                    }
                                    ComponentValueUtil.setCellValueToDataTable(form, grid, _impl_cell, detail_t, _impl_cell.getValue());
                                }
                            } else {
                                detail_t.setBookmark(compRowBkmk.getBookmark());
                                ComponentValueUtil.setCellValueToDataTable(form, grid, cell, detail_t, value);
                            }
                        } else {
                            for (int i = 0; i < detailBkmk.size(); i++) {
                                detail_t.setBookmark(detailBkmk.get(i).getBookmark());
                                ComponentValueUtil.setCellValueToDataTable(form, grid, cell, detail_t, value);
                            }
                        }
                    }
                } else {
                    if (this.grid.hasColumnExpand()) {
                        // Standard data with column expansion: an expanded cell owns at most one
                        // data row, kept as the cell's own bookmark.
                        ExpandRowBkmk expandBkmk = (ExpandRowBkmk) rowBkmk;
                        if (metaCell.isColumnExpand()) {
                            IRowBkmk cellBkmk = (IRowBkmk) cell.getRowBkmk();
                            // A new data row is created only the first time the cell has none;
                            // later changes reuse it, and compRowBkmk is not consulted on this
                            // path.
                            if (cellBkmk == null) {
                                cellBkmk = new DetailRowBkmk();
                                cellBkmk.setBookmark(detail_t.getBookmark(DocumentUtil.newRow(metaTable, detail_t)));
                                MultiKey crossValue = metaCell.getCrossValue();
                                int area = metaCell.getColumnArea();
                                expandBkmk.add(area, crossValue, cellBkmk);
                                GridViewAreaExpandInfo gridAreaInfo = this.grid.getViewDataModel().getColumnExpandModel().get(area);
                                // fill the expand columns with the cross values
                                for (int i = 0; i < crossValue.getValueCount(); i++) {
                                    Object colValue = crossValue.getValue(i).getValue();
                                    String columnKey = gridAreaInfo.getExpandColumnKeys().get(i);
                                    if (!columnKey.isEmpty()) {
                                        detail_t.setObject(columnKey, colValue);
                                    }
                                }
                                // Seeds the new row with the row's non-expanded cell values.
                                for (int i = 0; i < row.getCellCount(); i++) {
                                    IGridCell _impl_cell = row.getCellAt(i);
                                    MetaGridCell _impl_metaCell = (MetaGridCell) _impl_cell.getMetaObject();
                                    if (_impl_metaCell.isColumnExpand()) {
                                        continue;
                                    }
                                    ComponentValueUtil.setCellValueToDataTable(form, grid, _impl_cell, detail_t, _impl_cell.getValue());
                                }
                            }
                            // Reached on both the new and the existing path, so the value is
                            // written to the cell's data row either way.
                            detail_t.setBookmark(cellBkmk.getBookmark());
                            ComponentValueUtil.setCellValueToDataTable(form, grid, cell, detail_t, value);
                        } else {
                            ExpandRowBkmk eBkmk = (ExpandRowBkmk) rowBkmk;
                            // Non-expanded cells write to every data row listed in the expand
                            // bookmark.
                            for (int i = 0; i < eBkmk.size(); i++) {
                                detail_t.setBookmark(((DetailRowBkmk) eBkmk.get(i)).getBookmark());
                                ComponentValueUtil.setCellValueToDataTable(form, grid, cell, detail_t, value);
                            }
                        }
                    } else {
                        // Plain detail grid: one grid row maps to one data row, and
                        // setCellValueToShadowTable is called after the write with the same cell
                        // and table.
                        DetailRowBkmk detailBkmk = (DetailRowBkmk) rowBkmk;
                        detail_t.setBookmark(detailBkmk.getBookmark());
                        ComponentValueUtil.setCellValueToDataTable(form, grid, cell, detail_t, value);
                        ComponentValueUtil.setCellValueToShadowTable(form, grid, cell, detail_t);
                    }
                }
            }
        }
    }

}
