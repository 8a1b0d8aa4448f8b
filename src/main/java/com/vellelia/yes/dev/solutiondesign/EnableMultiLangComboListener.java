/*
 * Turns each newly selected combo item's value into a boolean with TypeConvertor and passes it to
 * the aspect's valueChanged under the enable-multi-language combo's id.
 */
package com.vellelia.yes.dev.solutiondesign;

import com.vellelia.yes.design.basis.fxext.ComboItem;
import com.vellelia.yigo.common.util.TypeConvertor;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class EnableMultiLangComboListener
   implements ChangeListener<ComboItem> {
   private SolutionDesignAspect aspect;

   EnableMultiLangComboListener(SolutionDesignAspect aspect) {
      this.aspect = aspect;
   }

   @Override
   public final void changed(ObservableValue<? extends ComboItem> observable, ComboItem oldValue, ComboItem newValue) {
      ComboItem item;
      // A null new item, as when the selection is cleared, is skipped, so nothing is reported for
      // it.
      if ((item = newValue) != null) {
         boolean enabled = TypeConvertor.toBoolean(item.getValue());
         this.aspect.valueChanged(this.aspect.enableMultiLangCombo.getId(), enabled);
      }

   }
}
