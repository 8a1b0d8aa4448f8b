/*
 * JavaFX action handler that keeps a reference to the FlatCanvasAspect given at construction; its
 * handle method does nothing with the event.
 */
package com.vellelia.yes.dev.flatcanvas;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class AspectActionHandler implements EventHandler<ActionEvent>{
	//保存Aspect的引用对象
	private FlatCanvasAspect aspect = null;
	
	/**
	 * 构造
	 * @param aspect
	 */
	AspectActionHandler(FlatCanvasAspect aspect) {
		this.aspect = aspect;
	}
	
	@Override
	public final void handle(ActionEvent e) {
	}
}
