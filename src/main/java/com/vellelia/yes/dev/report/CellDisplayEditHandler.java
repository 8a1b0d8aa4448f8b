/*
 * Edits display formatting for every cell in the current grid selection. It gathers the selected
 * cells, shows them in the format display dialog, and on OK packs the dialog's alignment, padding,
 * font, color, code and zero-display settings into one display info object. That object goes into
 * a single display change command for the whole selected rectangle, which runs through the aspect.
 * A failed grid check or a dialog closed without OK leaves the grid untouched.
 */
package com.vellelia.yes.dev.report;

import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.report.body.DesignReportCanvas;
import com.vellelia.yes.dev.report.body.ReportBodyPane;
import com.vellelia.yes.dev.report.body.grid.DesignReportCell;
import com.vellelia.yes.dev.report.body.grid.DesignReportGrid;
import com.vellelia.yes.dev.report.body.grid.DesignReportGridSelectionModel;
import com.vellelia.yes.dev.report.body.grid.DesignReportSection;
import com.vellelia.yes.dev.report.cmd.GridChangeCellDisplayInfoCmd;
import com.vellelia.yes.dev.report.cmd.ReportCellDisplayInfo;
import com.vellelia.yes.dev.report.dlg.ReportCellFormatDisplayDialog;

import java.util.ArrayList;
import java.util.Optional;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.ButtonType;

final class CellDisplayEditHandler implements EventHandler<ActionEvent> {
   private ReportBodyAspect aspect;
   
   CellDisplayEditHandler(ReportBodyAspect aspect) {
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
      // The check must pass before the loop, because the loop reads a cell at every row and column
      // between the bounds.
      if (grid.check(section, left, top, right, bottom)) {
         DesignReportSection sectionObj = grid.getSection(section);
         ArrayList<DesignReportCell> list = new ArrayList<>();

         // Cells are added row by row, left to right, with both bounds inclusive; for example top
         // 1, bottom 2, left 0, right 2 yields six cells in the order
         // (1,0),(1,1),(1,2),(2,0),(2,1),(2,2).
         for(int j = top; j <= bottom; ++j) {
            for(int k = left; k <= right; ++k) {
               list.add(sectionObj.getCell(j, k));
            }
         }

         ReportCellFormatDisplayDialog dlg = new ReportCellFormatDisplayDialog(null,StringTable.getString("Report", "GridCellFormatDisplaySetting"));
         // The dialog receives all the selected cells, not only one.
         dlg.setCellInfo(list);
         Optional<ButtonType> optional = dlg.showAndWait();
         // Only an OK result applies the settings, and the dialog values are read after it closes.
         if (optional.isPresent() && optional.get() == ButtonType.OK) {
            ReportCellDisplayInfo cellDisplayInfo = new ReportCellDisplayInfo();
            cellDisplayInfo.setHAlign(dlg.getHAlign());
            cellDisplayInfo.setVAlign(dlg.getVAlign());
            cellDisplayInfo.setOverflowType(dlg.getOverflowType());
            cellDisplayInfo.setBackColor(dlg.getBackColor());
            cellDisplayInfo.setLeftPadding(dlg.getLeftPadding());
            cellDisplayInfo.setTopPadding(dlg.getTopPadding());
            cellDisplayInfo.setRightPadding(dlg.getRightPadding());
            cellDisplayInfo.setBottomPadding(dlg.getBottomPadding());
            cellDisplayInfo.setFontName(dlg.getFontName());
            cellDisplayInfo.setFontSize(dlg.getFontSize());
            cellDisplayInfo.setForeColor(dlg.getForeColor());
            cellDisplayInfo.setBold(dlg.isBold());
            cellDisplayInfo.setItalic(dlg.isItalic());
            cellDisplayInfo.setShowType(dlg.getShowType());
            cellDisplayInfo.setEncodingType(dlg.getEncodingType());
            cellDisplayInfo.setErrorCorrectionLevel(dlg.getErrorCorrectionLevel());
            cellDisplayInfo.setMargin(dlg.getMargin());
            cellDisplayInfo.setImageScaleType(dlg.getImageScaleType());
            cellDisplayInfo.setEnableZeroShow(dlg.isEnableZeroShow());
            cellDisplayInfo.setZeroShowString(dlg.getZeroShowString());
            cellDisplayInfo.setFillEmptyContent(dlg.isFillEmptyContent());
            // Unlike the cell data edit, this command takes the selection bounds, so one info
            // object is applied across the whole rectangle.
            GridChangeCellDisplayInfoCmd cmd = new GridChangeCellDisplayInfoCmd(canvas,section,left,top,right,bottom,cellDisplayInfo);
            this.aspect.doCmd(cmd);
         }
      }
   }

}
