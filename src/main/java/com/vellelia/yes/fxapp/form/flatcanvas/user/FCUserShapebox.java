/*
 * A horizontal bar with a 60-pixel preferred height and 1-pixel spacing that holds user shape
 * buttons in the order they are added.
 */
package com.vellelia.yes.fxapp.form.flatcanvas.user;

import javafx.scene.layout.HBox;

/**
 * 绘制器用户自定义控件面板
 *
 */
@SuppressWarnings("restriction")
public class FCUserShapebox extends HBox {

    public FCUserShapebox() {
        this.setSpacing(1.0D);
        this.setPrefHeight(60D);
    }

    /**
     * 用户自定义按钮
     * 
     * @param ub
     */
    public void addUserBotton(UserShapeButton ub) {
        this.getChildren().add(ub);
    }

}
