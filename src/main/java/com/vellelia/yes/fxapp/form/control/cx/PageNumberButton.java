/*
 * A toggle button for one page of the pagination skin. It shows its one-based page number unless
 * the pagination carries the "bullet" style class. It checks that class again on every change to
 * the control's style classes. Clicks go to PageButtonActionHandler, and firing is ignored while
 * the button is selected in a group.
 */
package com.vellelia.yes.fxapp.form.control.cx;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.ListChangeListener;
import javafx.scene.control.Pagination;
import javafx.scene.control.ToggleButton;

final class PageNumberButton
extends ToggleButton
{
  final CxPaginationSkin skin;
  int index;

  public PageNumberButton(final CxPaginationSkin skin1, final int index1)
  {
    this.skin = skin1;
    this.index = index1;

    // The button cannot be reached by focus traversal.
    setFocusTraversable(false);
    updateAppearance();

    skin1.isTooltipVisible();

    skin1.getSkinnable().getStyleClass().addListener(new ListChangeListener<String>()
    {
      @Override
      public final void onChanged(final ListChangeListener.Change<? extends String> change)
      {
        updateAppearance();
      }
    });
    setOnAction(new PageButtonActionHandler(this, skin1));

    skin1.tooltipVisibleProperty().addListener(new ChangeListener<Boolean>()
    {
      @Override
      public final void changed(final ObservableValue<? extends Boolean> observable, final Boolean oldValue, final Boolean newValue)
      {
        if (newValue.booleanValue())
        {
        }
      }
    });
    // The height follows minHeight, which GridPaginationLayout sets to its button size.
    prefHeightProperty().bind(minHeightProperty());
  }

  private void updateAppearance()
  {
    // In bullet mode the button has no text, and its preferred width follows minWidth. With the
    // layout's equal minimum sizes this makes the button square. Otherwise the binding is released
    // and the text sets the width.
    if (this.skin.getSkinnable().getStyleClass().contains("bullet"))
    {
      this.getStyleClass().setAll(new String[] { "grid-page-button", "grid-page-number-button" });
      this.setText(null);
      prefWidthProperty().bind(minWidthProperty());
    }
    else
    {
      this.getStyleClass().setAll(new String[] { "grid-page-button", "grid-page-number-button" });
      this.setText(Integer.toString(this.index + 1));
      prefWidthProperty().unbind();
    }
  }

  /**
   * Firing a button that is already selected in a group does nothing. So clicking the current page
   * neither deselects it nor runs the action handler.
   */
  @Override
  public final void fire()
  {
    if ((this.getToggleGroup() == null) || (!isSelected()))
    {
      super.fire();
    }
  }

  // Node.setFocused is protected, so the action handler clears the focus through here
  static void clearFocus(final PageNumberButton button)
  {
    button.setFocused(false);
  }
}
