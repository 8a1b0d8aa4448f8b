package com.vellelia.yes.dev.datamap;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

/**
 * Clears the canvas selection when a mouse event falls outside the canvas area.
 */
final class CanvasDeselectHandler implements EventHandler<MouseEvent> {
    /**
     * the aspect whose canvas is watched
     */
    private DataMapDesignAspect designAspect;

    CanvasDeselectHandler(DataMapDesignAspect aspect) {
        this.designAspect = aspect;
    }
    
    @Override
    public final void handle(MouseEvent evt) {
        CanvasDeselectHandler self = this;

        double w = self.designAspect.canvas.getWidth();
        double h = self.designAspect.canvas.getHeight();
        double x = evt.getX();
        double y = evt.getY();

        // Only coordinates past the width or height count as outside. Negative coordinates are not
        // tested, so points left of or above the canvas do not clear the selection.
        if (!(x <= w && y <= h)) {
            self.designAspect.canvas.setSelectedHintCombo(null);
            self.designAspect.canvas.setSelectedModel(null);
            designAspect.fireSelectionChanged();
        }
    }
}
