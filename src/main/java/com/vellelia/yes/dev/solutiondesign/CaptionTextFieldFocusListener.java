/*
 * Whenever the observed boolean turns false, as when the caption text field loses focus, this
 * sends that field's current text to the aspect's valueChanged under the field's id.
 */
package com.vellelia.yes.dev.solutiondesign;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class CaptionTextFieldFocusListener
   implements ChangeListener<Boolean> {
   private SolutionDesignAspect aspect;

   CaptionTextFieldFocusListener(SolutionDesignAspect aspect) {
      this.aspect = aspect;
   }

   @Override
   public final void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
      if (!newValue) {
         this.aspect.valueChanged(this.aspect.captionTextField.getId(), this.aspect.captionTextField.getText());
      }

   }
}
