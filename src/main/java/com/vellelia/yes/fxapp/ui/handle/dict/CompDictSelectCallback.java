/*
 * Receives the item chosen in a composite dictionary's query dialog, writes it into the component
 * or grid cell that started the query, and closes the dialog. The handler, component, unit context
 * and dialog are fixed at construction. The context's row and column are read only for grid
 * components.
 */
package com.vellelia.yes.fxapp.ui.handle.dict;

import com.vellelia.yes.common.util.Callback;
import com.vellelia.yes.fxapp.form.dialog.ContainerDialog;
import com.vellelia.yes.fxapp.form.extgrid.Grid;
import com.vellelia.yigo.struct.dict.BaseItem;
import com.vellelia.yigo.struct.dict.ItemData;
import com.vellelia.yigo.view.model.base.IComponent;
import com.vellelia.yigo.view.model.unit.context.IUnitContext;

/** FxCompDictHandler选择回调：把选中项写回组件并关闭对话框
 */
final class CompDictSelectCallback implements Callback<BaseItem, Boolean> {

    private FxCompDictHandler handler = null;
    private IComponent component = null;
    private IUnitContext context  = null;
    private ContainerDialog dialog = null;

    CompDictSelectCallback(FxCompDictHandler handler, IComponent comp, IUnitContext ctx, ContainerDialog dialog) {
        this.handler = handler;
        this.component = comp;
        this.context = ctx;
        this.dialog = dialog;
    }

    /**
     * A null selection stays null and so clears the target; for type 217 endEdit runs after the
     * cell write. The dialog closes only once the value is stored, and true is returned on every
     * path.
     */
    @Override
    public final Boolean call(BaseItem baseItem) throws Throwable {
        ItemData value = null;
        if (baseItem != null) {
            value = baseItem.toItemData();
        }
        switch(this.component.getComponentType()) {
        case 217:
            int nrow = this.context.getRow();
            int ncol = this.context.getColumn();
            ((Grid)this.component).setValueAt(nrow, ncol, value, true);
            ((Grid)this.component).endEdit();
            break;
        default:
            this.component.setValue(value, true);
        }
        this.dialog.close();
        return true;
    }
}
