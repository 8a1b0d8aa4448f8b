package com.vellelia.yes.dev.prop.editor.dialog.formdialog.impl;

import com.vellelia.yes.fxwd.engrid.RefObject;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;
import com.vellelia.yes.fxwd.engrid.model.EnGridRow;
import com.vellelia.yes.fxwd.engrid.model.IEnGridListener;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.common.MetaCustomCondition;

/**
 * Writes edits in the custom condition grid back to the row's MetaCustomCondition.
 */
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

    /**
     * Accepts every edit unchanged.
     */
    public final boolean fireValueChanging(int i, int j, Object oldValue, Object newValue, RefObject<String> refObject)
    {
        return true;
    }

    public final void fireValueChanged(int i, int j)
    {
        EnGridRow row = model.getRow(i);
        MetaCustomCondition customCondition = (MetaCustomCondition)row.getUserData();
        if(customCondition == null)
        {
            customCondition = new MetaCustomCondition();
            row.setUserData(customCondition);
        }
        // Only the "condition" and "filter" column keys are stored, each converted with
        // TypeConvertor.toString; other columns are ignored.
        String key = model.getColumn(j).getKey();
        Object value = model.getCell(i, j).getValue();
        if(key.equals("condition"))
        {
            customCondition.setCondition(TypeConvertor.toString(value));
            return;
        }
        if(key.equals("filter"))
            customCondition.setFilter(TypeConvertor.toString(value));
    }

    /**
     * Row changes are always allowed; removing a row drops its condition along with it.
     */
    public final boolean fireRowChanging(int i, boolean flag, boolean flag1, boolean flag2, boolean flag3)
    {
        return true;
    }

    public final void fireRowChanged(int i, boolean flag, boolean flag1, boolean flag2, boolean flag3)
    {
    }

    public final void fireFocusRowChanged(int i, int j)
    {
    }

    public final void fireButtonClicked(int i, int j)
    {
    }
}
