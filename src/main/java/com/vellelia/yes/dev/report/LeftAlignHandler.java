/*
 * On an action, passes a new left align command factory and a null second argument to the aspect's
 * selection command method; the factory reads this handler's aspect field.
 */
package com.vellelia.yes.dev.report;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class LeftAlignHandler implements EventHandler<ActionEvent> {
   final ReportBodyAspect aspect;
   
   LeftAlignHandler(ReportBodyAspect aspect) {
      this.aspect = aspect;
   }

   @Override
   public final void handle(ActionEvent event) {
      this.aspect.doSelectionCmd(new LeftAlignCmdFactory(this),null);
   }
}
