/*
 * Builds the command that sets a back color on a rectangular cell range of one grid section,
 * turning the stored JavaFX color into a string through the design color utility.
 */
package com.vellelia.yes.dev.report;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.report.body.DesignReportCanvas;
import com.vellelia.yes.dev.report.cmd.GridSetBackColorCmd;
import com.vellelia.yes.dev.tools.FxDesignColorUtil;

import javafx.scene.paint.Color;

final class BackColorCmdFactory implements AlignCmdFactory {
   private ReportBodyAspect aspect;
   private Color color;
   
   BackColorCmdFactory(ReportBodyAspect aspect,Color color) {
      this.aspect = aspect;
      this.color = color;
   }
   
   @Override
   public final ICmd createCmd(Object sender,DesignReportCanvas canvas,int section,int left,int top,int right,int bottom) {
      // A null color leaves this string empty, and the empty string is passed to the command as it
      // is.
      String colorStr = "";
      
      if (this.color != null) {
         colorStr = FxDesignColorUtil.toString(this.color);
      }
      
      return new GridSetBackColorCmd(canvas,section,left,top,right,bottom,colorStr);
   }

}
