/*
 * Inserts a section beside the aspect's context section by building an insert section command and
 * running it through the aspect.
 */
package com.vellelia.yes.dev.report;

import com.vellelia.yes.dev.report.body.ReportBodyPane;
import com.vellelia.yes.dev.report.cmd.GridInsertSectionCmd;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class InsertSectionAfterHandler implements EventHandler<ActionEvent> {
   private ReportBodyAspect aspect;
   
   InsertSectionAfterHandler(ReportBodyAspect aspect) {
      this.aspect = aspect;
   }
   
   @Override
   public final void handle(ActionEvent event) {
      ReportBodyPane pane = this.aspect.designBodyPane.getBodyPane();
      // The final true is the only argument that differs from the before-section handler, which
      // passes false.
      GridInsertSectionCmd cmd = new GridInsertSectionCmd(pane,this.aspect.contextSection,true);
      this.aspect.doCmd(cmd);
   }
}
