/*
 * Base for the boxes drawn on the relation canvas. Each one owns a bordered Label that is the
 * visible, clickable node, plus a dashed outline rectangle. The constructor adds the label to the
 * canvas at once and wires its press, release, drag and move handlers; the outline appears only
 * after addDashedRect. markSelected lays the canvas's shared hitRect over the label.
 */
package com.vellelia.yes.dev.relation.pane;

import javafx.geometry.Insets;
import javafx.scene.control.Label;
import javafx.scene.layout.Border;
import javafx.scene.layout.BorderStroke;
import javafx.scene.layout.BorderStrokeStyle;
import javafx.scene.layout.BorderWidths;
import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;
import javafx.scene.text.Font;

public abstract class DesignRelationObject extends AbstractRelationObject {
    /** Label为真正展示节点的可视化控件 */
    protected Label label = null;
    /** 虚线框对应的可视化控件 */
    private Rectangle dashedRect = null;

    public DesignRelationObject(RelationPathDesignCanvas canvas) {
        // The canvas must be stored before addObject runs, because addObject adds the label to the
        // canvas's children.
        this.canvas = canvas;

        label = new Label();
        label.setPadding(new Insets(10));
        label.setBorder(new Border(new BorderStroke(Color.BLACK, BorderStrokeStyle.SOLID, null, BorderWidths.DEFAULT, null)));
        label.setFont(Font.font(16));
        this.addObject();

        dashedRect = new Rectangle();
        dashedRect.setStroke(Color.BLACK);
        dashedRect.setFill(null);
        dashedRect.getStrokeDashArray().addAll(4d, 8d);

        this.eventHandler();
    }

    /**
     * 在设计器显示添加的节点信息
     */
    public void addObject() {
        canvas.getChildren().add(label);
    }

    /**
     * 在设计器中去掉对应可视化控件
     */
    public void removeObject() {
        canvas.getChildren().remove(label);
    }

    /**
     * 计算并更新节点的大小和位置
     */
    public void cacleLayout(double canvasWidth, double canvasHeight) {
        // The size comes from the label's own preferred size, so its text, padding and font decide
        // it; the canvas sizes act only as cross-axis constraints.
        width = label.prefWidth(canvasHeight);
        height = label.prefHeight(canvasWidth);
        label.resizeRelocate(x, y, width, height);
    }

    /**
     * 在设计器中添加虚线框
     */
    public void addDashedRect() {
        // JavaFX rejects adding a node that is already a child, so this check makes repeated calls
        // harmless.
        if(!canvas.getChildren().contains(dashedRect))
        canvas.getChildren().add(dashedRect);
    }

    /**
     * 去掉虚线框对应的可视化控件
     */
    public void removeDashedRect() {
        if(canvas.getChildren().contains(dashedRect))
            canvas.getChildren().remove(dashedRect);
    }

    /**
     * 更新虚线框
     */
    public void updateDashedRect(double x, double y, double w, double h) {
        dashedRect.setWidth(w);
        dashedRect.setHeight(h);
        dashedRect.relocate(x, y);
    }

    private void eventHandler() {
        label.setOnMousePressed(new LabelMousePressedHandler(this));
        label.setOnMouseReleased(new LabelMouseReleasedHandler(this));
        label.setOnMouseDragged(new LabelMouseDraggedHandler(this));
        label.setOnMouseMoved(new LabelMouseMovedHandler(this));
    }

    /**
     * 选中时，绘制与节点大小对应的hitRect；取消选中时去掉hitRect
     */
    @Override
    public void markSelected(boolean select) {
        if (select) {
            Rectangle hitRect = canvas.getHitRect();

            // Removing and then re-adding puts hitRect last among the children, on top of the
            // label, so it takes the mouse events. A label 80 by 40 at (20, 30) gets a frame at
            // (20, 30) that is 79 by 39.
            if(canvas.getChildren().contains(hitRect))
                canvas.getChildren().remove(hitRect);

            canvas.getChildren().add(hitRect);

            hitRect.relocate(x, y);
            hitRect.setWidth(this.width - 1d);
            hitRect.setHeight(this.height - 1d);

        } else {
            canvas.removeHitRect();
        }
    }

}
