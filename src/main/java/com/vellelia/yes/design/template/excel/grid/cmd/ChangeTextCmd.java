/*
 * A command that, when run, gets the grid from its listener and writes the stored text into one
 * cell.
 */
package com.vellelia.yes.design.template.excel.grid.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.design.template.excel.grid.IInDesignGridListener;
import com.vellelia.yes.design.template.excel.grid.InDesignGrid;

/**
 * Writes text into the cell at (row, column) of the listener's grid.
 */
public class ChangeTextCmd implements ICmd {

    private IInDesignGridListener listener = null;
    private String text = null;
    private int row = 0;
    private int column = 0;
    private String str = null;

    /**
     * Only stores its arguments; the grid is fetched when doCmd runs.
     */
    public ChangeTextCmd(IInDesignGridListener listener, int row, int column, String text) {
        this.listener = listener;
        this.row = row;
        this.column = column;
        this.text = text;
    }

    @Override
    public boolean doCmd() {
    	// The grid is fetched on each run, so whichever grid the listener returns then gets the
    	// text.
    	final InDesignGrid grid = listener.getGrid();
    	grid.setText(row, column, text);
        // Returns true on every path.
        return true;
    }

    @Override
    public void undoCmd() {

    }

}
