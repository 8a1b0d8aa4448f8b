/*
 * Keeps a form's toolbar buttons and runs the script behind a pressed button or menu entry.
 * addItem stores each top-level button in items and itemMap, and registers the button and every
 * entry from its getItems list in itemActionMap, the lookup used when a click arrives. Adding a
 * key that itemMap already holds goes to updateItem, which swaps the old button for the new one.
 * remove and setOperationEnable change flags on the first top-level button whose key matches, and
 * clear empties all three collections.
 */
package com.vellelia.yes.mid.mobile.web.form.component.bar;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.mobile.web.form.component.BaseComponent;
import com.vellelia.yigo.meta.form.component.control.MetaButton;
import com.vellelia.yigo.view.model.base.IComponentSite;
import com.vellelia.yigo.view.model.component.bar.IToolBar;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ToolBar extends BaseComponent implements IToolBar {

	public ToolBar(IComponentSite site, AbstractModelObject parent) {
		super(site, parent);
	}

	/**
	 * Top-level buttons in display order.
	 */
	private List<ToolBarButton> items = new ArrayList<ToolBarButton>();
	/**
	 * Top-level buttons by key; its keys decide whether addItem inserts or updates.
	 */
	private LinkedHashMap<String, ToolBarButton> itemMap = new LinkedHashMap<String, ToolBarButton>();
	/**
	 * Top-level buttons and their menu entries by key, so a click on either can be resolved.
	 */
	private LinkedHashMap<String, ToolBarButton> itemActionMap = new LinkedHashMap<String, ToolBarButton>();

	@Override
	public String getTagName() {
		return "ToolBar";
	}
	
	@Override
	public void dealWithEvent(int eventId, Form form, StringHashMap<Object> paramter) throws Throwable {
		switch (eventId) {
		case 0: // button click
			String itemKey = (String) paramter.get("btnKey");
			// Looking the key up in itemActionMap lets clicks on menu entries of dropdown and
			// split buttons resolve as well as top-level buttons.
			ToolBarButton item = itemActionMap.get(itemKey);
			Object meta = item.getMetaObject();
			int type = -1;
			String action = "";
			// A button built from a MetaButton reads its script from the button's onClick metadata
			// at click time; other buttons use the type and action copied in when they were set
			// up.
			if (meta instanceof MetaButton){
				MetaButton metaBtn = (MetaButton) meta;
				type = metaBtn.getOnClick().getType();
				action = metaBtn.getOnClick().getContent();
			}else {
				type = item.getType();
				action = item.getAction();
			}
			form.eval(type, action);
			form.addOperation();
			break;
		default:
			break;
		}
	}

	public void addItem(ToolBarButton item) {
		// A repeated key never gives a second entry; the new button takes the place of the old one
		// through updateItem.
		if (!itemMap.containsKey(item.getKey())) {
			items.add(item);
			itemMap.put(item.getKey(), item);
			itemActionMap.put(item.getKey(), item);
			
			// A plain ToolBarButton returns null here, so only dropdown and split buttons add menu
			// entries.
			if (item.getItems() != null) {
				for(int i = 0; i < item.getItems().size(); i++ ){
					itemActionMap.put(item.getItems().get(i).getKey(),item.getItems().get(i));
				}
			}
		} else {
			updateItem(item);
		}
	}

	/**
	 * The old button is taken out and the new one appended, so a replaced button moves to the end
	 * of the list. Menu entries of the new button take the place of the old ones in itemActionMap.
	 */
	private void updateItem(ToolBarButton item) {
		for (int i = 0; i < items.size(); i++) {
			ToolBarButton button = items.get(i);
			if (item.getKey().equals(button.getKey())) {
				// The old button's menu entry keys are dropped first, so entries that the new
				// button lacks can no longer be found in itemActionMap.
				if (button.getItems() != null) {
					for (int j = 0; j < button.getItems().size(); j++) {
						itemActionMap.remove(button.getItems().get(j).getKey());
					}
				}
				items.remove(i);
				break;
			}
		}
		items.add(item);
		itemMap.put(item.getKey(), item);
		itemActionMap.put(item.getKey(), item);
		if (item.getItems() != null) {
			for (int i = 0; i < item.getItems().size(); i++) {
				itemActionMap.put(item.getItems().get(i).getKey(), item.getItems().get(i));
			}
		}
	}

	
	/**
	 * Hides the button instead of deleting it, so it stays in items, itemMap and itemActionMap,
	 * and a click on its key still resolves.
	 */
	public void remove(String key) {
		for (ToolBarButton button : items) {
			if (button.getKey().equals(key)) {
				button.setVisible(false);
				break;
			}
		}
	}
	
	/**
	 * Like remove, it only looks at top-level buttons, so a key belonging only to a menu entry
	 * matches nothing.
	 */
	public void setOperationEnable(String key,boolean isEnable) {
		for (ToolBarButton button : items) {
			if (button.getKey().equals(key)) {
				button.setEnable(isEnable);
				break;
			}
		}
	}

	public LinkedHashMap<String, ToolBarButton> getItemMap() {
		return itemMap;
	}

	/**
	 * Empties items, itemMap and itemActionMap together.
	 */
	public void clear() {
		items.clear();
		itemMap.clear();
		itemActionMap.clear();
	}

	@Override
	public int getComponentType() {
		return 223;
	}

	@Override
	public Object getValue() {
		return null;
	}

	@Override
	public boolean canReceiveFocus() {
		return false;
	}

	public String getStringValue() {
		return null;
	}

	@Override
	public String getText() {
		return null;
	}

	@Override
	public void setRequiredMark(boolean requiredMark) {

	}

	public void requestFocus() {
	}

	/**
	 * Does nothing for the toolbar as a whole; each button's enable state goes through
	 * setOperationEnable.
	 */
	@Override
	public void setEnable(boolean flag) {
	}

	public Object getOldValue() {
		return null;
	}
	
	@Override
	public boolean isSupportDataBinding() {
		return false;
	}
	
	/**
	 * Reads only itemMap, so it answers for top-level buttons and not for menu entries.
	 */
	public boolean containsKey(String key) {
		return itemMap.containsKey(key);
	}
}
