/*
 * Turns a designer command key string into a new ICmd bound to the given grid. The first switch
 * maps the key to an integer code. The second switch builds the command for that code, casting obj
 * to the argument type that command takes. A key that is not listed leaves the code at -1, so the
 * method returns null. Callers must pass obj with the type the chosen command expects. Row,
 * column, merge, clear and similar structural commands ignore obj.
 */
package com.vellelia.yes.design.template.excel.util;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.design.template.base.grid.base.BaseGrid;
import com.vellelia.yes.design.template.base.grid.cmd.AppendRowCmd;
import com.vellelia.yes.design.template.base.grid.cmd.ClearCellCmd;
import com.vellelia.yes.design.template.base.grid.cmd.InsertColumnCmd;
import com.vellelia.yes.design.template.base.grid.cmd.InsertRowCmd;
import com.vellelia.yes.design.template.base.grid.cmd.MergeCellCmd;
import com.vellelia.yes.design.template.base.grid.cmd.RemoveColumnCmd;
import com.vellelia.yes.design.template.base.grid.cmd.RemoveRowCmd;
import com.vellelia.yes.design.template.base.grid.cmd.SetAlignCmd;
import com.vellelia.yes.design.template.base.grid.cmd.SetBackColorCmd;
import com.vellelia.yes.design.template.base.grid.cmd.SetBorderCmd;
import com.vellelia.yes.design.template.base.grid.cmd.SetBorderColorCmd;
import com.vellelia.yes.design.template.base.grid.cmd.SetFontBoldCmd;
import com.vellelia.yes.design.template.base.grid.cmd.SetFontItalicCmd;
import com.vellelia.yes.design.template.base.grid.cmd.SetFontNameCmd;
import com.vellelia.yes.design.template.base.grid.cmd.SetFontSizeCmd;
import com.vellelia.yes.design.template.base.grid.cmd.SetForeColorCmd;
import com.vellelia.yes.design.template.base.grid.cmd.SetRowAndColumnSizeCmd;
import com.vellelia.yes.design.template.base.grid.cmd.SetWrapTextCmd;
import com.vellelia.yes.design.template.base.grid.cmd.SplitCellCmd;
import com.vellelia.yes.design.template.base.grid.struct.BorderActionData;
import com.vellelia.yes.design.template.excel.cmd.ChangeSheetNameCmd;
import com.vellelia.yes.design.template.excel.cmd.ExpandColumnCmd;
import com.vellelia.yes.design.template.excel.cmd.SetCellTypePropertiesCmd;

import javafx.scene.paint.Color;

