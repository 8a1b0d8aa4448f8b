/*
 * Relays a mouse drag on one tracker rectangle to the IRectTrackerListener the tracker currently
 * holds, passing the event, the rectangle that fired it and the position index fixed at
 * construction.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.tool;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;
import javafx.scene.shape.Rectangle;

/**
 * 用于自由面板组件尺寸调整时矩形尺寸移动的鼠标处理器
 * 
 */
final class MouseDragHandler implements EventHandler<MouseEvent> {

	private ControlRectTracker tracker = null;
	private int position = -1;
	private ControlRectTracker parentTracker = null;
	
	/**
	 * 用于自由面板组件尺寸调整时矩形尺寸移动的鼠标处理器，将会调用组件中 的自由面板组件的事件监听器
	 * @param parentTracker 组件中的自由面板组件
	 * @param rectTracker 组件中的矩形面板组件
	 * @param position 当前矩形面板的标识位置
	 */
	public MouseDragHandler(ControlRectTracker parentTracker,ControlRectTracker rectTracker,int position){
		this.parentTracker = parentTracker;
		this.tracker = rectTracker;
		this.position = position;
	}

	@Override
	public final void handle(MouseEvent event) {
		MouseEvent e = event;
		Object eventSource = e.getSource();
		IRectTrackerListener trackerListener = this.tracker.getListener();
		if (trackerListener != null)
			trackerListener.trackerMouseDragged(e, (Rectangle)eventSource, this.position);
		// The event is consumed even when no listener is set, so the drag never bubbles up to
		// parent nodes.
		e.consume();
	}
}
