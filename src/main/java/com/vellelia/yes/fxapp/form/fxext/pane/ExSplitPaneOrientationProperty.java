/*
 * Exposes a split pane's orientation as a CSS-styleable property that keeps the pane's vertical
 * and horizontal pseudo-classes in step with its value.
 */
package com.vellelia.yes.fxapp.form.fxext.pane;

import javafx.css.CssMetaData;
import javafx.css.StyleableObjectProperty;
import javafx.geometry.Orientation;

final class ExSplitPaneOrientationProperty extends StyleableObjectProperty<Orientation> {
   private ExSplitPane splitPane;

   ExSplitPaneOrientationProperty(ExSplitPane pane, Orientation orientation) {
      super(orientation);
      this.splitPane = pane;
   }

   /**
    * Each value change sets exactly one of the two pseudo-classes, so style rules for either state
    * keep matching after a switch.
    */
   public final void invalidated() {
      boolean vertical = this.get() == Orientation.VERTICAL;
      this.splitPane.pseudoClassStateChanged(ExSplitPane.VERTICAL_PSEUDOCLASS_STATE, vertical);
      this.splitPane.pseudoClassStateChanged(ExSplitPane.HORIZONTAL_PSEUDOCLASS_STATE, !vertical);
   }

   /**
    * Links this property to the "-fx-orientation" metadata, so a stylesheet value can set it.
    */
   public final CssMetaData<ExSplitPane, Orientation> getCssMetaData() {
      return ExSplitPaneStyleables.orientationMetaData;
   }

   public final Object getBean() {
      return this.splitPane;
   }

   public final String getName() {
      return "orientation";
   }
}
