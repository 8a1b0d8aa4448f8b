package com.vellelia.yigo.meta.diff;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.diff.impl.IMergeDiffAction;
import com.vellelia.yigo.meta.diff.util.DiffActionManager;
import com.vellelia.yigo.meta.diff.util.DiffKeyUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The changes a diff makes to one element of the base (element DiffNode), keyed by the
 * element's diff key: the element's changed attributes (base), attributes removed, and the
 * child elements added, deleted, moved and replaced.
 */
public class MetaDiffNode extends KeyPairMetaObject {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "DiffNode";

	private String key = "";
	private AbstractMetaObject base = null;
	/**
	 * Never null; addDeleteAttr keeps each name once.
	 */
	private List<String> deleteAttrList = new ArrayList<String>();
	private MetaAddCollection addCollection = null;
	private MetaDeleteCollection deleteCollection = null;
	private MetaMoveCollection moveCollection = null;
	private MetaUpdateCollection updateCollection = null;
	/**
	 * Transient and not copied by clone, so a deserialized node or a clone starts as unchanged.
	 */
	private transient boolean changed = false;

	public MetaDiffNode() {
	}

	/** The node of element metaBase under metaDetail and metaSubDetail, keyed by DiffKeyUtil.getDiffKey. */
	public MetaDiffNode(String diffFormKey, AbstractMetaObject metaBase, AbstractMetaObject metaDetail,
			AbstractMetaObject metaSubDetail) {
		this.key = DiffKeyUtil.getDiffKey(diffFormKey, metaBase, metaDetail, metaSubDetail);
	}

	@Override
	public String getKey() {
		return this.key;
	}

	@Override
	public void setKey(String key) {
		this.key = key;
	}

	/** The element with the attributes the diff changes. */
	public AbstractMetaObject getBase() {
		return this.base;
	}

	public void setBase(AbstractMetaObject base) {
		this.base = base;
	}

	/** The same as getBase(). */
	public AbstractMetaObject getMeta() {
		// Reads the same field as getBase.
		return this.base;
	}

	public List<String> getDeleteAttrList() {
		return this.deleteAttrList;
	}

	public void addDeleteAttr(String attrName) {
		// A name already listed is not added twice, but the node is still marked changed.
		if (!this.deleteAttrList.contains(attrName)) {
			this.deleteAttrList.add(attrName);
		}
		this.changed = true;
	}

	/** True once a change was recorded in this node since it was made or loaded. */
	public boolean isChanged() {
		return this.changed;
	}

	public void markChanged() {
		this.changed = true;
	}

	public void recordAdd(String key, String previousKey, String containerTag, String containerKey, AbstractMetaObject meta) {
		MetaAdd add = new MetaAdd();
		add.setKey(key);
		add.setPreviousKey(previousKey);
		add.setContainerTag(containerTag);
		add.setContainerKey(containerKey);
		add.setBase(meta);
		// Each collection is made on first use, so a kind with no changes stays null and mergeDiff
		// skips it.
		if (this.addCollection == null) {
			this.addCollection = new MetaAddCollection();
		}
		this.addCollection.add(add);
		this.changed = true;
	}

	/** Records a keyed element (or any element under an empty key) as added. */
	public void recordAdd(AbstractMetaObject meta) {
		// A keyed element is recorded under its own key; previous key, container tag and container
		// key stay empty.
		String key = meta instanceof KeyPairMetaObject ? ((KeyPairMetaObject) meta).getKey() : "";
		recordAdd(key, "", "", "", meta);
	}

	public void recordDelete(String key, AbstractMetaObject meta, AbstractMetaObject parent) {
		if (this.deleteCollection == null) {
			this.deleteCollection = new MetaDeleteCollection();
		}
		// The deleted element's tag becomes the delete tag, so meta must not be null.
		this.deleteCollection.add(MetaDelete.create(key, meta.getTagName(), parent));
		this.changed = true;
	}

	public void recordDelete(KeyPairMetaObject meta, AbstractMetaObject parent) {
		recordDelete(meta.getKey(), meta, parent);
	}

