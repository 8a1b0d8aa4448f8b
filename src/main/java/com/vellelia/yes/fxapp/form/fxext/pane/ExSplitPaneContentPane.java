/*
 * Holds the content of one split-pane section for the skin. It keeps the ContentDivider and skin
 * given at construction, and its sizes depend on insets alone.
 */
package com.vellelia.yes.fxapp.form.fxext.pane;

import javafx.scene.layout.StackPane;

/**
 * Reports its insets as pref and max size and zero as min, so its size comes only from the parent.
 */
final class ExSplitPaneContentPane extends StackPane {
   private ExSplitPaneSkin skin;
   private ExSplitPaneSkin.ContentDivider owner;

   ExSplitPaneContentPane(ExSplitPaneSkin.ContentDivider owner, ExSplitPaneSkin skin) {
      this.owner = owner;
      this.skin = skin;
   }

   protected final double computeMinWidth(double height) {
      return 0.0D;
   }

   protected final double computeMinHeight(double width) {
      return 0.0D;
   }

   protected final double computePrefWidth(double height) {
      return this.snappedLeftInset() + this.snappedRightInset();
   }

   protected final double computePrefHeight(double width) {
      return this.snappedTopInset() + this.snappedBottomInset();
   }

   protected final double computeMaxWidth(double height) {
      // Example: with left inset 4 and right inset 6, the pref and max widths are both 10. The -1
      // is passed because the pref width ignores height.
      return this.computePrefWidth(-1.0D);
   }

   protected final double computeMaxHeight(double width) {
      return this.computePrefHeight(-1.0D);
   }
}
