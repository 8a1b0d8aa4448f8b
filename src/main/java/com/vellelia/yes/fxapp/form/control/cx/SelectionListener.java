/*
 * On any change to the list it watches, calls updateIndex(1) on the check-list box skin's button
 * cell, so that cell updates what it shows.
 */
package com.vellelia.yes.fxapp.form.control.cx;

import javafx.collections.ListChangeListener;

final class SelectionListener
implements ListChangeListener
{
  private CxCheckListBoxSkin skin;

  SelectionListener(CxCheckListBoxSkin skin)
  {
    this.skin = skin;
  }

  @Override
  public final void onChanged(final ListChangeListener.Change change)
  {
    this.skin.buttonCell.updateIndex(1);
  }
}
