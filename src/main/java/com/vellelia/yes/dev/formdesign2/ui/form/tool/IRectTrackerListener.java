/*
 * Callbacks for mouse press, release and drag on a tracker, each given the JavaFX mouse event, a
 * rectangle and an int index.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.tool;

import javafx.scene.input.MouseEvent;
import javafx.scene.shape.Rectangle;

/**
 * RectTracker事件回调接口函数
 */
public interface IRectTrackerListener {

	public void trackerMousePressed(MouseEvent event, Rectangle rect, int index);

	public void trackerMouseReleased(MouseEvent event, Rectangle rect, int index);

	public void trackerMouseDragged(MouseEvent event, Rectangle rect, int index);

}
