/*
 * Keeps an insertion-ordered, key-indexed view of a metadata collection and applies diff
 * operations (add, delete, move) both to that view and to the underlying collection. The
 * constructor walks the source iterator once and links each element to its neighbours. Subclasses
 * reach the concrete collection only through the remove, clear, add and iterate hooks, and addMeta
 * places an object according to its previous key.
 */
package com.vellelia.yigo.meta.diff.collection;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.diff.MetaAdd;
import com.vellelia.yigo.meta.diff.MetaDelete;
import com.vellelia.yigo.meta.diff.MetaMove;
import com.vellelia.yigo.meta.diff.MetaMoveCollection;
import com.vellelia.yigo.meta.diff.impl.IKeyPairElement;
import com.vellelia.yigo.meta.diff.impl.IKeyPairElements;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public abstract class AbstractKeyPairElements<T extends AbstractMetaObject> implements IKeyPairElements<IKeyPairElement<T>> {

	private Iterator<T> iterator = null;

	protected LinkedHashMap<String, IKeyPairElement<T>> mapElements = null;

	public AbstractKeyPairElements(Iterator<T> iterator) {
		this.mapElements = new LinkedHashMap<String, IKeyPairElement<T>>();
		this.iterator = iterator;

		// init runs inside this constructor, before any subclass constructor has assigned its own
		// fields, so createKeyPairElement must not depend on subclass state.
		this.init();
	}

	protected void init() {
		if (this.iterator == null) {
			return;
		}
		IKeyPairElement<T> element = null;
		IKeyPairElement<T> privousElement = null;
		while (this.iterator.hasNext()) {
			// Next starts as null and is set on the following pass, so the last element keeps a
			// null next.
			element = this.createKeyPairElement(this.iterator.next(), privousElement, null);
			this.mapElements.put(element.getKey(), element);
			if (privousElement != null) {
				privousElement.setNext(element);
			}
			privousElement = element;
		}
	}

	public void addElement(MetaAdd metaAdd) {
		AbstractMetaObject meta = metaAdd.getBase();
		// The new element gets no neighbour links; only the underlying collection gives the object
		// a position, through addMeta.
		IKeyPairElement<T> element = this.createKeyPairElement((T) meta, null, null);
		this.addMeta(metaAdd.getKey(), (T) metaAdd.getBase(), metaAdd.getPreviousKey(), metaAdd.getContainerKey());

		this.mapElements.put(element.getKey(), element);
	}

	public void deleteElement(MetaDelete metaDelete) {
		IKeyPairElement<T> element = this.getElement(metaDelete.getKey(), null);
		if (element == null) {
			return;
		}
		IKeyPairElement<T> curPrevious = element.getPrevious();
		IKeyPairElement<T> curNext = element.getNext();
		// Joining the two neighbours to each other means their previous and next keys skip the
		// deleted element from now on.
		if (curPrevious != null) {
			curPrevious.setNext(curNext);
		}
		if (curNext != null) {
			curNext.setPrevious(curPrevious);
		}
		this.remove4Collection(element.getMeta());
		this.mapElements.remove(metaDelete.getKey());
	}

	public boolean containsKey(String elementKey, String tagName) {
		return this.mapElements.containsKey(elementKey);
	}

	@Override
	public boolean contains(IKeyPairElement<T> element) {
		return this.mapElements.containsKey(element.getKey());
	}

	public IKeyPairElement<T> getElement(String elementKey, String tagName) {
		return this.mapElements.get(elementKey);
	}

	public Collection<IKeyPairElement<T>> getElementsList() {
		return this.mapElements.values();
	}

	public void moveElements(MetaMoveCollection moveCollection) {
		IKeyPairElement<T> element = null;

		List<String> moves = new ArrayList<String>();

		// The first pass takes every known moved object out of the underlying collection; a move
		// whose key is not in the map is ignored entirely.
		for (MetaMove move : moveCollection) {
			element = this.getElement(move.getKey(), null);
			if (element != null) {
				this.remove4Collection(element.getMeta());
				moves.add(move.getKey());
			}
		}

		int index = 0;

		int maxLoopCount = moves.size();
		// With n pending keys, each time index wraps back to zero maxLoopCount drops by one, so
		// the loop stops after about n+1 passes even if some placements keep failing.
		while (moves.size() > 0 && maxLoopCount >= 0) {

			MetaMove move = moveCollection.get(moves.get(index));

			// Start from the first pending move in the chain, so its predecessor is already placed
			while (moves.contains(move.getPreviousKey())) {
				move = moveCollection.get(move.getPreviousKey());
			}

			element = this.getElement(move.getKey(), null);
			// A move leaves the pending list once it is placed, or when its element no longer
			// exists; a false result from addMeta keeps it for a later pass.
			if (element == null || this.addMeta(element.getKey(), element.getMeta(), move.getPreviousKey(),
					move.getTargetContainerKey())) {
				moves.remove(move.getKey());
			}
			if (index >= moves.size() - 1) {
				maxLoopCount--;
				index = 0;
			} else {
				index++;
			}
		}
	}

	protected boolean addMeta(String key, T meta, String previousKey, String containerKey) {
		List<T> list = new ArrayList<T>();

		Iterator<T> itr = this.iteratorMeta();
		while (itr.hasNext()) {
			list.add(itr.next());
		}
		this.removeSourceIfExisted(key, list);

		// A blank previous key puts the object first, and an unknown previous key appends it. A
		// known key whose object is not in the list returns false without touching the collection.
		// Example: with order A,B,C, moving C after A leaves A,B; A is at index 0, so C goes to
		// index 1, giving A,C,B.
		if (StringUtil.isBlankOrNull(previousKey)) {
			list.add(0, meta);
		} else {
			IKeyPairElement<T> preElement = this.getElement(previousKey, null);
			if (preElement == null) {
				list.add(meta);
			} else {
				int preIndex = list.indexOf(preElement.getMeta());
				if (preIndex == -1) {
					return false;
				}
				list.add(preIndex + 1, meta);
			}
		}
		// The collection is emptied and refilled from the list, so its final order is the list's
		// order.
		this.clearCollection();
		for (T tmp : list) {
			this.add4Collection(tmp);
		}
		return true;
	}

	protected void removeSourceIfExisted(String key) {
		IKeyPairElement<T> sourceElement = this.getElement(key, null);
		if (sourceElement != null) {
			this.remove4Collection(sourceElement.getMeta());
		}
	}

	protected void removeSourceIfExisted(String key, List<T> list) {
		IKeyPairElement<T> element = this.mapElements.get(key);
		if (element != null) {
			list.remove(element.getMeta());
		}
	}

	protected abstract IKeyPairElement<T> createKeyPairElement(T meta, IKeyPairElement<T> previous,
			IKeyPairElement<T> next);

	protected abstract void remove4Collection(T meta);

	protected abstract void clearCollection();

	protected abstract void add4Collection(T meta);

	protected abstract Iterator<T> iteratorMeta();
}
