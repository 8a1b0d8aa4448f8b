/*
 * Deletes the aspect's context section through a section delete command, unless the grid has
 * exactly one section.
 */
package com.vellelia.yes.dev.report;

import com.vellelia.yes.dev.report.body.ReportBodyPane;
import com.vellelia.yes.dev.report.body.grid.DesignReportGrid;
import com.vellelia.yes.dev.report.cmd.GridDeleteSectionCmd;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class DeleteSectionHandler implements EventHandler<ActionEvent> {
   private ReportBodyAspect aspect;

   DeleteSectionHandler(ReportBodyAspect aspect) {
      this.aspect = aspect;
   }

   @Override
   public final void handle(ActionEvent event) {
      ReportBodyPane pane = this.aspect.designBodyPane.getBodyPane();
      DesignReportGrid grid = pane.getCanvas().getGrid();
      // A grid with one section is left alone, so at least one section remains; with two or more
      // sections the command always runs.
      if (grid.getSectionCount() != 1) {
         GridDeleteSectionCmd cmd = new GridDeleteSectionCmd(pane, this.aspect.contextSection);
         this.aspect.doCmd(cmd);
      }
   }
}
