/*
 * Opens the cell data dialog for the focused cell of the current grid selection. When the user
 * confirms with OK, it copies every dialog value into one data info object and runs a cell data
 * change command through the aspect. The selection model supplies the range that is validated and
 * also the focus row and column that pick the single cell edited. Nothing changes if the range
 * fails the grid check or the dialog closes without OK.
 */
package com.vellelia.yes.dev.report;

import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.report.body.DesignReportCanvas;
import com.vellelia.yes.dev.report.body.ReportBodyPane;
import com.vellelia.yes.dev.report.body.grid.DesignReportGrid;
import com.vellelia.yes.dev.report.body.grid.DesignReportGridSelectionModel;
import com.vellelia.yes.dev.report.body.grid.DesignReportRow;
import com.vellelia.yes.dev.report.body.grid.DesignReportSection;
import com.vellelia.yes.dev.report.cmd.GridChangeCellDataInfoCmd;
import com.vellelia.yes.dev.report.cmd.ReportCellDataInfo;
import com.vellelia.yes.dev.report.dlg.ReportCellDataDialog;

import java.util.Optional;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.ButtonType;

final class CellDataEditHandler implements EventHandler<ActionEvent> {
   private ReportBodyAspect aspect;
   
   CellDataEditHandler(ReportBodyAspect aspect) {
      this.aspect = aspect;
   }
   
   @Override
   public final void handle(ActionEvent event) {
      ReportBodyPane pane = this.aspect.designBodyPane.getBodyPane();
      DesignReportCanvas canvas = pane.getCanvas();
      DesignReportGrid grid = canvas.getGrid();
      DesignReportGridSelectionModel selectionModel = grid.getSelectionModel();
      int section = selectionModel.getSelectedSection();
      int left = selectionModel.getSelectedLeft();
      int top = selectionModel.getSelectedTop();
      int right = selectionModel.getSelectedRight();
      int bottom = selectionModel.getSelectedBottom();
      // The range check gates the whole edit, but only the focus cell below is loaded and changed,
      // so a selection of many cells still edits one cell.
      if (grid.check(section, left, top, right, bottom)) {
         // The dialog has no owner window and receives the report metadata held by the aspect.
         ReportCellDataDialog dlg = new ReportCellDataDialog(null,StringTable.getString("Report", "GridCellDataSetting"),this.aspect.metaReport);
         DesignReportSection sectionObj = grid.getSection(section);
         int row = selectionModel.getFocusRowIndex();
         int col = selectionModel.getFocusColumnIndex();
         DesignReportRow rowObj = sectionObj.getRow(row);
         // The focus row's meta object supplies the table key and type, so the dialog is set up
         // with the values tied to that row.
         String metaObjectKey = rowObj.getMetaObject().getTableKey();
         dlg.setCellInfo(sectionObj.getCell(row, col),metaObjectKey,rowObj.getMetaObject().getType());
         Optional<ButtonType> optional = dlg.showAndWait();
         // An empty result or any button other than OK discards the dialog values.
         if (optional.isPresent() && optional.get() == ButtonType.OK) {
            ReportCellDataInfo cellData = new ReportCellDataInfo();
            cellData.setKey(dlg.getKey());
            cellData.setCaption(dlg.getCaption());
            cellData.setContentType(dlg.getContentType());
            cellData.setPrimary(dlg.isPrimary());
            cellData.setSourceType(dlg.getSourceType());
            cellData.setImageSourceType(dlg.getImageSourceType());
            cellData.setPath(dlg.getPath());
            cellData.setSortType(dlg.getSortType());
            cellData.setTableKey(dlg.getTableKey());
            cellData.setFieldKey(dlg.getFieldKey());
            cellData.setFormula(dlg.getFormula());
            cellData.setImpl(dlg.getImpl());
            cellData.setPageNo(dlg.getPageNo());
            cellData.setGroupType(dlg.getGroupType());
            cellData.setMergeDetail(dlg.isMergeDetail());
            cellData.setMergeTopGroup(dlg.isMergeTopGroup());
            cellData.setMergeBottomGroup(dlg.isMergeBottomGroup());
            cellData.setRowGroupTag(dlg.getRowGroupTag());
            cellData.setRowGroupItemKey(dlg.getRowGroupItemKey());
            cellData.setRowGroupFormula(dlg.getRowGroupFormula());
            cellData.setColumnExpand(dlg.isColumnExpand());
            cellData.setColumnExpandType(dlg.getColumnExpandType());
            cellData.setColumnExpandSourceType(dlg.getColumnExpandSourceType());
            cellData.setColumnExpandFormula(dlg.getColumnExpandFormula());
            cellData.setColumnExpandKey(dlg.getColumnExpandKey());
            cellData.setSystemContent(dlg.getSystemContent());
            cellData.setSummary(dlg.isSummary());
            // The command carries the section and the focus row and column, not the selection
            // bounds, and it runs through the aspect's doCmd rather than changing the grid
            // directly.
            GridChangeCellDataInfoCmd cmd = new GridChangeCellDataInfoCmd(canvas,section,row,col,cellData);
            this.aspect.doCmd(cmd);
         }
      }
   }
}
