/*
 * Lays out the pagination's page strip as a window of numbered toggle buttons between the previous
 * and next arrows. updatePageRange moves the skin's fromIndex and toIndex window when the current
 * page leaves it. rebuildChildren swaps in one button per page of that window. updateSelection
 * then picks, among the buttons rebuildChildren created, the one for the current page and shows
 * that page's one-based number.
 */
package com.vellelia.yes.fxapp.form.control.cx;

final class GridPaginationLayout
extends PaginationLayoutBase
{
  private CxPaginationSkin skin;

  GridPaginationLayout(final CxPaginationSkin skin)
  {
    super(skin);
    this.skin = skin;
  }

   /**
    * Returns the slot of page p among the current buttons. If p has no button, the slot it will
    * take is guessed: the last slot when moving forward, otherwise slot 0. For example, with 5
    * indicators and a window of 0..4, moving from page 4 to 5 returns 4.
    */
   @Override
   protected final int indexOfPage(final int p)
  {
    for (int i = 0; i < this.toggleGroup.getToggles().size(); i++)
    {
      final PageNumberButton button = (PageNumberButton)this.toggleGroup.getToggles().get(i);
      if (button.index == p)
      {
        return i;
      }
    }
    if (this.skin.previousIndex < this.skin.currentIndex)
    {
      return this.skin.maxPageIndicatorCount - 1;
    }
    return 0;
  }

  /**
   * centerIndex is the window size minus one, so a window spans maxPageIndicatorCount pages. With
   * 5 indicators, a window of 0..4 and a move from page 4 to 5, index is 4, so the third branch
   * gives a window of 1..5. Moving back from page 1 to 0 gives index 0, so the second branch gives
   * 0..4. The method returns false when the window stays as it is.
   */
  @Override
  protected final boolean updatePageRange()
  {
    final int index = indexOfPage(this.skin.currentIndex);
    int centerIndex = this.skin.maxPageIndicatorCount - 1;
    if ((this.skin.previousIndex < this.skin.currentIndex) && (index == 0) && (centerIndex != 0) && (index % centerIndex == 0))
    {
      this.skin.fromIndex = this.skin.currentIndex;
      this.skin.toIndex = (this.skin.fromIndex + centerIndex);
    }
    else if ((this.skin.currentIndex < this.skin.previousIndex) && (index == 0) && (centerIndex != 0) && (index % centerIndex == 0))
    {
      this.skin.fromIndex = this.skin.currentIndex;
      this.skin.toIndex = (this.skin.fromIndex + centerIndex);
    }
    else if ((this.skin.currentIndex < this.skin.fromIndex) || (this.skin.currentIndex > this.skin.toIndex))
    {
      this.skin.fromIndex = (this.skin.currentIndex - index);
      this.skin.toIndex = (this.skin.fromIndex + centerIndex);
    }
    else
    {
      return false;
    }
    // Clamps the end of the window to the last page. For example, with 12 pages a window of 10..14
    // becomes 10..11.
    if (this.skin.toIndex > this.skin.getPageCount() - 1)
    {
      if (this.skin.fromIndex > this.skin.getPageCount() - 1)
      {
        return false;
      }
      this.skin.toIndex = (this.skin.getPageCount() - 1);
    }
    // A negative start is reset to a window that begins at page 0. For example, a move forward to
    // page 2 with no button gives index 4 and a start of -2, which becomes 0..4.
    if (this.skin.fromIndex < 0)
    {
      this.skin.fromIndex = 0;
      this.skin.toIndex = (this.skin.fromIndex + centerIndex);
    }
    return true;
  }

  /**
   * The grid layout has no separate indicator, so there is nothing to clear.
   */
  @Override
  protected final void clearIndicator()
  {
  }

   /**
    * The first build fills an empty pane in this order: previous arrow, one button per page from
    * fromIndex to toIndex inclusive, next arrow, trailing node. Later builds keep the first child
    * and the last two. They remove the buttons between them and insert fresh buttons starting at
    * position 1.
    */
   @Override
   protected final void rebuildChildren()
  {
    if (this.pane.getChildren().size() == 0)
    {
      this.pageButtonCount = 0;
      this.pane.getChildren().clear();
      this.toggleGroup.getToggles().clear();
      this.pane.getChildren().add(this.previousArrow);
      for (int page = this.skin.fromIndex; page <= this.skin.toIndex; page++)
      {
        PageNumberButton button = new PageNumberButton(this.skin, page);
        button.setMinSize(this.buttonSize, this.buttonSize);
        button.setToggleGroup(this.toggleGroup);
        this.pane.getChildren().add(button);
      }
      this.pane.getChildren().add(this.nextArrow);
      this.pane.getChildren().add(this.trailingNode);
    }
    else
    {
      int sub = this.pane.getChildren().size();
      this.pane.getChildren().remove(1, sub - 2);

      // Removing the old buttons from the pane leaves them in the toggle group, so the group is
      // emptied here before the new buttons join it.
      this.toggleGroup.getToggles().clear();

      int addIndex = 1;
      for (int page = this.skin.fromIndex; page <= this.skin.toIndex; page++)
      {
        PageNumberButton button = new PageNumberButton(this.skin, page);
        button.setMinSize(this.buttonSize, this.buttonSize);
        button.setToggleGroup(this.toggleGroup);

        this.pane.getChildren().add(addIndex, button);
        addIndex++;
      }
    }
  }

   /**
    * Selects the first button whose page equals currentIndex; if no button has that page, none is
    * selected here. The label shows the page one-based, so index 0 appears as "1".
    */
   @Override
   protected final void updateSelection()
  {
    for (int i = 0; i < this.toggleGroup.getToggles().size(); i++)
    {
      PageNumberButton button = (PageNumberButton)this.toggleGroup.getToggles().get(i);
      if (button.index != this.skin.currentIndex)
        continue;
      button.setSelected(true);
      break;
    }
    this.pageInformation.setText(this.skin.currentIndex + 1+"");
  }
}
