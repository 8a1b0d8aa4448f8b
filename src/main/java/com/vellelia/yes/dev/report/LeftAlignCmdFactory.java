/*
 * Builds the alignment command that the left align handler gives to the aspect's selection command
 * method, clearing the center and right alignment toggles first.
 */
package com.vellelia.yes.dev.report;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.report.body.DesignReportCanvas;
import com.vellelia.yes.dev.report.cmd.GridSetAlignCmd;

final class LeftAlignCmdFactory implements AlignCmdFactory {
   private LeftAlignHandler handler;
   
   LeftAlignCmdFactory(LeftAlignHandler handler) {
      this.handler = handler;
   }
   
   @Override
   public final ICmd createCmd(Object sender,DesignReportCanvas canvas,int section,int left,int top,int right,int bottom) {
      this.handler.aspect.centerAlign.setSelected(false);
      this.handler.aspect.rightAlign.setSelected(false);
      // Alignment code 0 is passed, with the range bounds unchanged.
      return new GridSetAlignCmd(canvas,section,left,top,right,bottom,0);
   }
}
