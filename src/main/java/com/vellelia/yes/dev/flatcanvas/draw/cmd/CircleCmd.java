/*
 * Records a circle's centre and radius, builds a CircleView on the board when executed, and takes
 * that same view off the board when undone.
 */
package com.vellelia.yes.dev.flatcanvas.draw.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.flatcanvas.draw.view.CircleView;
import com.vellelia.yes.dev.flatcanvas.impl.IDrawBoard;

public class CircleCmd implements ICmd {

    private int x = 0;
    private int y = 0;
    private int r = 0;
    private IDrawBoard board;
    /**
     * Null until doCmd runs, so an undo before any execution leaves the board untouched.
     */
    private CircleView circle = null;

    public CircleCmd(int x, int y, int r, IDrawBoard board) {
        this.x = x;
        this.y = y;
        this.r = r;
        this.board = board;
    }

    @Override
    public boolean doCmd() {
        circle = new CircleView(this.x, this.y, this.r, this.board);
        this.board.addNodeView(circle, false);
        return true;
    }

    @Override
    public void undoCmd() {
        if (this.circle != null) {
            this.board.remove(this.circle);
        }
    }
}
