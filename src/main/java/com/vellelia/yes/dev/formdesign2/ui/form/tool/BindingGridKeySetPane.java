/*
 * Builds a one-row form with a label and a combo box listing the grid components of the cached
 * form that belongs to the site, then reports the selected grid's key. The constructor fills items
 * from the cache before copying them into the combo box, and it selects the first entry if there
 * is one.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.tool;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.component.CacheComponent;
import com.vellelia.yes.design.basis.cache.component.CacheForm;
import com.vellelia.yes.design.basis.prop.editor.util.ComboBoxEx;
import com.vellelia.yes.design.basis.struct.BaseComboItem;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignComponentSite2;
import com.vellelia.yes.dev.i18n.StringTable;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.control.Label;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Priority;

public class BindingGridKeySetPane extends GridPane {
	
	private ComboBoxEx<String> gridCmb = new ComboBoxEx<String>(true);

	private ObservableList<BaseComboItem<String>> items = FXCollections.observableArrayList();
	
	private IDesignComponentSite2 site = null;

	public BindingGridKeySetPane(IDesignComponentSite2 site) {
		this.site = site;
		this.getGridItems();
		
		this.gridCmb.getItems().addAll(items);
		this.gridCmb.setMaxWidth(Double.MAX_VALUE);
		
		// Column 0 is fixed at 50 pixels for the label. Column 1 has no limits and, with Hgrow set
		// to ALWAYS, takes the rest of the width.
		ColumnConstraints col0 = new ColumnConstraints(50, 50, 50);
		ColumnConstraints col1 = new ColumnConstraints();
		this.getColumnConstraints().addAll(col0, col1);
		
		Label gridLabel;
		(gridLabel = new Label(StringTable.getString("Form", "AssociatedGrid"))).setWrapText(true);
		this.add(gridLabel, 0, 0, 1, 1);
		this.add(gridCmb, 1, 0, 1, 1);
		this.setHgap(6.0);
		this.setVgap(18.0);
		GridPane.setHgrow(gridCmb, Priority.ALWAYS);
		this.gridCmb.getSelectionModel().selectFirst();
	}

	/**
	 * Each component of type 217 becomes an item whose value is its key and whose text is the key,
	 * a space and the caption. For example, key Grid1 with caption Orders shows as "Grid1 Orders".
	 */
	private void getGridItems() {
		CacheForm cachForm = Cache.getInstance().getFormList().getBy(this.site.getFormKey());

		for (int i = 0; i < cachForm.getComponentCount(); i++) {
			CacheComponent component = cachForm.getComponentAt(i);
			int typeId = component.getType();
			// 217: grid component type
			if (typeId == 217) {
				String key = component.getKey();
				String caption = component.getCaption();
				this.items.add(new BaseComboItem<String>(key, key + " " + caption));
			}
		}
	}

	/**
	 * Returns an empty string rather than null when nothing is selected, which happens when the
	 * form has no grid.
	 */
	public String getGridKey() {
		if (this.gridCmb.getSelectedItem() == null)
			return "";
		return this.gridCmb.getSelectedItem().getValue();
	}
}