	public void recordMove(MetaMove move) {
		if (this.moveCollection == null) {
			this.moveCollection = new MetaMoveCollection();
		}
		this.moveCollection.add(move);
		this.changed = true;
	}

	/** Records an element that replaces the base's element of the same kind as a whole. */
	public void recordUpdate(AbstractMetaObject meta) {
		if (this.updateCollection == null) {
			this.updateCollection = new MetaUpdateCollection();
		}
		// Any element may be recorded; replacing is left to the merge action.
		this.updateCollection.add(meta);
		this.changed = true;
	}

	/**
	 * Hands the recorded changes to the merge action: the changed attributes, then the replaced,
	 * deleted and added elements, then the moves (one by one unless the action takes them all).
	 */
	public void mergeDiff(IMergeDiffAction action) throws Exception {
		// The action receives the changed attributes first, before any child change.
		if (this.base != null) {
			action.mergeBase(this.base);
		}
		if (this.updateCollection != null) {
			for (AbstractMetaObject update : this.updateCollection) {
				action.mergeUpdate(update);
			}
		}
		if (this.deleteCollection != null) {
			for (MetaDelete delete : this.deleteCollection) {
				action.mergeDelete(delete);
			}
		}
		if (this.addCollection != null) {
			for (MetaAdd add : this.addCollection) {
				action.mergeAdd(add);
			}
		}
		// A true result means the action took the whole collection; on false each move goes to
		// mergeMove in recorded order.
		if (this.moveCollection != null && !action.mergeMoveCollection(this.moveCollection)) {
			for (MetaMove move : this.moveCollection) {
				action.mergeMove(move);
			}
		}
	}

	@Override
	public boolean needPreLoad() {
		return true;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		addAll(list, this.base, this.updateCollection, this.deleteCollection, this.addCollection, this.moveCollection);
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	/** The collections by their tags; any other child is the element with the changed attributes. */
	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag,
			int runType) throws MetaException {
		// Each collection is made empty and returned for the reader to fill; a repeated tag
		// replaces the earlier collection.
		AbstractMetaObject metaObject = null;
		if (MetaAddCollection.TAG_NAME.equals(tagName)) {
			metaObject = this.addCollection = new MetaAddCollection();
		} else if (MetaDeleteCollection.TAG_NAME.equals(tagName)) {
			metaObject = this.deleteCollection = new MetaDeleteCollection();
		} else if (MetaMoveCollection.TAG_NAME.equals(tagName)) {
			metaObject = this.moveCollection = new MetaMoveCollection();
		} else if (MetaUpdateCollection.TAG_NAME.equals(tagName)) {
			metaObject = this.updateCollection = new MetaUpdateCollection();
		} else {
			// Unknown tags also land here: base becomes null when DiffActionManager has no element
			// for the tag, replacing any earlier base.
			this.base = DiffActionManager.getInstance().createMetaElement(tagName, env);
			if (this.base != null) {
				this.base.preProcessMetaObject(env, doc, node, flag, runType);
			}
			metaObject = this.base;
		}
		return metaObject;
	}

	@Override
	public AbstractMetaObject clone() {
		// The key is copied, not computed again, and the changed flag stays false in the copy.
		MetaDiffNode newObject = new MetaDiffNode();
		newObject.key = this.key;
		newObject.base = this.base == null ? null : this.base.clone();
		// A new list, so adding attribute names to one node does not change the other.
		newObject.deleteAttrList = new ArrayList<String>(this.deleteAttrList);
		newObject.addCollection = this.addCollection == null ? null : (MetaAddCollection) this.addCollection.clone();
		newObject.deleteCollection = this.deleteCollection == null ? null : (MetaDeleteCollection) this.deleteCollection.clone();
		newObject.moveCollection = this.moveCollection == null ? null : (MetaMoveCollection) this.moveCollection.clone();
		newObject.updateCollection = this.updateCollection == null ? null : (MetaUpdateCollection) this.updateCollection.clone();
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaDiffNode();
	}
}
