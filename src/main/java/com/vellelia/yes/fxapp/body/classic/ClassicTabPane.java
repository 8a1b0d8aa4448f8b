/*
 * Tab pane for the classic workspace in which every tab can be closed.
 */
package com.vellelia.yes.fxapp.body.classic;

import javafx.scene.control.TabPane;

/**
 * 工作区的Tab控件
 *
 */
public class ClassicTabPane extends TabPane {

    public ClassicTabPane() {
        this.getStyleClass().add("classic-tab");
        this.setTabClosingPolicy(TabPane.TabClosingPolicy.ALL_TABS);
    }

}
