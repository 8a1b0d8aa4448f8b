/*
 * Checks a selection of property objects for a binding that has no item key, and tells the
 * designer through a prompt dialog. The single static method walks the list in order and handles
 * three kinds of object: DesignDict2 controls, PropDesignGridCell2 grid cells and
 * DesignListViewColumn list columns. Each message joins localized StringTable texts with the
 * object's key.
 */
package com.vellelia.yes.dev.formdesign2.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.dev.formdesign2.ui.form.control.DesignDict2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridCell2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.PropDesignGridCell2;
import com.vellelia.yes.dev.formdesign2.ui.form.listview.impl.model.DesignListViewColumn;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yigo.meta.form.component.control.MetaDict;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumn;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;

import javafx.collections.ObservableList;

public class CheckBillUtil {

	/**
	 * The loop stops at the first DesignDict2 or PropDesignGridCell2 it reaches, whether or not a
	 * prompt was shown, so at most one of those is checked per call. List view columns do not stop
	 * the loop, and objects of any other type are skipped.
	 */
	public static void cheackDictItemKey(ObservableList<IPropertyObject> propertyObjets) {
		for (int i = 0; i < propertyObjets.size(); i++) {
			IPropertyObject object = propertyObjets.get(i);
			String str = StringTable.getString("PromptMessage", "NotBindingInDict");
			if (object instanceof DesignDict2) {
				DesignDict2 dict = (DesignDict2) object;
				MetaDict metaDict = (MetaDict) dict.getMetaObject();
				String itemKey = metaDict.getItemKey();
				if (itemKey == null || itemKey.isEmpty()) {
					String str1 = StringTable.getString("PromptMessage", "DictControl");
					// The key sits in full-width brackets between the two texts. For example, a
					// control keyed Dict1 gives the DictControl text, then ［Dict1］, then the
					// NotBindingInDict text.
					com.vellelia.yes.design.basis.common.DialogUtil.showPromptDialog(str1 + "［" + dict.getKey() + "］" + str);
				}
				break;
			} else if (object instanceof PropDesignGridCell2) {
				PropDesignGridCell2 propCell = (PropDesignGridCell2) object;
				DesignGridCell2 cell = propCell.getCell();
				MetaGridCell metaCell = (MetaGridCell) cell.getMetaObject();
				// Only a cell whose type is 206 has its properties read as MetaDictProperties. A
				// cell of any other type ends the loop without a prompt.
				if (metaCell.getCellType() == 206) {
					MetaDictProperties dictProps = (MetaDictProperties) metaCell.getProperties();
					String itemKey = dictProps.getItemKey();
					if (itemKey == null || itemKey.isEmpty()) {
						String str1 = StringTable.getString("PromptMessage", "DictCell");
						com.vellelia.yes.design.basis.common.DialogUtil.showPromptDialog(str1 + "［" + cell.getKey() + "］" + str);
					}
				}
				break;
			} else if (object instanceof DesignListViewColumn) {
				String listColumnKey = "";
				DesignListViewColumn listViewColumn = (DesignListViewColumn) object;
				listColumnKey = listViewColumn.getKey();
				MetaListViewColumn metaListColumn = (MetaListViewColumn) listViewColumn.getMetaObject();
				// Columns follow the same rule as grid cells: for column type 206, a null or empty
				// item key triggers the DictColumn prompt.
				if (metaListColumn.getColumnType() == 206) {
					MetaDictProperties dictProps = (MetaDictProperties) metaListColumn.getProperties();
					String itemKey = dictProps.getItemKey();
					if (itemKey == null || itemKey.isEmpty()) {
						String str1 = StringTable.getString("PromptMessage", "DictColumn");
						com.vellelia.yes.design.basis.common.DialogUtil.showPromptDialog(str1 + "［" + listColumnKey + "］" + str);
					}
				}

			}
		}
	}
}
