/*
 * Whenever the observed boolean turns false, as when the security level text field loses focus,
 * this sends that field's text, still a string, to the aspect's valueChanged under the field's id.
 */
package com.vellelia.yes.dev.solutiondesign;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class SecurityLevelTextFieldFocusListener
   implements ChangeListener<Boolean> {
   private SolutionDesignAspect aspect;

   SecurityLevelTextFieldFocusListener(SolutionDesignAspect aspect) {
      this.aspect = aspect;
   }

   @Override
   public final void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
      if (!newValue) {
         this.aspect.valueChanged(this.aspect.securityLevelTextField.getId(), this.aspect.securityLevelTextField.getText());
      }

   }
}
