/*
 * GetParentPath command: for one item, or for each item in a list, it collects every ancestor
 * chain that ends at a root entry and returns them as a list of paths, each ordered root first.
 * doCmd stores the context and the IDictIO in fields that the recursive getParent2 reads, so
 * getParent2 works only after doCmd has set them. Paths are built only for dictionaries of
 * secondary type 3 or 4; for any other type the result stays empty.
 */
package com.vellelia.yes.mid.cmd.dict;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.dict.io.DictIOFactory;
import com.vellelia.yes.mid.dict.io.IDictIO;
import com.vellelia.yes.struct.dict.ItemDataUtil;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaLayer;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.dict.ItemData;

import java.util.ArrayList;
import java.util.List;

public class GetParentPathCmd extends DefaultServiceCmd {

	private String itemKey = null;

	private ItemData itemData = null;

	private List<ItemData> itemDatas = null;

	private IDictIO dictIO = null;

	private DefaultContext context = null;

	/**
	 * This accumulator is shared by every genParentPath call within one doCmd, and newInstance
	 * gives each new command an empty one.
	 */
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
	public void dealArguments(DefaultContext context, StringHashMap<Object> params) {
		this.itemKey = (String) params.get("itemKey");
		try {
			this.itemData = ItemDataUtil.getItemData(params.get("itemData"));
			this.itemDatas = ItemDataUtil.getItemDatas(params.get("itemDatas"));
		} catch (Throwable e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		this.dictIO = DictIOFactory.getInstance().createDictIO(context.getVE(), this.itemKey);
		this.context = context;

		// A single itemData takes precedence, and itemDatas is used only when itemData is null.
		if (this.itemData != null) {
			this.genParentPath(this.itemData);
		} else if (this.itemDatas != null && !this.itemDatas.isEmpty()) {
			for (ItemData itemData : this.itemDatas) {
				this.genParentPath(itemData);
			}
		}
		return this.parentPath;
	}

	private void genParentPath(ItemData itemData) throws Throwable {
		MetaDataObject dataObj = context.getVE().getMetaFactory().getDataObject(this.itemKey);
		if (dataObj.getSecondaryType() == 4) {

			// For type 4 the root is recognised by the item key of the first relation layer, not
			// by this dictionary's own key.
			MetaLayer metaLayer = dataObj.getRelation().get(0);

			List<ItemData> paths = new ArrayList<ItemData>();
			this.getParent2(itemData, paths, metaLayer.getItemKey());
		} else if (dataObj.getSecondaryType() == 3) {
			List<ItemData> paths = new ArrayList<ItemData>();
			this.getParent2(itemData, paths, this.itemKey);
		}
	}

	public void getParent2(ItemData itemData, List<ItemData> paths, String parentItemKey) throws Throwable {
		List<ItemData> parentPath = new ArrayList<ItemData>();

		List<ItemData> datas = null;
		parentPath.add(itemData);
		// Parents are always looked up in this.itemKey's dictionary, even when parentItemKey names
		// a relation layer.
		datas = this.dictIO.getParentID(this.context, this.itemKey, itemData);

		for (int i = 0; i < datas.size(); ++i) {
			if (paths == null) {
				paths = new ArrayList<ItemData>();
			}
			ItemData parent = datas.get(i);
			// Each parent gets its own copy of the path so far, so sibling branches never share
			// entries, and the starting item itself is never put in a path. Example: item C has
			// parent B (OID greater than 0), whose parent is root R (OID 0 with a matching key).
			// The branch for B is [B], and the recursion on B then stores [R, B].
			List<ItemData> branchPath = new ArrayList<ItemData>(paths);
			// OID有值代表是上一层的字典值
			if (parent.getOID() > 0) {
				branchPath.add(0, parent);
				// Recursion continues upward from this parent, and branchPath already holds it at
				// the front.
				this.getParent2(parent, branchPath, parentItemKey);
			} else {
				// OID等于0，item key等于根节点
				if (parent.getItemKey().equals(parentItemKey) && parent.getOID() == 0) {
					// 到达根ItemKey
					branchPath.add(0, parent);
					// A parent with OID 0 whose key does not match parentItemKey ends its branch,
					// and no path is stored for it.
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
