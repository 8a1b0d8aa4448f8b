/*
 * Passes the grid's mouse presses, releases and drags to whichever state object is current, acting
 * as the context of a small state machine. The constructor builds four states once, gives each one
 * this delegate, and makes the normal state current. States switch by calling setCurrentState with
 * one of the instances returned by the getters. The canvas, grid, action code and hit-test cell
 * are kept here so the states can share them between events.
 */
package com.vellelia.yes.dev.report.body.grid;

import com.vellelia.yes.dev.report.body.DesignReportCanvas;
import com.vellelia.yes.dev.report.body.IReportState;
import com.vellelia.yes.dev.report.body.grid.state.GridNormalState;
import com.vellelia.yes.dev.report.body.grid.state.GridResizeColumnState;
import com.vellelia.yes.dev.report.body.grid.state.GridResizeRowState;
import com.vellelia.yes.dev.report.body.grid.state.GridSelectState;

import javafx.scene.input.MouseEvent;

public class ReportReportGridDelegate {
    private DesignReportCanvas canvas = null;
    private DesignReportGrid grid = null;
    
    private IReportState currentState = null;
    private IReportState normalState = null;
    private IReportState selectState = null;
    private IReportState resizeColumnState = null;
    private IReportState resizeRowState = null;
    
    /**
     * Starts at -1 and is only stored and returned by this class.
     */
    private int action = -1;
    /**
     * Stays null until some caller sets it.
     */
    private DesignReportCellID hitTestCellID = null;

    public ReportReportGridDelegate(DesignReportCanvas canvas, DesignReportGrid grid) {
        this.canvas = canvas;
        this.grid = grid;
        
        this.normalState = new GridNormalState(this);
        this.selectState = new GridSelectState(this);
        this.resizeColumnState = new GridResizeColumnState(this);
        this.resizeRowState = new GridResizeRowState(this);
        this.currentState = normalState;
    }    
    
    public void setAction(int action) {
        this.action = action;
    }
    
    public int getAction() {
        return action;
    }
    
    public void setHitTestCellID(DesignReportCellID cellID) {
        this.hitTestCellID = cellID;
    }
    
    public DesignReportCellID getHitTestCellID() {
        return this.hitTestCellID;
    }
    
    public DesignReportCanvas getCanvas() {
        return this.canvas;
    }

    public DesignReportGrid getGrid() {
        return this.grid;
    }
    
    /**
     * Returns the state just set, so a caller can switch states and use the new one in a single
     * expression.
     */
    public IReportState setCurrentState(IReportState state) {
        this.currentState = state;
        
        return this.currentState;
    }
    
    public IReportState getCurrentState() {
        return this.currentState;
    }
    
    public IReportState getNormalState() {
        return this.normalState;
    }
    
    public IReportState getSelectState() {
        return this.selectState;
    }
    
    public IReportState getResizeColumnState() {
        return this.resizeColumnState;
    }
    
    public IReportState getResizeRowState() {
        return this.resizeRowState;
    }
    
    public void mousePressed(MouseEvent e) {
        // This delegate always passes null as the second argument.
        this.currentState.mousePressed(e, null);
    }
    
    public void mouseReleased(MouseEvent e) {
        this.currentState.mouseReleased(e, null);
    }

    public void mouseDragged(MouseEvent e) {
        this.currentState.mouseDragged(e, null);
    }
}
