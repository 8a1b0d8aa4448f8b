/*
 * Tracks a rectangular cell selection in a design grid (columns left to right and rows top to
 * bottom, inclusive ends), checked against the model's row and leaf column counts. select replaces
 * the rectangle and can notify the listener. removeColumn and removeRow move or shrink the
 * rectangle after a deletion and always notify. Any failed check resets all four ends to -1 and
 * clears valid. The top-left corner doubles as the focused cell.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model;

public class DesignGridSelectionModel2
{
    private boolean valid;

    private int left;

    private int top;

    private int right;

    private int bottom;

    private DesignGridModel2 model;

    private IGridSelectionModelListener listener;

    public DesignGridSelectionModel2(DesignGridModel2 model0, IGridSelectionModelListener listener0)
    {
        super();
        valid = false;
        left = -1;
        top = -1;
        right = -1;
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

    /**
     * Returns whether any of the four ends differed from the requested ones. This is decided
     * before checkValid may reset them, so an invalid request can still return true.
     */
    public boolean select(int left0, int top0, int right0, int bottom0, boolean triggerEvent)
    {
        boolean ret = left != left0 || top != top0 || right != right0 || bottom != bottom0;
        left = left0;
        top = top0;
        right = right0;
        bottom = bottom0;

        checkValid();

        if (triggerEvent)
        {
            listener.fireSelectionChanged();
        }

        return ret;
    }

    /**
     * The rectangle is valid only when both column ends lie in [0, columnCount) with right >=
     * left, and both row ends lie in [0, rowCount) with bottom >= top. The counts are read fresh
     * from the model on each call.
     */
    public void checkValid()
    {
        int rowCount = model.getRowCount();
        int columnCount = model.getLeafColumnCount();

        if (left >= 0 && left < columnCount && 
            right >= 0 && right < columnCount && 
            right >= left)
        {
            if (top >= 0 && top < rowCount && 
                bottom >= 0 && bottom < rowCount && 
                bottom >= top)
            {
                valid = true;
                return;
            }
        }

        // All four ends are reset together, so a bad row range also drops the column range.
        left = right = -1;
        top = bottom = -1;
        valid = false;
    }

    /**
     * A column left of the range shifts it left by one, and a column inside it shrinks it from the
     * right. For example, left 1 and right 1 with column 1 removed gives right 0, which fails
     * right >= left, so the selection is cleared.
     */
    public void removeColumn(int columnIndex)
    {
        if (columnIndex < left)
        {
            left--;
            right--;
        }
        else if (columnIndex >= left && columnIndex <= right)
        {
            right--;
        }

        this.checkValid();

        listener.fireSelectionChanged();
    }

    /**
     * The same rule as removeColumn, applied to rows. With top 3 and bottom 5, removing row 0
     * gives 2 to 4, and removing row 4 gives 3 to 4.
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

    public int getLeft()
    {
        return left;
    }

    public int getTop()
    {
        return top;
    }

    public int getRight()
    {
        return right;
    }

    public int getBottom()
    {
        return bottom;
    }

    /**
     * The focused cell is always the top-left corner of the rectangle.
     */
    public int getFocusRow()
    {
        return top;
    }

    public int getFocusColumn()
    {
        return left;
    }

    public boolean isSelected(int row, int col)
    {
        if (valid)
        {
            if (row >= top && row <= bottom && col >= left && col <= right)
            {
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * valid is not checked. After a reset the corner is -1, -1, so no cell at a non-negative index
     * reports focus.
     */
    public boolean isFocused(int row, int col)
    {
        if (row == top && col == left)
        {
            return true;
        }

        return false;
    }

    public boolean isRowSelected(int row)
    {
        if (valid)
        {
            if (row >= top && row <= bottom)
            {
                return true;
            }
            return false;
        }

        return false;
    }

    public boolean isColumnSelected(int col)
    {
        if (valid)
        {
            if (col >= left && col <= right)
            {
                return true;
            }
            return false;
        }
        return false;
    }
}
