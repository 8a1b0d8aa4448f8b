/*
 * Produces an alignment command for a selected cell range, first clearing two alignment toggles on
 * the aspect reached through the stored handler.
 */
package com.vellelia.yes.dev.report;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.report.body.DesignReportCanvas;
import com.vellelia.yes.dev.report.cmd.GridSetAlignCmd;

final class BottomAlignCmdFactory implements AlignCmdFactory {
   private SelectionCmdActionHandler menu;
   
   BottomAlignCmdFactory(SelectionCmdActionHandler menu) {
      this.menu = menu;
   }
   
   @Override
   public final ICmd createCmd(Object sender,DesignReportCanvas canvas,int section,int left,int top,int right,int bottom) {
      this.menu.aspect.vCenterAlign.setSelected(false);
      this.menu.aspect.bottomAlign.setSelected(false);
      
      // Alignment code 3 is passed along with the section and range bounds this method was given.
      return new GridSetAlignCmd(canvas,section,left,top,right,bottom,3);
   }
}
