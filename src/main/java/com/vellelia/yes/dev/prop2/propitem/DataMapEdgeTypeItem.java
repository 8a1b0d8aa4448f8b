/*
 * Supplies edge type choices for a data map link, Normal and Focus always and MapKey only when the
 * link's type is 3, adjusting one shared list in place on each call.
 */
package com.vellelia.yes.dev.prop2.propitem;

import com.vellelia.yes.dev.datamap.pane.DataMapLink;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.KeyCaptionPair;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class DataMapEdgeTypeItem extends IPropertyItem {
    private ObservableList<KeyCaptionPair> items = FXCollections.observableArrayList();

    public DataMapEdgeTypeItem() {
        items.add(new KeyCaptionPair("Normal", StringTable.getString("DataMap", "Normal")));
        items.add(new KeyCaptionPair("Focus", StringTable.getString("DataMap", "Focus")));
    }

    @Override
    public ObservableList<KeyCaptionPair> getItemList(IPropertyObject propertyObject) {
        // The property object must be a DataMapLink; any other type makes the cast throw.
        DataMapLink link = (DataMapLink) propertyObject;
        // 类型 3 的连线额外提供 MapKey 选项
        if (link.getType() == 3) {
            // Checking the size keeps MapKey from being added twice; removing index 2 works
            // because MapKey is the only entry ever added after the first two.
            if (items.size() == 2) {
                items.add(new KeyCaptionPair("MapKey", StringTable.getString("DataMap", "MapKey")));
            }
        } else if (items.size() == 3) {
            items.remove(2);
        }
        return items;
    }
}
