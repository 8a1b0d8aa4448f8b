/*
 * Keeps a toolbar's buttons and runs their scripts when the client reports a click. Buttons enter
 * through addItem, which registers each one under its key, and for dropdowns each sub-item too, so
 * that dealWithEvent can find either kind by the clicked key. A key that is already present is
 * replaced rather than duplicated, and clear empties all three collections together.
 */
package com.vellelia.yes.mid.web.form.component.bar;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yigo.meta.form.component.control.MetaButton;
import com.vellelia.yigo.view.model.base.IComponentSite;
import com.vellelia.yigo.view.model.component.bar.IToolBar;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ToolBar extends BaseComponent implements IToolBar {

	/**
	 * Top-level buttons in display order; a replaced button moves to the end.
	 */
	private List<ToolBarButton> items = new ArrayList<ToolBarButton>();
	/**
	 * Top-level buttons by key, used for duplicate checks and containsKey.
	 */
	private LinkedHashMap<String, ToolBarButton> itemMap = new LinkedHashMap<String, ToolBarButton>();
	/**
	 * Top-level buttons and dropdown sub-items by key; the click handler looks keys up here.
	 */
	private LinkedHashMap<String, ToolBarButton> itemActionMap = new LinkedHashMap<String, ToolBarButton>();

	public ToolBar(IComponentSite site, AbstractModelObject parent) {
		super(site, parent);
	}

	@Override
	public String getTagName() {
		return "ToolBar";
	}

	@Override
	public void dealWithEvent(int aType, Form aForm, StringHashMap<Object> para) throws Throwable {
		switch (aType) {
		case 0: {
			// Only event type 0 is handled. The clicked key arrives as the "btnKey" parameter and
			// may name a sub-item as well as a top-level button.
			String itemKey = (String) para.get("btnKey");
			ToolBarButton item = this.itemActionMap.get(itemKey);

			// 元对象为按钮时取其点击脚本，否则取按钮自身的类型和动作
			Object meta = item.getMetaObject();
			int type = -1;
			String action = "";
			if (meta instanceof MetaButton) {
				MetaButton metaBtn = (MetaButton) meta;
				type = metaBtn.getOnClick().getType();
				action = metaBtn.getOnClick().getContent();
			} else {
				type = item.getType();
				action = item.getAction();
			}

			aForm.eval(type, action);
			aForm.addOperation();
			break;
		}
		default:
			break;
		}
	}

	public void addItem(ToolBarButton item) {
		// Sub-items are read only at this point, so menu items added to a dropdown after this call
		// cannot be reached by dealWithEvent. A sub-item key equal to another entry's key
		// overwrites that entry in itemActionMap.
		if (!this.itemMap.containsKey(item.getKey())) {
			this.items.add(item);
			this.itemMap.put(item.getKey(), item);
			this.itemActionMap.put(item.getKey(), item);
			if (item.getItems() != null) {
				for (int i = 0; i < item.getItems().size(); i++) {
					this.itemActionMap.put(item.getItems().get(i).getKey(), item.getItems().get(i));
				}
			}
		} else {
			// The replacing button and its sub-items take the place of the old ones in itemActionMap.
			this.updateItem(item);
		}
	}

	private void updateItem(ToolBarButton item) {
		for (int i = 0; i < items.size(); i++) {
			ToolBarButton button = items.get(i);
			if (item.getKey().equals(button.getKey())) {
				if (button.getItems() != null) {
					for (int j = 0; j < button.getItems().size(); j++) {
						this.itemActionMap.remove(button.getItems().get(j).getKey());
					}
				}
				items.remove(i);
				break;
			}
		}
		// Example: items A, B, C and a new B give items A, C, B, while itemMap keeps the order A,
		// B, C, since a LinkedHashMap keeps a key's first position when its value is replaced.
		items.add(item);
		this.itemMap.put(item.getKey(), item);
		this.itemActionMap.put(item.getKey(), item);
		if (item.getItems() != null) {
			for (int i = 0; i < item.getItems().size(); i++) {
				this.itemActionMap.put(item.getItems().get(i).getKey(), item.getItems().get(i));
			}
		}
	}

	public void remove(String key) {

	}

	public void setOperationEnable(String key, boolean visible) {

	}

	public boolean containsKey(String key) {
		return this.itemMap.containsKey(key);
	}

	public LinkedHashMap<String, ToolBarButton> getItemMap() {
		return this.itemMap;
	}

	public void clear() {
		// This clears items, itemMap and itemActionMap together.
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
	public void setRequiredMark(boolean isRequired) {
	}

	public void requestFocus() {
	}

	@Override
	public void setEnable(boolean enabled) {
	}

	public Object getOldValue() {
		return null;
	}

	@Override
	public boolean isSupportDataBinding() {
		return false;
	}
}
