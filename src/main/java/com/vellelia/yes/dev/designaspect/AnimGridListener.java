/*
 * Keeps an animation grid and a property pane in step with the MetaAnimItem stored as each row's
 * user data. An edit in the key column renames the row's item. An edit in the animType column
 * replaces the item with a new one of the chosen type that keeps the old key. A type swap or a
 * focus change rebuilds the pane from the row's item, and each added row gets a placeholder item
 * with a fresh key. Both veto hooks accept every change.
 */
package com.vellelia.yes.dev.designaspect;

import com.vellelia.yes.dev.formdesign2.ui.form.tool.UniqueKeyUtil;
import com.vellelia.yes.fxwd.engrid.RefObject;
import com.vellelia.yes.fxwd.engrid.model.EnGridColumn;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;
import com.vellelia.yes.fxwd.engrid.model.EnGridRow;
import com.vellelia.yes.fxwd.engrid.model.IEnGridListener;
import com.vellelia.yes.fxwd.layout.EnGridPane;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.anim.Item.MetaAlphaAnim;
import com.vellelia.yigo.meta.form.anim.Item.MetaAnimSet;
import com.vellelia.yigo.meta.form.anim.Item.MetaLayoutAnim;
import com.vellelia.yigo.meta.form.anim.Item.MetaRotateAnim;
import com.vellelia.yigo.meta.form.anim.Item.MetaScaleAnim;
import com.vellelia.yigo.meta.form.anim.Item.MetaTranslateAnim;
import com.vellelia.yigo.meta.form.anim.MetaAnimItem;

final class AnimGridListener implements IEnGridListener {
	private EnGridModel model;
	private EnGridPane pane;
	private AnimDesignAspect aspect;

	AnimGridListener(AnimDesignAspect aspect, EnGridModel model, EnGridPane pane) {
		this.aspect = aspect;
		this.model = model;
		this.pane = pane;
	}

	/**
	 * No check is made here, so errInfo is never filled and every edit goes through.
	 */
	public boolean fireValueChanging(int rowIndex, int columnIndex, Object oldValue, Object newValue,
			RefObject<String> errInfo) {
		return true;
	}

	public void fireValueChanged(int rowIndex, int columnIndex) {
		EnGridRow row = this.model.getRow(rowIndex);
		EnGridColumn column = this.model.getColumn(columnIndex);
		Object newValue = this.model.getCell(rowIndex, columnIndex).getValue();
		// Rows receive their item in fireRowChanged when they are added, so the cast expects every
		// row to carry one.
		MetaAnimItem item = (MetaAnimItem) row.getUserData();
		String columnKey;
		if ((columnKey = column.getKey()).equals("key")) {
			item.setKey(TypeConvertor.toString(newValue));
			this.aspect.valueChanged(columnKey, item.getKey());
		} else if (columnKey.equals("animType")) {
			String animType = TypeConvertor.toString(newValue);
			MetaAnimItem newItem = null;
			switch (animType) {
			case "RotateAnim":
				newItem = new MetaRotateAnim();
				break;
			case "ScaleAnim":
				newItem = new MetaScaleAnim();
				break;
			case "TranslateAnim":
				newItem = new MetaTranslateAnim();
				break;
			case "AlphaAnim":
				newItem = new MetaAlphaAnim();
				break;
			case "AnimSet":
				newItem = new MetaAnimSet();
				break;
			case "LayoutAnim":
				newItem = new MetaLayoutAnim();
				break;
			// An empty type maps to the NullAnimItem placeholder, which is also the item that new
			// rows start with.
			case "":
				newItem = new NullAnimItem(this.aspect);
			}

			// Only the key moves to the new item; all other settings of the old item are dropped.
			newItem.setKey(item.getKey());
			row.setUserData(newItem);
			// The pane is rebuilt because the editors in this package keep the item they were
			// built with, so old editors would keep writing to the replaced object.
			this.refreshProperties(newItem);
			this.aspect.valueChanged(columnKey, newItem);
		}

	}

	public void fireButtonClicked(int rowIndex, int columnIndex) {
	}

	private void refreshProperties(MetaAnimItem item) {
		// The pane's child nodes and its row definitions are both cleared before the aspect lays
		// out the item's properties again.
		this.pane.getChildren().clear();
		this.pane.clearRows();
		this.aspect.initAnimItemProperties(this.pane, item);
	}

	public void fireFocusRowChanged(int oldFocusRow, int newFocusRow) {
		// The properties shown are taken from the row given as newFocusRow.
		MetaAnimItem item = (MetaAnimItem) this.model.getRow(newFocusRow).getUserData();
		this.refreshProperties(item);
	}

	public boolean fireRowChanging(int rowIndex, boolean isAdd, boolean remove, boolean up, boolean down) {
		return true;
	}

	public void fireRowChanged(int rowIndex, boolean isAdd, boolean remove, boolean up, boolean down) {
		if (isAdd) {
			MetaAnimItem item = new NullAnimItem(this.aspect);
			EnGridRow row = this.model.getRow(rowIndex);
			row.setUserData(item);
			// The new key is built by UniqueKeyUtil from the aspect's animKeys with the base
			// "anim", and it is added to that set right away so later calls see it as taken.
			String key = UniqueKeyUtil.getKey(this.aspect.animKeys, "anim");
			this.aspect.animKeys.add(key);
			item.setKey(key);
			// The cells are set to match the item: its key and an empty type, which the animType
			// switch maps to NullAnimItem.
			this.model.setValue(rowIndex, "key", key, false);
			this.model.setValue(rowIndex, "animType", "", false);
		}
	}
}
