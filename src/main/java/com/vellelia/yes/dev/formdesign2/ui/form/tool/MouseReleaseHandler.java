/*
 * Sends a mouse release on one tracker rectangle to trackerMouseReleased of the tracker's
 * listener, passing the event, the source cast to Rectangle and the position index fixed at
 * construction.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.tool;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;
import javafx.scene.shape.Rectangle;

/**
 * 用于自由面板组件尺寸调整时指示以及调整控件移动的鼠标处理器
 * 
 */
final class MouseReleaseHandler implements EventHandler<MouseEvent> {

	private ControlRectTracker tracker = null;
	private int position = -1;
	
	private ControlRectTracker parentTracker = null;
	
	/**
	 * 用于自由面板组件尺寸调整时指示以及调整控件移动的鼠标处理器，将会调用组件中 的自由面板组件的事件监听器
	 * @param parentTracker 组件中的自由面板组件
	 * @param rectTracker 组件中的矩形面板组件
	 * @param position 当前矩形面板的标识位置
	 */
	public MouseReleaseHandler(ControlRectTracker parentTracker,ControlRectTracker rectTracker,int position){
		this.parentTracker = parentTracker;
		this.tracker = rectTracker;
		this.position = position;
	}

	@Override
	public final void handle(MouseEvent event) {
		MouseEvent e = event;
		Object eventSource = e.getSource();
		IRectTrackerListener trackerListener = this.tracker.getListener();
		// With no listener set, the release is still consumed, so parent handlers never see it.
		if (trackerListener != null)
			trackerListener.trackerMouseReleased(e, (Rectangle)eventSource, this.position);
		e.consume();
	}
}
