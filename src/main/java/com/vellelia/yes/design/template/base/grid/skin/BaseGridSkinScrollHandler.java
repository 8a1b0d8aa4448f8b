/*
 * Routes scroll events on the grid to the skin's processScroll, which moves only the vertical bar
 * and only while that bar is visible.
 */
package com.vellelia.yes.design.template.base.grid.skin;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.ScrollEvent;

final class BaseGridSkinScrollHandler implements EventHandler<ScrollEvent> {

    private BaseGridSkin skin;

    BaseGridSkinScrollHandler(BaseGridSkin skin) {
        this.skin = skin;
    }

    @Override
    final public void handle(ScrollEvent event) {
        ScrollEvent e = event;
        this.skin.processScroll(e);
    }

}
