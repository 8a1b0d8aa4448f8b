/*
 * Mirrors a tree of operation collections as keyed, doubly linked elements. Additions change both
 * the elements and the real collections, while deletions change only the collections. The
 * constructor walks the base collection once to fill mapElements; addElement later splices a node
 * in after its predecessor, registers it, then reorders the real collection so the meta sits after
 * the named previous key. A root element with an empty container key stands for the base
 * collection and answers every blank key. One map serves all nesting levels.
 */
package com.vellelia.yigo.meta.diff.collection.operation;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.meta.base.KeyPairCompositeObject;
import com.vellelia.yigo.meta.commondef.MetaOperationCollection;
import com.vellelia.yigo.meta.diff.MetaAdd;
import com.vellelia.yigo.meta.diff.MetaDelete;
import com.vellelia.yigo.meta.diff.collection.AbstractKeyPairTreeElementCollection;
import com.vellelia.yigo.meta.diff.impl.IKeyPairElement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class OperationElementCollection extends
		AbstractKeyPairTreeElementCollection<KeyPairCompositeObject> {

	private MetaOperationCollection baseCollection = null;

	private OperationElement rootElement = null;

	public OperationElementCollection(MetaOperationCollection optCollection) {
		super(null);
		this.baseCollection = optCollection;
		this.rootElement = new OperationElement("", optCollection, null, null);
		this.initMapOpts(this.baseCollection);
	}

	/**
	 * Siblings are linked in iteration order, and each nested collection starts a fresh chain
	 * because previousElement is local to each call. For [x, y[z]] under key A, x and y get
	 * container A and link to each other, while z gets container y and no neighbours. A repeated
	 * key replaces the earlier map entry.
	 */
	private void initMapOpts(MetaOperationCollection optCollection) {
		KeyPairCompositeObject opt = null;

		Iterator<KeyPairCompositeObject> it = optCollection.iterator();

		OperationElement previousElement = null;

		while (it.hasNext()) {
			opt = it.next();

			OperationElement element = new OperationElement(optCollection.getKey(), opt, previousElement, null);
			mapElements.put(opt.getKey(), element);
			if (previousElement != null) {
				previousElement.setNext(element);
			}
			previousElement = element;
			if (opt instanceof MetaOperationCollection) {
				initMapOpts((MetaOperationCollection) opt);
			}
		}
	}

	@Override
	public IKeyPairElement<KeyPairCompositeObject> getElement(String elementKey, String tagName) {
		if (StringUtil.isBlankOrNull(elementKey)) {
			return this.rootElement;
		}
		return this.mapElements.get(elementKey);
	}

	@Override
	public void addElement(MetaAdd metaAdd) {
		KeyPairCompositeObject meta = (KeyPairCompositeObject) metaAdd.getBase();
		IKeyPairElement<KeyPairCompositeObject> previousElement = this.getElement(metaAdd.getPreviousKey(), null);
		IKeyPairElement<KeyPairCompositeObject> element = this.createKeyPairElement(meta, previousElement, null);

		((OperationElement) element).setContainerKey(metaAdd.getContainerKey());

		if (previousElement != null) {
			OperationElement next = (OperationElement) previousElement.getNext();
			element.setNext(next);
			previousElement.setNext(element);
			if (next != null) {
				next.setPrevious(element);
			}
		}
		this.mapElements.put(element.getKey(), element);

		this.addMeta(meta.getKey(), meta, metaAdd.getPreviousKey(), metaAdd.getContainerKey());
	}

	public IKeyPairElement<KeyPairCompositeObject> getContainer(IKeyPairElement<KeyPairCompositeObject> element) {
		String containerKey = element.getContainerKey();
		if (StringUtil.isBlankOrNull(containerKey)) {
			return this.rootElement;
		}
		return this.mapElements.get(containerKey);
	}

	/**
	 * A blank container key resolves to the root, whose meta is the base collection, and an
	 * unregistered key also falls back to the base collection.
	 */
	@Override
	protected boolean addMeta(String key, KeyPairCompositeObject meta, String previousKey, String containerKey) {
		IKeyPairElement<KeyPairCompositeObject> container = this.getElement(containerKey, "");
		MetaOperationCollection collection = null;
		if (container == null) {
			collection = this.baseCollection;
		} else {
			collection = (MetaOperationCollection) container.getMeta();
		}

		collection.remove(meta.getKey());
		collection.add(meta);
		
		this.moveMeta(meta, collection, collection, previousKey);
		return true;
	}

	public void moveMeta(KeyPairCompositeObject meta, MetaOperationCollection oldContainer,
			MetaOperationCollection newContainer, String previousKey) {
		// A blank previousKey counts as already found, so every other item follows meta and meta
		// ends up first. Otherwise the item with previousKey is skipped and only the items after
		// it are collected. For [a, b, c, m] with previousKey a, listMove is [m, b, c], and
		// re-adding them in that order gives [a, m, b, c] when add appends. An unknown previousKey
		// moves only meta.
		boolean finded = StringUtil.isBlankOrNull(previousKey);

		KeyPairCompositeObject tmp = null;
		Iterator<KeyPairCompositeObject> it = null;

		List<KeyPairCompositeObject> listMove = new ArrayList<KeyPairCompositeObject>();
		listMove.add(meta);
		it = newContainer.iterator();
		while (it.hasNext()) {
			tmp = it.next();
			if (finded && (meta != tmp)) {
				listMove.add(tmp);
			}
			if (!finded) {
				finded = previousKey.equals(tmp.getKey());
			}
		}
		for (KeyPairCompositeObject item : listMove) {
			oldContainer.remove(item.getKey());
			newContainer.remove(item.getKey());
			newContainer.add(item);
		}
	}

	@Override
	public void deleteElement(MetaDelete metaDelete) {
		// getElement ignores the tag name, so only the key selects the element. The meta is then
		// removed from its container's collection, which is the root's base collection when the
		// container key is blank.
		IKeyPairElement<KeyPairCompositeObject> element = this.getElement(metaDelete.getKey(),
				metaDelete.getTagName());
		if (element != null) {
			IKeyPairElement<KeyPairCompositeObject> conatainer = this.getContainer(element);
			if (conatainer != null) {
				((MetaOperationCollection) conatainer.getMeta()).remove(metaDelete.getKey());
			}
		}
	}

	@Override
	protected IKeyPairElement<KeyPairCompositeObject> createKeyPairElement(KeyPairCompositeObject meta,
			IKeyPairElement<KeyPairCompositeObject> previous, IKeyPairElement<KeyPairCompositeObject> next) {
		// The empty container key makes getContainer return the root until addElement sets the
		// real key.
		return new OperationElement("", meta, previous, next);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void remove4Collection(KeyPairCompositeObject meta) {
		IKeyPairElement<KeyPairCompositeObject> element = this.getElement(meta.getKey(), null);
		IKeyPairElement<KeyPairCompositeObject> container = this.getContainer(element);
		if (container != null) {
			((MetaOperationCollection) (Object) container.getMeta()).remove(meta.getKey());
		}
	}
}
