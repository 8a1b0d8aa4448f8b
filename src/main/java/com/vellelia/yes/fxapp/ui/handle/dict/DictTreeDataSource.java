/*
 * Supplies a dictionary tree control with its items. The constructor resolves the dictionary's
 * data object and builds a root item. loadChildren then fetches each parent's children from a tree
 * service, using the filter, state mask, form key and field key set on this source. Lookups by
 * item data search only items already loaded under the root. expandTo asks the service for an
 * item's path and walks that path through the loaded tree.
 */
package com.vellelia.yes.fxapp.ui.handle.dict;

import com.vellelia.yes.fxapp.form.control.dict.DictTreeItem;
import com.vellelia.yes.fxapp.form.control.dict.IDictTreeDataSource;
import com.vellelia.yes.tools.dic.proxy.DictTreeServiceProxyFactory;
import com.vellelia.yes.tools.dic.proxy.IDictCacheProxy;
import com.vellelia.yes.tools.dic.proxy.IDictTreeServiceProxy;
import com.vellelia.yes.view.util.ViewI18NUtil;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaLayer;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.solution.MetaSolution;
import com.vellelia.yigo.struct.dict.Item;
import com.vellelia.yigo.struct.dict.ItemData;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.model.unit.dictfilter.IDictFilter;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.control.TreeItem;

public class DictTreeDataSource implements IDictTreeDataSource {

	private boolean isDynamic = false;
	private String itemKey = null;
	private VE ve = null;
	private DictTreeItem root = null;
	private MetaDataObject dataObj = null;
	private int stateMask = 7;

	private IDictTreeServiceProxy service = null;
	/**
	 * The filter, form key and field key stay null until their setters run, and are passed
	 * unchanged to every child query.
	 */
	private IDictFilter filter = null;
	
	private String formKey = null;
	private String fieldKey = null;
	
	/**
	 * DictTreeDataSource defaultStateMask = 7;
	 * @param ve
	 * @param itemKey
	 */
	public DictTreeDataSource(VE ve, String itemKey, ItemData rootID) {
		this(ve, itemKey, rootID, 7);
	}

	/**
	 * @param ve
	 * @param itemKey
	 * @param rootID
	 * @param stateMask
	 */
	public DictTreeDataSource(VE ve, String itemKey, ItemData rootID, int stateMask) {
		this.ve = ve;
		String rootItemKey = itemKey;
		
		try {
			// A lookup failure is only printed; a missing data object is then reported below as
			// view exception 103, carrying the item key.
			this.dataObj = ve.getMetaFactory().getDataObject(itemKey);
		}catch (Throwable e) {
			e.printStackTrace();
		}

		if(this.dataObj == null){
			throw new ViewException(103, ViewException.formatMessage(ve.getEnv(), 103, itemKey));
		}
		this.itemKey = itemKey;

		// layered dictionary: the root belongs to the first layer
		if (this.dataObj.getSecondaryType() == 4) {
			MetaLayer first = this.dataObj.getRelation().get(0);
			rootItemKey = first.getItemKey();
		}
		
		try {
			// A root id with a non-zero OID makes that item the root, with its caption read from
			// the dictionary cache. Otherwise the root is an OID 0 item under the root item key,
			// captioned with the data object's caption, which is localized when the solution
			// enables multiple languages.
			if(rootID != null && rootID.getOID().longValue() != 0) {
				Item item = getDictProxy().getItem(rootID.getItemKey(), rootID.getOID());
				this.root = new DictTreeItem(new ItemData(rootID.getItemKey(), rootID.getOID().longValue()));
				this.root.setCaption(item.getCaption());
			} else {
				this.root = new DictTreeItem(new ItemData(rootItemKey, 0L));

				IMetaFactory metaFactory = ve.getMetaFactory();
				MetaSolution metaSolution = metaFactory.getSolution();
				if (metaSolution.isEnableMultiLang()) {
					this.root.setCaption(ViewI18NUtil.getDataObjectString(ve, this.dataObj.getKey(), this.dataObj.getCaption()));
				} else {
					this.root.setCaption(this.dataObj.getCaption());
				}
			}
			this.root.setExpandNode(true);
			this.service = DictTreeServiceProxyFactory.getInstance().newProxy(this.ve);
		} catch (Throwable e) {
			e.printStackTrace();
			// Any failure while building the root or the service is rethrown unchecked, so
			// construction never completes without a root.
			throw new RuntimeException(e);
		}
		
		this.stateMask = stateMask;
	}	

	@Override
	public ArrayList<DictTreeItem> loadChildren(DictTreeItem parentTreeItem)throws Throwable {
		// The parent is marked expanded and, at the end, loaded. Its previous children are
		// replaced wholesale by the fetched list, so calling this again refreshes the children
		// rather than duplicating them.
		parentTreeItem.setExpanded(true);
		ItemData pItemData = parentTreeItem.getItemData();
		List<Item> list = service.getChildren(itemKey, pItemData, filter, stateMask, formKey, fieldKey);
		ArrayList<DictTreeItem> DictTreeItems = new ArrayList<DictTreeItem>();

		DictTreeItem treeItem = null;
		for (Item item : list) {
			treeItem = new DictTreeItem(item.toItemData());
			treeItem.setCaption(item.getCaption());
			treeItem.setExpandNode(isExpandNode(item));
			treeItem.setLayerLevel(getLayerLevel(item.getItemKey()));
			treeItem.setEnable(item.getEnable());
			
			// Children inherit the parent's independent flag. A selected, non-independent parent
			// also passes its selected and indeterminate state down to children loaded later.
			treeItem.setIndependent(parentTreeItem.isIndependent());

			//如果父节点选中，且非单选模式下
			if (parentTreeItem.isSelected() && !parentTreeItem.isIndependent()) {
				treeItem.setSelected(true);
				treeItem.setIndeterminate(parentTreeItem.isIndeterminate());
			}
			
			treeItem.updateGraphic();
			
			DictTreeItems.add(treeItem);
		}

		parentTreeItem.getChildren().clear();
		parentTreeItem.getChildren().addAll(DictTreeItems);
		parentTreeItem.setLoaded(true);
		return DictTreeItems;
	}
	
