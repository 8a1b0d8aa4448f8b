/*
 * Click handler on the scroll pane around the data migration canvas. A click lying beyond the
 * canvas's width or height is forwarded to the canvas delegate as a press on blank space.
 */
package com.vellelia.yes.dev.datamigration;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

/**
 * 在画布范围以外单击时，交由画布代理按空白处按下处理
 *
 */
final class CanvasOutsideClickHandler implements EventHandler<MouseEvent> {
	
	/** DM画布切面 */
	private DataMigrationDesignAspect aspect;
	
	CanvasOutsideClickHandler(DataMigrationDesignAspect aspect)
	{
		this.aspect = aspect;
	}

	@Override
	public final void handle(MouseEvent event) {
		double canvasWidth = this.aspect.canvas.getWidth();
		double canvasHeight = this.aspect.canvas.getHeight();
		double eventX = event.getX();
		double eventY = event.getY();
		//是否在画布范围内单击
		boolean isInsideCanvas = eventX<=canvasWidth && eventY<=canvasHeight;
		
		if(!isInsideCanvas)
		{
			this.aspect.canvas.getDelegate().mousePressed(null, 0, 0, null);
		}
	}
}
