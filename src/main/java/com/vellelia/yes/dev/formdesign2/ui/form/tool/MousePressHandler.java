/*
 * Passes a mouse press on one of the tracker's rectangles to trackerMousePressed of the tracker's
 * current listener, with the source Rectangle and this handler's position index.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.tool;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;
import javafx.scene.shape.Rectangle;

/**
 * 用于自由面板组件尺寸调整时初始化矩形尺寸的鼠标处理器
 * 
 */
final class MousePressHandler implements EventHandler<MouseEvent> {

	private ControlRectTracker tracker = null;
	private int position = -1;
	private ControlRectTracker parentTracker = null;
	
	public MousePressHandler(ControlRectTracker parentTracker,ControlRectTracker rectTracker,int position){
		this.parentTracker = parentTracker;
		this.tracker = rectTracker;
		this.position = position;
	}

	@Override
	public final void handle(MouseEvent event) {
		MouseEvent e = event;
		Object eventSource = e.getSource();
		// The listener is fetched on each press, so one set on the tracker after this handler was
		// attached is still reached.
		IRectTrackerListener trackerListener = this.tracker.getListener();
		if (trackerListener != null)
			trackerListener.trackerMousePressed(e,(Rectangle)eventSource,this.position);
		e.consume();
	}
}
