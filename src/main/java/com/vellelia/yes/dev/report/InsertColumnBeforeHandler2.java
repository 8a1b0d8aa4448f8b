/*
 * Inserts a column beside the aspect's context column in its context section by building an insert
 * column command and running it through the aspect.
 */
package com.vellelia.yes.dev.report;

import com.vellelia.yes.dev.report.body.ReportBodyPane;
import com.vellelia.yes.dev.report.cmd.GridInsertColumnCmd;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class InsertColumnBeforeHandler2 implements EventHandler<ActionEvent> {
   private ReportBodyAspect aspect;
   
   InsertColumnBeforeHandler2(ReportBodyAspect aspect) {
      this.aspect = aspect;
   }
   
   @Override
   public final void handle(ActionEvent event) {
      ReportBodyPane pane = this.aspect.designBodyPane.getBodyPane();
      // The final false is the only argument that differs from the after-column handler, which
      // passes true.
      GridInsertColumnCmd cmd = new GridInsertColumnCmd(pane,this.aspect.contextSection,this.aspect.contextColumn,false);
      this.aspect.doCmd(cmd);
   }
}
