/*
 * Tracks the range of whole rows selected in a design grid, from top to bottom inclusive, checked
 * against the model's row count. select sets the range and can notify the listener. removeRow
 * moves the range when a row is deleted and always notifies. Any out-of-range end resets both ends
 * to -1 and clears valid.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model;

public class DesignGridRowSelectionModel2
{
    private DesignGridModel2 model;

    private IGridSelectionModelListener listener;

    private boolean valid;

    private int top;

    private int bottom;

    public DesignGridRowSelectionModel2(DesignGridModel2 model0, IGridSelectionModelListener listener0)
    {
        super();
        valid = false;
        top = -1;
        bottom = -1;
        model = null;
        listener = null;
        model = model0;
        listener = listener0;
    }

    public boolean isValid()
    {
        return valid;
    }

    public boolean select(int top0, int bottom0, boolean triggerEvent)
    {
        // The change flag compares the requested range with the old one, before checkValid may
        // reset the range to -1.
        boolean ret = (top != top0 || bottom != bottom0);
        top = top0;
        bottom = bottom0;

        checkValid();

        if (triggerEvent)
        {
            listener.fireRowSelectionChanged();
        }

        return ret;
    }

    public void checkValid()
    {
        int rowCount = model.getRowCount();
        // Both ends must lie in [0, rowCount). This check does not compare top with bottom.
        if (top >= 0 && top < rowCount && bottom >= 0 && bottom < rowCount)
        {
            valid = true;
            return;
        }
        // Any out-of-range end clears the whole selection rather than clamping it.
        top = bottom = -1;
        valid = false;
    }

    /**
     * Rows above the range shift it up by one, and a row inside it shrinks it from the bottom. For
     * example, with top 2 and bottom 4, removing row 1 gives 1 to 3, removing row 3 gives 2 to 3,
     * and removing row 5 leaves it unchanged.
     */
    public void removeRow(int rowIndex)
    {
        if (rowIndex < top)
        {
            top--;
            bottom--;
        }
        else if (rowIndex >= top && rowIndex <= bottom)
        {
            bottom--;
        }
        this.checkValid();

        listener.fireSelectionChanged();
    }

    public int getTop()
    {
        return top;
    }

    public int getBottom()
    {
        return bottom;
    }

    public boolean isRowSelected(int row)
    {
        // valid is not checked here. After a reset both ends are -1, so no non-negative row
        // matches.
        if (row >= top && row <= bottom)
        {
            return true;
        }

        return false;
    }
}
