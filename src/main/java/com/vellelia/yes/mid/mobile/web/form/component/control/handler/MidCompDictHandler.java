/*
 * Specialises MidDictHandler for composite dictionaries. The default root is an ItemData with OID
 * 0 under the item key of the first layer of the composite relation. A configured root is accepted
 * when its item key names any layer of that relation. The first-layer key is looked up once and
 * cached.
 */
package com.vellelia.yes.mid.mobile.web.form.component.control.handler;

import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaLayer;
import com.vellelia.yigo.struct.dict.ItemData;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.base.CellLocation;
import com.vellelia.yigo.view.model.unit.context.IUnitContext;

/**
 * 复合字典的处理器，根字典取复合字典的第一层
 */
public class MidCompDictHandler extends MidDictHandler {

	public MidCompDictHandler(IForm f) {
		super(f);
	}

	/**
	 * Stays null until a lookup succeeds. A failed lookup leaves it null, so the lookup is tried
	 * again on the next call.
	 */
	private String rootItemKey = null;

	/**
	 * 强制获取复合字典的根字典
	 */
	private String getRootItemKey(IUnitContext unitContext) {
		if (rootItemKey == null) {
			try {
				String itemKey = this.getItemKey(unitContext);
				MetaDataObject dataObj = this.getForm().getVE().getMetaFactory().getDataObject(itemKey);
				// Only a data object with secondary type 4 yields a key. For any other type the
				// RuntimeException is caught below, printed, and the method returns null.
				if (dataObj.getSecondaryType() == 4) {
					rootItemKey = ((MetaLayer) (Object) dataObj.getRelation().get(0)).getItemKey();
				} else {
					throw new RuntimeException("itemkey:" + itemKey + "不是复合字典");
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		return rootItemKey;
	}

	/**
	 * 强制复合字典的根为复合字典的根字典
	 */
	@Override
	public ItemData getRoot(IUnitContext unitContext) throws Throwable {
		// Resolves a configured root the same way as MidDictHandler.getRoot. The fallback ItemData
		// uses the first layer's item key, and validation goes through isValid instead of an
		// equality check on item keys.
		ItemData itemData = null;
		if (this.root != null && this.root.length() > 0) {
			Object o = null;

			// 根是控件key 或者 单元格
			CellLocation cellLocation = this.getForm().findCellLocation(this.root);
			if (cellLocation != null) {
				String key = cellLocation.getKey();
				int column = cellLocation.getColumn();
				int row = -1;
				if (unitContext != null) {
					row = unitContext.getRow();
				}
				o = this.getForm().getCellValue(key, row, column);
			} else if (this.getForm().findComponent(this.root) != null) {// root值
				o = this.getForm().getValue(this.root);
			}
			if (o == null) {
				o = new ItemData(this.getRootItemKey(unitContext), 0L);
			}
			// The value from the cell or component must be an ItemData, otherwise this cast
			// throws.
			itemData = (ItemData) o;

			// The root must carry the item key of one of the layers of this composite relation.
			if (!this.isValid(itemData)) {
				throw new RuntimeException("字典根节点itemKey[" + itemData.getItemKey() + "]与当前字典itemKey[" + this.itemKey + "]不一致");
			}
		} else {
			// Without a configured root, one ItemData under the first layer's key is created once
			// and reused on later calls.
			if (rootItemData == null) {
				rootItemData = new ItemData(this.getRootItemKey(unitContext), 0L);
			}
			itemData = rootItemData;
		}
		return itemData;
	}

	/**
	 * A null item passes. Otherwise the item is valid only when the composite relation has a layer
	 * for its item key.
	 */
	@Override
	protected boolean isValid(ItemData itemData) throws Throwable {
		if (itemData == null) {
			return true;
		}
		MetaLayer layer = this.getForm().getVE().getMetaFactory().getDataObject(this.itemKey).getRelation().getMetaLayer(itemData.getItemKey());
		if (layer != null) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean isComp() {
		return true;
	}
}
