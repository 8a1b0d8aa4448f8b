/*
 * Handles key presses on a data map object; only a Delete press on a DataMapFeedbackObject does
 * anything, and any other key or object type leaves the event to propagate.
 */
package com.vellelia.yes.dev.datamap.pane;

import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.dev.datamap.cmd.DeleteFeedBackObjectCmd;

import javafx.event.EventHandler;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

final class DeleteKeyHandler2 implements EventHandler<KeyEvent> {
    private DataMapBaseObject baseObject;

    DeleteKeyHandler2(DataMapBaseObject baseObject) {
        this.baseObject = baseObject;
    }

    @Override
    public final void handle(KeyEvent event) {
        if (event.getCode() == KeyCode.DELETE && this.baseObject instanceof DataMapFeedbackObject) {
            // The move rectangle is hidden before the delete command runs and the border rectangle
            // is removed after it, so no outline is left around the deleted object.
            this.baseObject.canvas.hideMoveRect();
            DataMapFeedbackObject feedbackObject = (DataMapFeedbackObject)this.baseObject;
            DeleteFeedBackObjectCmd cmd = new DeleteFeedBackObjectCmd(feedbackObject);
            DoCmd.doCmd(this.baseObject.canvas.getDesignAspect().getEditor(), this.baseObject.canvas.getDesignAspect(), cmd);
            this.baseObject.canvas.removeBorderRect();
            // The event is consumed only in this branch.
            event.consume();
        }
    }
}
