/*
 * Keeps a MetaCustomCondition attached to each row of a grid model in step with cell edits. When a
 * value changes, the listener gets the row's user data or creates it, and the edited column's key
 * decides whether the text goes to the condition or the filter. Both veto hooks return true, so no
 * cell or row change is refused. The row, focus and button notifications do nothing.
 */
package com.vellelia.yes.dev.prop.editor.dialog.formdialog.impl;

import com.vellelia.yes.fxwd.engrid.RefObject;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;
import com.vellelia.yes.fxwd.engrid.model.EnGridRow;
import com.vellelia.yes.fxwd.engrid.model.IEnGridListener;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.common.MetaCustomCondition;

final class CustomConditionListener
    implements IEnGridListener
{

    private EnGridModel model;
    private impl_ConditionDialog dialog;

    CustomConditionListener(impl_ConditionDialog conditionDialog, EnGridModel enGridModel)
    {
        dialog = conditionDialog;
        model = enGridModel;
    }

    public final boolean fireValueChanging(int rowIndex, int columnIndex, Object oldValue, Object newValue, RefObject<String> msg)
    {
        return true;
    }

    public final void fireValueChanged(int rowIndex, int columnIndex)
    {
        EnGridRow row = model.getRow(rowIndex);
        MetaCustomCondition customCondition = (MetaCustomCondition)row.getUserData();
        // A row with no user data gets a new condition object on its first edit, and later edits
        // on that row write into the same object.
        if(customCondition == null)
        {
            customCondition = new MetaCustomCondition();
            row.setUserData(customCondition);
        }
        String key = model.getColumn(columnIndex).getKey();
        Object value = model.getCell(rowIndex, columnIndex).getValue();
        // Only the "condition" and "filter" columns set a field. An edit in any other column only
        // makes sure the row has an object.
        if(key.equals("condition"))
        {
            customCondition.setCondition(TypeConvertor.toString(value));
            return;
        }
        if(key.equals("filter"))
            customCondition.setFilter(TypeConvertor.toString(value));
    }

    public final boolean fireRowChanging(int rowIndex, boolean add, boolean remove, boolean up, boolean down)
    {
        return true;
    }

    public final void fireRowChanged(int rowIndex, boolean add, boolean remove, boolean up, boolean down)
    {
    }

    public final void fireFocusRowChanged(int oldFocusRow, int newFocusRow)
    {
    }

    public final void fireButtonClicked(int rowIndex, int columnIndex)
    {
    }
}
