/*
 * Remembers a position and board, adds a TextView at that position when executed, and removes the
 * view on undo.
 */
package com.vellelia.yes.dev.flatcanvas.draw.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.flatcanvas.draw.view.TextView;
import com.vellelia.yes.dev.flatcanvas.impl.IDrawBoard;

public class TextCmd implements ICmd {

    private int x = 0;
    private int y = 0;
    private IDrawBoard paper;
    private TextView textView = null;

    public TextCmd(int x, int y, IDrawBoard paper) {
        this.x = x;
        this.y = y;
        this.paper = paper;
    }

    @Override
    public boolean doCmd() {
        // Only a position is supplied; the view is created with no text argument.
        this.textView = new TextView(this.x, this.y, this.paper);
        this.paper.addNodeView(this.textView, false);
        return true;
    }

    @Override
    public void undoCmd() {
        // Null until doCmd runs.
        if (this.textView != null) {
            this.paper.remove(this.textView);
        }
    }
}
