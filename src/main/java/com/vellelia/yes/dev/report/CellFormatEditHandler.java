/*
 * Edits data format settings for the cells in the current grid selection. It collects the selected
 * cells, shows them in the format data dialog, and on OK builds a format info object whose
 * contents depend on the chosen data type. The result is applied to the whole selected rectangle
 * as one format change command through the aspect. A failed grid check or a close without OK makes
 * no change.
 */
package com.vellelia.yes.dev.report;

import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.report.body.DesignReportCanvas;
import com.vellelia.yes.dev.report.body.ReportBodyPane;
import com.vellelia.yes.dev.report.body.grid.DesignReportCell;
import com.vellelia.yes.dev.report.body.grid.DesignReportGrid;
import com.vellelia.yes.dev.report.body.grid.DesignReportGridSelectionModel;
import com.vellelia.yes.dev.report.body.grid.DesignReportSection;
import com.vellelia.yes.dev.report.cmd.GridChangeCellFormatInfoCmd;
import com.vellelia.yes.dev.report.cmd.ReportCellFormatInfo;
import com.vellelia.yes.dev.report.dlg.ReportCellFormatDataDialog;

import java.util.ArrayList;
import java.util.Optional;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.ButtonType;

final class CellFormatEditHandler implements EventHandler<ActionEvent> {
   private ReportBodyAspect aspect;
   
   CellFormatEditHandler(ReportBodyAspect aspect) {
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
      if (grid.check(section, left, top, right, bottom)) {
         DesignReportSection sectionObj = grid.getSection(section);
         ArrayList<DesignReportCell> list = new ArrayList<>();

         // Rows then columns, both bounds inclusive, so a selection of 2 rows by 3 columns yields
         // six cells.
         for(int j = top; j <= bottom; ++j) {
            for(int k = left; k <= right; ++k) {
               list.add(sectionObj.getCell(j, k));
            }
         }

         ReportCellFormatDataDialog dlg = new ReportCellFormatDataDialog(null,StringTable.getString("Report", "GridCellFormatDataSetting"));
         dlg.setCellInfo(list);
         Optional<ButtonType> optional = dlg.showAndWait();
         if (optional.isPresent() && optional.get() == ButtonType.OK) {
            ReportCellFormatInfo cellFormatInfo = new ReportCellFormatInfo();
            cellFormatInfo.setTransformer(dlg.getTransformer());
            cellFormatInfo.setDataType(dlg.getDataType());
            // Each data type fills only some fields, and a branch sets the fields it does not need
            // to empty or null.
            Integer dataType;
            // Types 1 and 7 take the item key and field keys, with an empty format string and null
            // list items; a type of 7, for example, fails this test, passes the not-3-and-not-4
            // test, then matches the inner branch.
            if ((dataType = dlg.getDataType()) == 1) {
               cellFormatInfo.setItemKey(dlg.getItemKey());
               cellFormatInfo.setFieldKeys(dlg.getFieldKeys());
               cellFormatInfo.setFormatString("");
               cellFormatInfo.setListItems(null);
            } else if (dataType != 3 && dataType != 4) {
               if (dataType == 7) {
                  cellFormatInfo.setItemKey(dlg.getItemKey());
                  cellFormatInfo.setFieldKeys(dlg.getFieldKeys());
                  cellFormatInfo.setFormatString("");
                  cellFormatInfo.setListItems(null);
               } else {
                  // Any other type except 3 and 4 keeps only the dialog's format string.
                  cellFormatInfo.setItemKey("");
                  cellFormatInfo.setFormatString(dlg.getFormatString());
                  cellFormatInfo.setListItems(null);
               }
            } else {
               // Types 3 and 4 take the dialog's list items and clear the item key and the format
               // string.
               cellFormatInfo.setItemKey("");
               cellFormatInfo.setFormatString("");
               cellFormatInfo.setListItems(dlg.getListItems());
            }

            GridChangeCellFormatInfoCmd cmd = new GridChangeCellFormatInfoCmd(canvas,section,left,top,right,bottom,cellFormatInfo);
            this.aspect.doCmd(cmd);
         }
      }
   }
}