	/**
	 * Layers are numbered from 1 by the item key's position in the relation; for example, the
	 * second layer's key gives 1 + 1 = 2. A non-layered dictionary always gives 1.
	 */
	private int getLayerLevel(String itemKey) {
		int ret = 1;
		if(dataObj != null && this.dataObj.getSecondaryType() == 4){
			ret = this.dataObj.getRelation().indexOf(itemKey)+1;
		}
		return ret;
	}
	
	public void setStateMask(int stateMask) {
		this.stateMask = stateMask;
	}
	
	public void setDictFilter(IDictFilter filter) {
		this.filter = filter;
	}
	
	@Override
	public String getItemKey() {
		String key = itemKey;
		if (isDynamic) {
		}
		return key;
	}

	public void setDynamic(boolean isDynamic) {
		this.isDynamic = isDynamic;
	}

	@Override
	public String getCaption() {
		return this.dataObj.getCaption();
	}

	@Override
	public DictTreeItem getTreeItemByID(ItemData itemData) throws Throwable {
		if (itemData == null) {
			return null;
		}
		String key = itemData.toString();
		return findTreeItemByKey(key);
	}

	/**
	 * Searches depth-first through loaded children only and returns the first match. Leaf children
	 * are not descended into, and viewItem itself is never compared.
	 */
	private DictTreeItem find(DictTreeItem viewItem, String key) {
		if (viewItem == null) {
			return null;
		}
		DictTreeItem c;
		
		List<TreeItem<ItemData>> children = viewItem.getChildren();
		for (TreeItem<ItemData> child : children) {
			if (child.getValue().toString().equals(key)) {
				return (DictTreeItem)child;
			} else {
				if (!child.isLeaf()) {
					c = find((DictTreeItem)child, key);
					if (c != null)
						return c;
				}
			}
		}
		return null;
	}

	
	@Override
	public DictTreeItem expandTo(ItemData itemData) throws Throwable {
		// When the requested OID equals the root's id, the root is returned with no service call.
		if (itemData != null && itemData.getOID().longValue() == root.getID()) {
			return root;
		}
		// Only the first path returned by the service is followed; an empty result gives null.
		List<String[]> paths = service.getTreePath(itemKey, itemData);
		DictTreeItem treeItem = null;
		if (paths.size() > 0) {
			String[] path = paths.get(0);
			treeItem = findTreeItem(path, true);
		}
		return treeItem;
	}

	/**
	 * Scans the path for the first key already present in the loaded tree, then follows the
	 * remaining keys through getChild, expanding each intermediate item. For example, with path
	 * [A, B, C] and only A found, A is expanded, then B and C are looked up as children, returning
	 * C, or null at any missing step.
	 */
	public DictTreeItem findTreeItem(String[] path, boolean load) throws Throwable {
		DictTreeItem treeItem = null;
		if (path == null || path.length == 0) {
			return null;
		}
		for (int i = 0; i < path.length; i++) {
			treeItem = findTreeItemByKey(path[i].toString());
			if (treeItem == null) {
				continue;
			}
			if (i == path.length - 1) {
				return treeItem;
			} else {
				treeItem.setExpanded(true);

				for (int j = i + 1; j < path.length; j++) {
					treeItem = treeItem.getChild(path[j]);
					if (treeItem == null) {
						return null;
					}
					if (j == path.length - 1) {
						return treeItem;
					} else {
						if (load) {
							treeItem.setExpanded(true);
							if (!treeItem.isLoaded()) {
							}
						}
					}
				}
				break;
			}
		}

		return null;
	}

	private DictTreeItem findTreeItemByKey(String key) throws Throwable {
		if (key == null) {
			return null;
		}
		
		if (root.getValue().toString().equals(key)) {
			return root;
		} else {
			return find(root, key);
		}
	}
	
	/**
	 * In a layered dictionary, every item not on the last layer can expand; otherwise
	 * expandability depends on the item's node type being 1.
	 */
	private boolean isExpandNode(Item item) {
		boolean ret = false; 
		if(this.dataObj != null && this.dataObj.getSecondaryType() == 4){
			String itemKey = item.getItemKey();
			ret = !this.dataObj.getRelation().isLastLayer(itemKey);
		} else {
			ret = item.getNodeType() == 1;
		}
		return ret;
	}

	@Override
	public DictTreeItem getRootItem() {
		return root;
	}
	
	/**
	 * A cache access failure is printed and yields null, which the constructor's root lookup then
	 * turns into a RuntimeException.
	 */
	private IDictCacheProxy getDictProxy(){
		IDictCacheProxy dict = null;
		try {
			dict = ve.getDictCache();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return dict;
	}
	
	@Override
	public void setRoot(ItemData itemData) throws Throwable {
	}

	public void setFormKey(String formKey) {
		this.formKey = formKey;
	}

	public void setFieldKey(String fieldKey) {
		this.fieldKey = fieldKey;
	}
}
