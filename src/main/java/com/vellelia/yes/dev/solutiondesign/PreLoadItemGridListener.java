/*
 * Mirrors edits in a grid of preload items into MetaPreLoadItem objects kept as each row's user
 * data. Inserting a row attaches a new MetaPreLoadItem and presets column 2 to true. Each cell
 * edit is routed by column key to the matching setter, converted with TypeConvertor to a string,
 * boolean or integer. Edits and row changes are accepted without checks, and each applied change
 * runs an EmptyCmd through DoCmd against the aspect's editor.
 */
package com.vellelia.yes.dev.solutiondesign;

import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.design.basis.cmd.EmptyCmd;
import com.vellelia.yes.fxwd.engrid.RefObject;
import com.vellelia.yes.fxwd.engrid.model.EnGridColumn;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;
import com.vellelia.yes.fxwd.engrid.model.EnGridRow;
import com.vellelia.yes.fxwd.engrid.model.IEnGridListener;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.solution.MetaPreLoadItem;

final class PreLoadItemGridListener
   implements IEnGridListener {
   private EnGridModel model;
   private SolutionDesignAspect aspect;

   @Override
   public final boolean fireRowChanging(int rowIndex, boolean inserted, boolean deleted, boolean up, boolean down) {
      // Inserts, deletes and moves are never vetoed, and no key bookkeeping is kept, so a deletion
      // needs no cleanup here.
      return true;
   }

   PreLoadItemGridListener(SolutionDesignAspect aspect, EnGridModel model) {
      this.aspect = aspect;
      this.model = model;
   }

   /**
    * No validation is done, so blank or repeated keys are accepted as entered.
    */
   public final boolean fireValueChanging(int rowIndex, int columnIndex, Object oldValue, Object newValue, RefObject<String> message) {
      return true;
   }

   public final void fireValueChanged(int rowIndex, int columnIndex) {
      EnGridRow row = this.model.getRow(rowIndex);
      EnGridColumn column = this.model.getColumn(columnIndex);
      Object value = this.model.getCell(rowIndex, columnIndex).getValue();
      MetaPreLoadItem item = (MetaPreLoadItem)row.getUserData();
      String key;
      if ((key = column.getKey()).equals("pLoadItemKey")) {
         item.setKey(TypeConvertor.toString(value));
      } else if (key.equals("pLoadItemEntryPath")) {
         item.setEntryPath(TypeConvertor.toString(value));
      } else if (key.equals("pLoadItemClose")) {
         item.setClose(TypeConvertor.toBoolean(value));
      } else if (key.equals("pLoadItemCondition")) {
         item.setCondition(TypeConvertor.toString(value));
      } else if (key.equals("pLoadItemTarget")) {
         // The target cell goes through toInteger, unlike the other columns, which become strings
         // or a boolean.
         item.setTarget(TypeConvertor.toInteger(value));
      }

      DoCmd.doCmd(this.aspect.editor, this.aspect, new EmptyCmd());
   }

   public final void fireButtonClicked(int rowIndex, int columnIndex) {
   }

   @Override
   public final void fireFocusRowChanged(int oldRowIndex, int newRowIndex) {
   }

   @Override
   public final void fireRowChanged(int rowIndex, boolean inserted, boolean deleted, boolean up, boolean down) {
      if (inserted) {
         MetaPreLoadItem item = new MetaPreLoadItem();
         // The item is attached before column 2 is preset, so any later edit of that row finds a
         // MetaPreLoadItem to cast.
         this.model.getRow(rowIndex).setUserData(item);
         // new items default to closed
         this.model.setValue(rowIndex, 2, Boolean.TRUE, false);
      }

      // As in the value path, the EmptyCmd carries no edit and only sends the row change through
      // the editor's command path.
      DoCmd.doCmd(this.aspect.editor, this.aspect, new EmptyCmd());
   }
}
