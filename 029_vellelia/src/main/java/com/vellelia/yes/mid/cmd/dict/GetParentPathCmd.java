/*
 * Builds every path from a dictionary item up to its root and returns them as a list of lists,
 * each ordered from the root down to the item's direct parent. doCmd creates the dictionary IO for
 * the item key, then calls genParentPath for the single item or for each item of the list.
 * genParentPath picks the root key from the data object's secondary type and starts the recursive
 * walk in getParent2. Paths from all input items collect in the shared parentPath field, which is
 * never cleared, so a second doCmd on the same instance appends to the first result.
 */
package com.vellelia.yes.mid.cmd.dict;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.struct.dict.ItemDataUtil;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaLayer;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.dict.io.DictIOProxy;
import com.vellelia.yigo.mid.dict.io.IDictIO;
import com.vellelia.yigo.struct.dict.ItemData;

import java.util.ArrayList;
import java.util.List;

public class GetParentPathCmd extends DefaultServiceCmd {
	private String itemKey = null;
	private ItemData itemData = null;
	private List<ItemData> itemDatas = null;
	private IDictIO dictIO = null;
	private DefaultContext context = null;
	private List<List<ItemData>> parentPath = new ArrayList<List<ItemData>>();

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new GetParentPathCmd();
	}

	public void setItemKey(String itemKey) {
		this.itemKey = itemKey;
	}

	public void setItemData(ItemData itemData) {
		this.itemData = itemData;
	}

	public void setItemDatas(List<ItemData> itemDatas) {
		this.itemDatas = itemDatas;
	}

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> _param) {
		this.itemKey = (String) _param.get("itemKey");
		try {
			// Conversion errors are rethrown unchecked, because this override declares no checked
			// exceptions.
			this.itemData = ItemDataUtil.getItemData(_param.get("itemData"));
			this.itemDatas = ItemDataUtil.getItemDatas(_param.get("itemDatas"));
		} catch (Throwable e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		this.dictIO = DictIOProxy.getInstance().createDictIO(context.getVE(), itemKey);
		this.context = context;
		// A single itemData takes precedence, and the list is walked only when itemData is null.
		// With neither, the empty parentPath is returned.
		if (this.itemData != null) {
			this.genParentPath(itemData);
		} else if (this.itemDatas != null && !this.itemDatas.isEmpty()) {
			for (ItemData itemData : itemDatas) {
				this.genParentPath(itemData);
			}
		}
		return parentPath;
	}

	/**
	 * 根据dataObject的二级类型生成父路径
	 */
	private void genParentPath(ItemData itemData) throws Throwable {
		IMetaFactory facade = context.getVE().getMetaFactory();
		MetaDataObject dataObject = facade.getDataObject(itemKey);
		int type = dataObject.getSecondaryType();
		// Secondary type 4 takes the root key from the first relation entry, cast to MetaLayer.
		// Type 3 uses the command's own item key. Any other type adds no path.
		if (type == 4) {
			// 以第一个层次的字典作为根
			MetaLayer first = (MetaLayer) dataObject.getRelation().get(0);
			List<ItemData> curPath = new ArrayList<ItemData>();
			this.getParent2(itemData, curPath, first.getItemKey());
		} else if (type == 3) {
			List<ItemData> curPath = new ArrayList<ItemData>();
			this.getParent2(itemData, curPath, this.itemKey);
		}
	}

	/**
	 * Each parent of itemData starts its own branch copied from curPath, so an item with two
	 * parents yields two paths. A parent with a positive OID is put at the front of its branch and
	 * walked further. A parent with OID 0 whose item key equals dataObjectKey counts as the root:
	 * it is put at the front and the branch is stored. Any other parent ends its branch unstored.
	 * For example, item C with parent B (OID 5), whose parent is R (OID 0), gives [R, B]. Call
	 * this only after doCmd has set dictIO and context.
	 */
	public void getParent2(ItemData itemData, List<ItemData> curPath, String dataObjectKey) throws Throwable {
		// 临时变量没有具体含义
		List<ItemData> tempPath = new ArrayList<ItemData>();
		tempPath.add(itemData);
		List<ItemData> parentIDs = this.dictIO.getParentID(this.context, this.itemKey, itemData);
		for (int i = 0; i < parentIDs.size(); i++) {
			if (curPath == null)
				curPath = new ArrayList<ItemData>();
			ItemData tmpID = parentIDs.get(i);
			// Copying before inserting keeps sibling branches from sharing one list.
			List<ItemData> branchPath = new ArrayList<ItemData>(curPath);
			if (tmpID.getOID() > 0) {
				// 先往顶层插，然后递归，实现倒序
				branchPath.add(0, tmpID);
				this.getParent2(tmpID, branchPath, dataObjectKey);
			} else {
				// 当找到一级层次的根节点时，将根节点加入到路径的第一位，并更新父路径集合
				if (tmpID.getItemKey().equals(dataObjectKey) && tmpID.getOID() == 0) {
					branchPath.add(0, tmpID);
					this.parentPath.add(branchPath);
				}
			}
		}
	}

	@Override
	public String getCmd() {
		return "GetParentPath";
	}
}
