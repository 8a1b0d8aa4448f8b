/*
 * Stores a rectangle's position and size, places a RectView on the board when executed, and
 * removes that same view when undone.
 */
package com.vellelia.yes.dev.flatcanvas.draw.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.flatcanvas.draw.view.RectView;
import com.vellelia.yes.dev.flatcanvas.impl.IDrawBoard;

public class RectCmd implements ICmd {

    private int x = 0;
    private int y = 0;
    private int width = 0;
    private int height = 0;
    private IDrawBoard paper;
    private RectView rect = null;

    public RectCmd(int x, int y, int width, int height, IDrawBoard paper) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.paper = paper;
    }

    @Override
    public boolean doCmd() {
        this.rect = new RectView(this.x, this.y, this.width, this.height, this.paper);
        // Returns true without checking the result of addNodeView, so callers always see success.
        this.paper.addNodeView(this.rect, false);
        return true;
    }

    @Override
    public void undoCmd() {
        // Guards against undo before execution, when rect is still null.
        if (this.rect != null) {
            this.paper.remove(this.rect);
        }
    }
}
