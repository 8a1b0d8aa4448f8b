/*
 * Keeps a polygon's point string and board, adds a PolygonView built from them when executed, and
 * removes it on undo.
 */
package com.vellelia.yes.dev.flatcanvas.draw.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.flatcanvas.draw.view.PolygonView;
import com.vellelia.yes.dev.flatcanvas.impl.IDrawBoard;

public class PolygonCmd implements ICmd {

    private String points = null;
    private IDrawBoard paper = null;
    private PolygonView pview = null;

    public PolygonCmd(String points, IDrawBoard paper) {
        this.points = points;
        this.paper = paper;
    }

    @Override
    public boolean doCmd() {
        this.pview = new PolygonView(this.points, this.paper);
        this.paper.addNodeView(pview, false);
        return true;
    }

    @Override
    public void undoCmd() {
        // Each doCmd replaces pview with a new view, so undo removes only the last one added.
        if (this.pview != null) {
            this.paper.remove(this.pview);
        }
    }

}
