package com.vellelia.yes.fxapp.form.control.cx;

import javafx.scene.control.skin.ComboBoxListViewSkin;

import javafx.scene.Node;
import javafx.scene.control.ComboBox;

final class FakeFocusComboBoxSkin
extends ComboBoxListViewSkin<String>
{
  private FakeFocusComboBox fakeFocusBox = null;

  FakeFocusComboBoxSkin(final FakeFocusComboBox fakeFocusBox, final ComboBox<String> comboBox)
  {
    super(comboBox);
    this.fakeFocusBox = fakeFocusBox;
    // keeps the popup open after an item is clicked, so several items can be checked in a row
    setHideOnClick(false);
  }

  @Override
  public final Node getDisplayNode()
  {
    // The skin's button cell is shown in place of the usual display node.
    return this.fakeFocusBox.skin.buttonCell;
  }

  @Override
  protected final double computePrefWidth(final double d1, final double d2, final double d3, final double d4, final double d5)
  {
    // Never below 100; a combo width of 80 gives 100, and 240 gives 240.
    return Math.max(50.0D, Math.max(100.0D, this.fakeFocusBox.skin.getComboBox().getWidth()));
  }
}
