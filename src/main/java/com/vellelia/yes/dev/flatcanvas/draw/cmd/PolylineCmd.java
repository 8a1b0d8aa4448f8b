/*
 * Holds the ids of the start and end nodes plus a point string, turns them into a PolylineView on
 * the board when executed, and removes that view on undo.
 */
package com.vellelia.yes.dev.flatcanvas.draw.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.flatcanvas.draw.view.PolylineView;
import com.vellelia.yes.dev.flatcanvas.impl.IDrawBoard;

public class PolylineCmd implements ICmd {
    private String startNodeId = null;
    private String endNodeId = null;
    private String sPoints = null;
    private IDrawBoard paper;
    private PolylineView lineView = null;

    public PolylineCmd(String startNodeId, String endNodeId, String sPoints, IDrawBoard paper) {
        this.startNodeId = startNodeId;
        this.endNodeId = endNodeId;
        this.sPoints = sPoints;
        this.paper = paper;
    }

    @Override
    public boolean doCmd() {
        // The node ids and points are passed through unchanged; PolylineView decides how to use
        // them.
        this.lineView = new PolylineView(this.startNodeId, this.endNodeId, this.sPoints, this.paper);
        this.paper.addNodeView(this.lineView, false);
        return true;
    }

    @Override
    public void undoCmd() {
        // Skipped when doCmd has not run.
        if (this.lineView != null) {
            this.paper.remove(this.lineView);
        }
    }

}
