/*
 * Declares the mouse press, release and drag callbacks a design-grid state receives, each with the
 * event and its source.
 */
package com.vellelia.yes.design.template.excel.grid.state;

import javafx.scene.input.MouseEvent;

public abstract interface IInDesignGridState
{
  public abstract void mousePressed(MouseEvent event, Object source);

  public abstract void mouseReleased(MouseEvent event, Object source);

  public abstract void mouseDragged(MouseEvent event, Object source);
}
