/*
 * Deletes the aspect's context column in its context section through a column delete command,
 * unless that would remove the only column of a grid that has a single section.
 */
package com.vellelia.yes.dev.report;

import com.vellelia.yes.dev.report.body.ReportBodyPane;
import com.vellelia.yes.dev.report.body.grid.DesignReportGrid;
import com.vellelia.yes.dev.report.cmd.GridDeleteColumnCmd;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class DeleteColumnHandler implements EventHandler<ActionEvent> {
   private ReportBodyAspect aspect;
   
   DeleteColumnHandler(ReportBodyAspect aspect) {
      this.aspect = aspect;
   }

   @Override
   public final void handle(ActionEvent event) {
      ReportBodyPane pane = this.aspect.designBodyPane.getBodyPane();
      DesignReportGrid grid = pane.getCanvas().getGrid();
      // For example one section with one column skips the command, while a grid with two sections
      // always goes ahead whatever its column count.
      if ((grid.getSectionCount() != 1) || (grid.getSection(0).getColumnCount() != 1)) {
         GridDeleteColumnCmd cmd = new GridDeleteColumnCmd(pane,this.aspect.contextSection,this.aspect.contextColumn);
         this.aspect.doCmd(cmd);
      }

   }
}
