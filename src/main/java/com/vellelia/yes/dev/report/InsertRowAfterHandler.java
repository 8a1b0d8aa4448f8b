/*
 * Inserts a row beside the aspect's context row in its context section by building an insert row
 * command and running it through the aspect.
 */
package com.vellelia.yes.dev.report;

import com.vellelia.yes.dev.report.body.ReportBodyPane;
import com.vellelia.yes.dev.report.cmd.GridInsertRowCmd;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class InsertRowAfterHandler implements EventHandler<ActionEvent> {
   private ReportBodyAspect aspect;
   
   InsertRowAfterHandler(ReportBodyAspect aspect) {
      this.aspect = aspect;
   }
   
   @Override
   public final void handle(ActionEvent event) {
      ReportBodyPane pane = this.aspect.designBodyPane.getBodyPane();
      // The final true is the only argument that differs from the before-row handler, which passes
      // false.
      GridInsertRowCmd cmd = new GridInsertRowCmd(pane,this.aspect.contextSection,this.aspect.contextRow,true);
      this.aspect.doCmd(cmd);
   }
}
