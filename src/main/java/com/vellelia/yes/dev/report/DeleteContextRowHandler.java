/*
 * Deletes the aspect's context row in its context section through a row delete command, unless
 * that would remove the only row of a grid that has a single section.
 */
package com.vellelia.yes.dev.report;

import com.vellelia.yes.dev.report.body.ReportBodyPane;
import com.vellelia.yes.dev.report.body.grid.DesignReportGrid;
import com.vellelia.yes.dev.report.cmd.GridDeleteRowCmd;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class DeleteContextRowHandler implements EventHandler<ActionEvent> {
   private ReportBodyAspect aspect;
   
   DeleteContextRowHandler(ReportBodyAspect aspect) {
      this.aspect = aspect;
   }

   @Override
   public final void handle(ActionEvent event) {
      ReportBodyPane pane = this.aspect.designBodyPane.getBodyPane();
      DesignReportGrid grid = pane.getCanvas().getGrid();
      // One section with one row skips the command, while a grid with two or more sections always
      // goes ahead whatever its row count.
      if ((grid.getSectionCount() != 1) || (grid.getSection(0).getRowCount() != 1)) {
         GridDeleteRowCmd cmd = new GridDeleteRowCmd(pane,this.aspect.contextSection,this.aspect.contextRow);
         this.aspect.doCmd(cmd);
      }
   }
}
