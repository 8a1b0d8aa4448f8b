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
      return ((ExSplitPane)styleable).getOrientation();
   }

   public final StyleableProperty<Orientation> getStyleableProperty(ExSplitPane styleable) {
      return (StyleableProperty<Orientation>)((ExSplitPane)styleable).orientationProperty();
   }

   /**
    * CSS may set the orientation only while the property is not created yet or not bound.
    */
   public final boolean isSettable(ExSplitPane styleable) {
      return ((ExSplitPane)styleable).orientation == null || !((ExSplitPane)styleable).orientation.isBound();
   }
}
