/*
 * CSS metadata that links -fx-orientation to an ExSplitPane's orientation property, so a
 * stylesheet value reaches the pane through the returned StyleableProperty.
 */
package com.vellelia.yes.fxapp.form.fxext.pane;

import javafx.css.CssMetaData;
import javafx.css.StyleConverter;
import javafx.css.Styleable;
import javafx.css.StyleableProperty;
import javafx.geometry.Orientation;

final class OrientationCssMetaData extends CssMetaData<ExSplitPane, Orientation> {
   OrientationCssMetaData(String property, StyleConverter converter, Orientation initialValue) {
      super(property, converter, initialValue);
   }

   public final Orientation getInitialValue(ExSplitPane styleable) {
      // Uses the pane's current orientation, not the default given to the constructor.
      return styleable.getOrientation();
   }

   public final StyleableProperty<Orientation> getStyleableProperty(ExSplitPane styleable) {
      // The cast holds only if orientationProperty returns a StyleableProperty; otherwise it
      // throws ClassCastException.
      return (StyleableProperty<Orientation>)styleable.orientationProperty();
   }

   /**
    * CSS may set the orientation only while the property is not created yet or not bound.
    */
   public final boolean isSettable(ExSplitPane styleable) {
      return styleable.orientation == null || !styleable.orientation.isBound();
   }
}
