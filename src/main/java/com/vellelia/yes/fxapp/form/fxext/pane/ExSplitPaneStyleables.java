/*
 * Builds the CSS metadata for the split pane once, in a static initializer: the "-fx-orientation"
 * entry, read through an enum converter and defaulting to HORIZONTAL, and a read-only list of
 * Control's metadata with that entry added.
 */
package com.vellelia.yes.fxapp.form.fxext.pane;

import javafx.css.converter.EnumConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javafx.css.CssMetaData;
import javafx.css.Styleable;
import javafx.geometry.Orientation;
import javafx.scene.control.Control;

final class ExSplitPaneStyleables {
   static final CssMetaData<ExSplitPane, Orientation> orientationMetaData;
   static final List<CssMetaData<? extends Styleable, ?>> STYLEABLES;

   static {
      orientationMetaData = new OrientationCssMetaData("-fx-orientation", new EnumConverter(Orientation.class), Orientation.HORIZONTAL);
      ArrayList list = new ArrayList(Control.getClassCssMetaData());
      list.add(orientationMetaData);
      STYLEABLES = Collections.unmodifiableList(list);
   }
}
