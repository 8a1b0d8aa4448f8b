/*
 * Offers the group keys of radio buttons that sit directly inside the parent design panel given at
 * construction. Each call clears the shared list, scans the panel's child components, and adds one
 * entry per group head whose group key is not empty, with the key doubling as the caption.
 */
package com.vellelia.yes.dev.prop2.propitem;

import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.control.DesignRadioButton2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.BaseDesignPanel2;
import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.KeyCaptionPair;
import com.vellelia.yigo.meta.form.component.control.MetaRadioButton;

import java.util.ArrayList;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class RadioButtonGroupKeyItem extends IPropertyItem {
	/**
	 * Design component whose children are scanned; when it is null or not a panel, the returned
	 * list stays empty.
	 */
	private BaseDesignComponent2 parent = null;;
	private ObservableList<KeyCaptionPair> items = FXCollections.observableArrayList();

	public RadioButtonGroupKeyItem(BaseDesignComponent2 parent) {
		this.parent = parent;
	}
	
	public ObservableList<KeyCaptionPair> getItemList(IPropertyObject propObj) {
		items.clear();
		
		if (parent != null && parent.isPanel()) {
			BaseDesignPanel2 designPanel2 = (BaseDesignPanel2)parent;
			// Only direct children are examined, so buttons nested inside sub-panels are not
			// reached by this loop.
			ArrayList<BaseDesignComponent2> components = designPanel2.getComponents();
			for(BaseDesignComponent2 component : components) {
				// 213: radio button component type
				if(component.getComponentType() == 213) {
					DesignRadioButton2 designRadioButton = (DesignRadioButton2)component;
					MetaRadioButton metaRadioButton = (MetaRadioButton)designRadioButton.getMetaObject();

					// Only buttons marked as group head contribute, and entries are not
					// de-duplicated, so two heads sharing a key produce two entries.
					if(metaRadioButton.isGroupHead()) {
						String key = metaRadioButton.getGroupKey();
						if(!key.isEmpty()) {
							items.add(new KeyCaptionPair(key, key));
						}
					}
				}
			}

		}
		
		return items;
	}
}
