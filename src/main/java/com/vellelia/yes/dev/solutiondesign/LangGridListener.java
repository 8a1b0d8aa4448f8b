/*
 * Keeps a grid of language rows in step with the MetaLang objects stored as each row's user data,
 * and keeps the aspect's langKeys collection in step with the keys in use. fireValueChanging vets
 * edits to the langKey column before they land, rejecting a key that is already used or empty with
 * a prompt. fireValueChanged then copies the accepted cell into the row's MetaLang. Inserting a
 * row attaches a fresh MetaLang and deleting one releases its key, and every applied change runs
 * an EmptyCmd through DoCmd against the aspect's editor.
 */
package com.vellelia.yes.dev.solutiondesign;

import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.design.basis.cmd.EmptyCmd;
import com.vellelia.yes.design.basis.common.DialogUtil;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.fxwd.engrid.RefObject;
import com.vellelia.yes.fxwd.engrid.model.EnGridColumn;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;
import com.vellelia.yes.fxwd.engrid.model.EnGridRow;
import com.vellelia.yes.fxwd.engrid.model.IEnGridListener;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.solution.MetaLang;

final class LangGridListener
   implements IEnGridListener {
   private EnGridModel model;
   private SolutionDesignAspect aspect;

   @Override
   public final boolean fireRowChanging(int rowIndex, boolean inserted, boolean deleted, boolean up, boolean down) {
      if (deleted) {
         // The key to release is read from column 0 before the row goes, so another row can take
         // that key afterwards.
         this.aspect.langKeys.remove(this.model.getValue(rowIndex, 0));
      }

      return true;
   }

   LangGridListener(SolutionDesignAspect aspect, EnGridModel model) {
      this.aspect = aspect;
      this.model = model;
   }

   public final boolean fireValueChanging(int rowIndex, int columnIndex, Object oldValue, Object newValue, RefObject<String> message) {
      if (this.model.getColumn(columnIndex).getKey().equals("langKey")) {
         // Returning false vetoes the edit, so the cell keeps its old value and langKeys is left
         // unchanged.
         if (newValue != null && this.aspect.langKeys.contains(newValue.toString())) {
            DialogUtil.showPromptDialog(StringTable.getString("PromptMessage", "KeyRepeate"));
            return false;
         }

         if (newValue == null || newValue.toString().isEmpty()) {
            DialogUtil.showPromptDialog(StringTable.getString("PromptMessage", "KeyIsNull"));
            return false;
         }

         // Releasing the old key before adding the new one leaves langKeys holding each row's
         // current key and none of its earlier ones.
         if (oldValue != null) {
            this.aspect.langKeys.remove(oldValue.toString());
         }

         this.aspect.langKeys.add(newValue.toString());
      }

      return true;
   }

   public final void fireValueChanged(int rowIndex, int columnIndex) {
      EnGridRow row = this.model.getRow(rowIndex);
      EnGridColumn column = this.model.getColumn(columnIndex);
      Object value = this.model.getCell(rowIndex, columnIndex).getValue();
      MetaLang lang = (MetaLang)row.getUserData();
      String key;
      // Any column other than these three leaves the MetaLang untouched but still reaches DoCmd
      // below.
      if ((key = column.getKey()).equals("langKey")) {
         lang.setKey(TypeConvertor.toString(value));
      } else if (key.equals("LangDescription")) {
         lang.setDescription(TypeConvertor.toString(value));
      } else if (key.equals("LangSuffix")) {
         lang.setSuffix(TypeConvertor.toString(value));
      }

      // The MetaLang was already changed directly above, so the EmptyCmd adds no edit of its own
      // and only sends the change through the editor's command path.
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
         // fireValueChanged later casts this user data and calls its setters, so each inserted row
         // needs its MetaLang attached here first.
         MetaLang lang = new MetaLang();
         this.model.getRow(rowIndex).setUserData(lang);
      }

      DoCmd.doCmd(this.aspect.editor, this.aspect, new EmptyCmd());
   }
}
