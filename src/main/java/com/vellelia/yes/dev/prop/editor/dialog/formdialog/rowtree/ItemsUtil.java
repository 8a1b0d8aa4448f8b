/*
 * Static helpers that build combo-box item lists for the grid row dialogs and move values into and
 * out of searchable cell combos. Each list starts with a placeholder whose key is empty. It then
 * adds row cells or columns of a cached data object, each shown as the key, a space and the
 * caption. getComboValueEx and setComboValueEx let a combo hold either a listed item or free text
 * typed into its editor.
 */
package com.vellelia.yes.dev.prop.editor.dialog.formdialog.rowtree;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.dataobject.CacheColumn;
import com.vellelia.yes.design.basis.cache.dataobject.CacheDataObject;
import com.vellelia.yes.design.basis.cache.dataobject.CacheTable;
import com.vellelia.yes.design.basis.fxext.ComboItem;
import com.vellelia.yes.design.basis.struct.BaseComboItem;
import com.vellelia.yes.dev.dataobject.DataObjectDesignerUtil;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridCell2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridRow2;
import com.vellelia.yes.fxwd.engrid.editor.gcSearchCellComboBox;

import java.util.Iterator;
import java.util.List;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class ItemsUtil {
	/**
	 * Lists every non-null cell of the row, whereas getDictCellKeyItems keeps only cells of type
	 * 206, 244 or 241.
	 */
	public static ObservableList<BaseComboItem<String>> getCellKeyItems(DesignGridRow2 row) {
		ObservableList<BaseComboItem<String>> items = FXCollections.observableArrayList();
		items.add(new BaseComboItem<>("", DataObjectDesignerUtil.getString("NoField")));
		for (int i = 0; i < row.size(); i++) {
			DesignGridCell2 cell = row.get(i);
			if (cell != null)
				items.add(new BaseComboItem<String>(cell.getKey(), cell.getKey() + " " + cell.getCaption()));
		}
		return items;
	}

	public static ObservableList<BaseComboItem<String>> getDictCellKeyItems(DesignGridRow2 row) {
		ObservableList<BaseComboItem<String>> items = FXCollections.observableArrayList();
		items.add(new BaseComboItem<>("", DataObjectDesignerUtil.getString("NoField")));
		for (int i = 0; i < row.size(); i++) {
			DesignGridCell2 cell = row.get(i);
			if (cell != null) {

				if (206 == cell.getCellType() || 244 == cell.getCellType() || 241 == cell.getCellType())
					items.add(new BaseComboItem<String>(cell.getKey(), cell.getKey() + " " + cell.getCaption()));
			}
		}
		return items;
	}

	/**
	 * Returns only the placeholder when no data object is cached under the key.
	 */
	public static ObservableList<ComboItem> getDBColumnKeyItems(String key) {
		ObservableList<ComboItem> items = FXCollections.observableArrayList();
		items.add(new ComboItem("", DataObjectDesignerUtil.getString("NoField")));

		CacheDataObject dataObject = Cache.getDataObject(key);
		if (dataObject != null) {
			fillItems(dataObject, items);
		}

		return items;
	}

	@SuppressWarnings("unchecked")
	private static void fillItems(CacheDataObject dataObject, ObservableList<ComboItem> items) {
		// Adds the columns of all tables in table order and keeps duplicate keys. A column with
		// key ID and caption Identifier shows as "ID Identifier".
		for (CacheTable table : (List<CacheTable>) (List) dataObject.getTables()) {
			if (table != null) {
				for (int i = 0; i < table.size(); i++) {
					CacheColumn column = table.get(i);
					String columnKey = column.getKey();
					String columnCaption = column.getCaption();
					items.add(new ComboItem(columnKey, columnKey + " " + columnCaption));
				}
			}
		}
	}

	public static ObservableList<BaseComboItem<String>> getDBColumnKeyItems(String key, String by) {
		ObservableList<BaseComboItem<String>> items = FXCollections.observableArrayList();
		items.add(new BaseComboItem<>("", DataObjectDesignerUtil.getString("NoField")));

		// A blank or null table name returns just the placeholder, without looking up the cache.
		if (StringUtil.isBlankOrNull(by))
			return items;

		CacheDataObject dataObject = Cache.getDataObject(key);
		if (dataObject != null) {

			// Lists only the columns of the table that getBy finds; a missing data object or table
			// also gives just the placeholder.
			CacheTable table = dataObject.getBy(by);
			if (table != null) {
				int size = table.size();
				for (int i = 0; i < size; i++) {
					CacheColumn column = table.get(i);
					String columnKey = column.getKey();
					String columnCaption = column.getCaption();
					items.add(new BaseComboItem<String>(columnKey, columnKey + " " + columnCaption));
				}
			}
		}

		return items;
	}

	/**
	 * A selected item takes precedence; with no selection the typed editor text is returned, so a
	 * typed key that matches no item is still returned.
	 */
	public static String getComboValueEx(gcSearchCellComboBox<BaseComboItem<String>> cmb) {
		if (cmb.getValue() != null) {
			return cmb.getValue().getValue();
		} else {
			return cmb.getEditor().getText();
		}
	}

	public static void setComboValueEx(gcSearchCellComboBox<BaseComboItem<String>> cmb, String value) {
		// Passing an empty string selects the placeholder, because its key is empty.
		BaseComboItem<String> item = findComboItemByValue(cmb.getItems(), value);
		if (item != null) {
			cmb.setValue(item);
		} else {
			cmb.getEditor().setText(value);
		}
	}

	private static BaseComboItem<String> findComboItemByValue(ObservableList<BaseComboItem<String>> items,
			String value) {
		for (Iterator<BaseComboItem<String>> it = items.iterator(); it.hasNext();) {
			BaseComboItem<String> t = it.next();
			// Returns the first item with an equal value, so duplicate keys resolve to the
			// earliest entry.
			if (t != null && value.equals(t.getValue()))
				return t;
		}
		return null;
	}
}
