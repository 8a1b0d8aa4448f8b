/*
 * Supplies a fixed list of three tree types, "None", "Dict" and "Common", with display text from
 * the "Form" string table.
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

public class GridTreeTypeItems implements IComboItemsProvider<String> {

    private List<BaseComboItem<String>> items = new ArrayList<>();
    
    /**
     * Insertion order sets the display order, so "None" is listed first.
     */
    public GridTreeTypeItems() {
        items.add(new BaseComboItem<String>("None", StringTable.getString("Form", "GridCellTreeTypeNone")));
        items.add(new BaseComboItem<String>("Dict", StringTable.getString("Form", "GridCellTreeTypeDict")));
        items.add(new BaseComboItem<String>("Common", StringTable.getString("Form", "GridCellTreeTypeCommon")));
    }

    /**
     * Arguments are ignored. The constructor-built list is returned unchanged on every call, so
     * all callers share one list per instance.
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
