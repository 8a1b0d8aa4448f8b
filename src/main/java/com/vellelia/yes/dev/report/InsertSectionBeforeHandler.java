/*
 * Inserts a section beside the aspect's context section by building an insert section command and
 * running it through the aspect.
 */
package com.vellelia.yes.dev.report;

import com.vellelia.yes.dev.report.body.ReportBodyPane;
import com.vellelia.yes.dev.report.cmd.GridInsertSectionCmd;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class InsertSectionBeforeHandler implements EventHandler<ActionEvent> {
   private ReportBodyAspect aspect;
   
   InsertSectionBeforeHandler(ReportBodyAspect aspect) {
      this.aspect = aspect;
   }
   
   @Override
   public final void handle(ActionEvent event) {
      ReportBodyPane pane = this.aspect.designBodyPane.getBodyPane();
      // The final false is the only argument that differs from the after-section handler, which
      // passes true.
      GridInsertSectionCmd cmd = new GridInsertSectionCmd(pane,this.aspect.contextSection,false);
      this.aspect.doCmd(cmd);
   }
}
