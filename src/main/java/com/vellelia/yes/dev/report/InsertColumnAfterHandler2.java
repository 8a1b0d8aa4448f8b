/*
 * Inserts a column beside the aspect's context column in its context section by building an insert
 * column command and running it through the aspect.
 */
package com.vellelia.yes.dev.report;

import com.vellelia.yes.dev.report.body.ReportBodyPane;
import com.vellelia.yes.dev.report.cmd.GridInsertColumnCmd;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class InsertColumnAfterHandler2 implements EventHandler<ActionEvent> {
   private ReportBodyAspect aspect;
   
   InsertColumnAfterHandler2(ReportBodyAspect aspect) {
      this.aspect = aspect;
   }
   
   @Override
   public final void handle(ActionEvent event) {
      ReportBodyPane pane = this.aspect.designBodyPane.getBodyPane();
      // The final true is the only argument that differs from the before-column handler, which
      // passes false.
      GridInsertColumnCmd cmd = new GridInsertColumnCmd(pane,this.aspect.contextSection,this.aspect.contextColumn,true);
      this.aspect.doCmd(cmd);
   }
}
