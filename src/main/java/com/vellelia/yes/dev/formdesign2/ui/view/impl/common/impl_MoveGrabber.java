/*
 * A small styled StackPane used as a component's drag handle. Presses and drag detection go to
 * handlers bound to this pane and the component, and markSelect shows a move cursor only while
 * selected.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.impl.common;

import com.vellelia.yes.dev.formdesign2.ui.view.base.BaseLayoutComponent;

import javafx.scene.Cursor;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.StackPane;

/**
 * 控件对象移动钮实现类
 *
 */
public class impl_MoveGrabber extends StackPane {
    // 本控件钮对应的组件控件对象
    BaseLayoutComponent component = null;

    /**
     * 创建一个移动钮控件
     */
    public impl_MoveGrabber(BaseLayoutComponent component) {
        this.component = component;
        this.getStyleClass().add("move-grabber");
        // addEventHandler adds to any other press handlers, while setOnDragDetected fills the
        // single drag-detected slot.
        this.addEventHandler(MouseEvent.MOUSE_PRESSED, new MoveGrabberClickHandler(this, component));
        this.setOnDragDetected(new MoveGrabberDragHandler(this, component));
    }

    /**
     * 根据选中设置鼠标形状，未选中时，鼠标为默认
     */
    public void markSelect(boolean isSelect) {
        if (isSelect) {
            this.setCursor(Cursor.MOVE); // 移动状态
        } else {
            this.setCursor(Cursor.DEFAULT);
        }
    }
}
