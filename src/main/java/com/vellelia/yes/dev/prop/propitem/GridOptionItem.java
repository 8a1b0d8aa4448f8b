/*
 * Supplies a fixed list of six grid options (insert, delete, shift, frozenRow, frozenColumn and
 * bestWidth), each with display text from the "Form" string table.
 */
package com.vellelia.yes.dev.prop.propitem;

import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.IComboItemsProvider;
import com.vellelia.yes.design.basis.struct.BaseComboItem;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.ArrayList;
import java.util.List;

public class GridOptionItem implements IComboItemsProvider<String> {

    private List<BaseComboItem<String>> items = new ArrayList<>();
    
    /**
     * Stored values are fixed identifiers that isEquals compares as strings, so renaming one stops
     * existing stored values from matching its item. Insertion order sets the display order.
     */
    public GridOptionItem() {
        items.add(new BaseComboItem<String>("insert", StringTable.getString("Form", "GridInsert")));
        items.add(new BaseComboItem<String>("delete", StringTable.getString("Form", "GridDelete")));
        items.add(new BaseComboItem<String>("shift", StringTable.getString("Form", "GridShift")));
        items.add(new BaseComboItem<String>("frozenRow", StringTable.getString("Form", "GridFrozenRow")));
        items.add(new BaseComboItem<String>("frozenColumn", StringTable.getString("Form", "GridFrozenColumn")));
        items.add(new BaseComboItem<String>("bestWidth", StringTable.getString("Form", "GridBestWidth")));
    }

    /**
     * Returns the list built in the constructor, the same list every time. The environment and
     * property object are ignored.
     */
    @Override
    public List<BaseComboItem<String>> getItemList(IConfigEnv env, IPropertyObject obj) {
       return this.items;
    }
    
    @Override
    public boolean isEquals(Object a, Object b) {
        return TypeConvertor.toString(a).equals(TypeConvertor.toString(b));
    }
}