public class ExcelCmdFactory
{
   /**
    * The result is null for an unknown key, so callers must check it before running it.
    */
   public static ICmd createCmd(String cmdKey, Object obj, BaseGrid grid)
   {
      ICmd cmd = null;
      int pointcut = -1;
      // A null cmdKey makes this string switch throw NullPointerException.
      switch (cmdKey)
      {
      case "set-font-name":
         pointcut = 0;
         break;
      case "set-font-size":
         pointcut = 1;
         break;
      case "set-font-bold":
         pointcut = 2;
         break;
      case "set-font-italic":
         pointcut = 3;
         break;
      case "set-warptext":
         pointcut = 4;
         break;
      case "set-forecolor":
         pointcut = 5;
         break;
      case "set-backcolor":
         pointcut = 6;
         break;
      case "set-bordercolor":
         pointcut = 7;
         break;
      case "append-row":
         pointcut = 8;
         break;
      case "delete-row":
         pointcut = 9;
         break;
      case "insert-row":
         pointcut = 10;
         break;
      case "append-column":
         pointcut = 11;
         break;
      case "insert-column":
         pointcut = 12;
         break;
      case "delete-column":
         pointcut = 13;
         break;
      case "merge-cell":
         pointcut = 14;
         break;
      case "split-cell":
         pointcut = 15;
         break;
      case "left-align":
         pointcut = 16;
         break;
      case "center-align":
         pointcut = 17;
         break;
      case "right-align":
         pointcut = 18;
         break;     
      case "top-align":
         pointcut = 19;
         break;
      case "vcenter-align":
         pointcut = 20;
         break;
      case "bottom-align":
         pointcut = 21;
         break;
      case "set-border":
         pointcut = 22;
         break;
      case "clear-cell":
         pointcut = 23;
         break;
      case "change-sheet-name":
         pointcut = 24;
         break;
      case "set-cell-prop":
         pointcut = 25;
         break;
      case "set-expand-column":
         pointcut = 26;
         break;
         case "set-row-column-size":
         pointcut = 27;
         break;
      }
      // Codes 0 to 27 match the case order above, so a new key needs an entry in both switches.
      switch(pointcut){
      case 0:
         // A non-String obj throws ClassCastException here, and a null obj is passed through.
         cmd = new SetFontNameCmd(grid, (String)obj);
         break;
      case 1:
         // Needs an Integer; a Long or Double obj throws ClassCastException.
         cmd = new SetFontSizeCmd(grid, (Integer)obj);
         break;
      case 2:
         cmd = new SetFontBoldCmd(grid, (Boolean)obj);
         break;
      case 3:
         cmd = new SetFontItalicCmd(grid, (Boolean)obj);
         break;
      case 4:
         cmd = new SetWrapTextCmd(grid, (Boolean)obj);
         break;
      case 5:
         // Colors are JavaFX Color instances.
         cmd = new SetForeColorCmd(grid, (Color)obj);
         break;
      case 6:
         cmd = new SetBackColorCmd(grid, (Color)obj);
         break;
      case 7:
         cmd = new SetBorderColorCmd(grid, (Color)obj);
         break;
      case 8:
         cmd = new AppendRowCmd(grid);
         break;
      case 9:
         cmd = new RemoveRowCmd(grid);
         break;
      case 10:
         cmd = new InsertRowCmd(grid);
         break;
      case 11:
         // "append-column" and "insert-column" share InsertColumnCmd. The append form passes -1,
         // the same value ExcelUtil passes to insertColumn when it builds default sheets.
         cmd = new InsertColumnCmd(grid, -1);
         break;
      case 12:
         cmd = new InsertColumnCmd(grid);
         break;
      case 13:
         cmd = new RemoveColumnCmd(grid);
         break;
      case 14:
         cmd = new MergeCellCmd(grid);
         break;
      case 15:
         cmd = new SplitCellCmd(grid);
         break;
      case 16:
         // The six alignment keys map in order to codes 0 to 5: left, center, right, top, vcenter,
         // bottom.
         cmd = new SetAlignCmd(grid, 0);
         break;
      case 17:
         cmd = new SetAlignCmd(grid, 1);
         break;
      case 18:
         cmd = new SetAlignCmd(grid, 2); 
         break;
      case 19:
         cmd = new SetAlignCmd(grid, 3);
         break;
      case 20:
         cmd = new SetAlignCmd(grid, 4); 
         break;
      case 21:
         cmd = new SetAlignCmd(grid, 5);
         break;
      case 22:
         // obj must be a BorderActionData carrying the border settings.
         cmd = new SetBorderCmd(grid, (BorderActionData)obj);
         break;
      case 23:
         cmd = new ClearCellCmd(grid);
         break;
      case 24:
         // obj is the new sheet name as a String.
         cmd = new ChangeSheetNameCmd(grid, (String)obj);
         break;
      case 25:
         // This command and the two below take only the grid.
         cmd = new SetCellTypePropertiesCmd(grid);
         break;
      case 26:
         cmd = new ExpandColumnCmd(grid);
         break;
      case 27:
         cmd = new SetRowAndColumnSizeCmd(grid);
         break;
      // An unmatched code leaves cmd null.
      default:
         break;
      }
      return cmd;
   }

}
