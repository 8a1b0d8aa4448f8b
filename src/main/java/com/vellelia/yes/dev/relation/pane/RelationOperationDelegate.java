/*
 * Routes canvas mouse events to whichever interaction state is current: normal, moving an object,
 * moving a line or drawing a new line. The four states are created once and reused, and the
 * delegate starts in the normal state. setCurrentState switches between them without any checks.
 * Before a press reaches the state, the delegate updates the selection so that the pressed object
 * is the only one selected and marked.
 */
package com.vellelia.yes.dev.relation.pane;

import com.vellelia.yes.dev.relation.pane.state.IRelationState;
import com.vellelia.yes.dev.relation.pane.state.MoveRelationLineState;
import com.vellelia.yes.dev.relation.pane.state.MoveRelationObjectState;
import com.vellelia.yes.dev.relation.pane.state.NewRelationLineState;
import com.vellelia.yes.dev.relation.pane.state.RelationNormalState;

import javafx.scene.input.MouseEvent;

public class RelationOperationDelegate implements IRelationOperationDelegate {
    private RelationPathDesignCanvas canvas = null;

    private IRelationState normalState = null;

    private IRelationState currentState = null;

    private IRelationState moveObjectState = null;

    private IRelationState moveLineState = null;

    private IRelationState newLineState = null;

    public RelationOperationDelegate(RelationPathDesignCanvas canvas) {
        this.canvas = canvas;

        this.normalState = new RelationNormalState(this);

        this.moveObjectState = new MoveRelationObjectState(this);
        this.moveLineState = new MoveRelationLineState(this);
        this.newLineState = new NewRelationLineState(this);


        this.currentState = this.normalState;
    }

    @Override
    public void mousePressed(MouseEvent e, int x, int y, AbstractRelationObject object) {
        // If the pressed object is already the selected one, nothing is marked again; otherwise
        // the old selection is unmarked. A null object still reaches addSelected(null), which
        // makes the canvas itself the property object.
        boolean needMarkSelected = true;

        if (canvas.getSelected().size() > 0) {
            AbstractRelationObject ago = canvas.getSelected().get(0);

            if (ago == object) {
                needMarkSelected = false;
            } else {
                ago.markSelected(false);
            }
        }

        if (needMarkSelected) {
            this.canvas.addSelected(object);
            if (object != null) {
                object.markSelected(true);
            }
        }

        this.currentState.mousePressed(e, x, y, object);

        // Consuming stops the event from bubbling on to parent handlers, such as the canvas's own
        // press handler.
        e.consume();
    }

    @Override
    public void mouseReleased(MouseEvent e, int x, int y, AbstractRelationObject object) {

        this.currentState.mouseReleased(e, x, y, object);

        // Asks for a layout pass after every release, so layoutChildren moves nodes, lines and the
        // frame to match what the state changed.
        canvas.requestLayout();

        e.consume();
    }

    @Override
    public void mouseDragged(MouseEvent e, int x, int y, AbstractRelationObject object) {
        this.currentState.mouseDragged(e, x, y, object);

        e.consume();
    }

    @Override
    public void mouseMoved(MouseEvent e, int x, int y, AbstractRelationObject object) {
        // Move events are not consumed, so they keep bubbling to parent handlers.
        this.currentState.mouseMoved(e, x, y, object);
    }

    public void setCurrentState(IRelationState state) {
        this.currentState = state;
    }

    public IRelationState getNormalState() {
        return normalState;
    }

    public IRelationState getMoveObjectState() {
        return moveObjectState;
    }

    public IRelationState getMoveLineState() {
        return moveLineState;
    }

    public IRelationState getNewLineState() {
        return newLineState;
    }

    public IRelationState getCurrentState() {
        return currentState;
    }

    public RelationPathDesignCanvas getCanvas() {
        return this.canvas;
    }

}
