/*
 * Mirrors a grid's column tree as a map of keyed elements, so columns can be found, added after a
 * sibling, moved or removed. The same change is applied to the MetaGridColumnCollection that holds
 * the column. addElement links the new element, then calls addMeta, which picks the target
 * collection from the container key and positions the column through moveMeta.
 */
package com.vellelia.yigo.meta.diff.collection.grid;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.meta.diff.MetaAdd;
import com.vellelia.yigo.meta.diff.collection.AbstractKeyPairTreeElementCollection;
import com.vellelia.yigo.meta.diff.impl.IKeyPairElement;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumn;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumnCollection;

import java.util.Iterator;
import java.util.List;

public class GridColumnElementCollection extends AbstractKeyPairTreeElementCollection<MetaGridColumn> {
	
	/**
	 * Top-level columns; they receive any column whose container key finds no element.
	 */
	private MetaGridColumnCollection collection;

	public GridColumnElementCollection(MetaGridColumnCollection collection) {
		super(collection == null ? null : collection.iterator());
		this.collection = collection;
		init("", collection);
	}
	
	/**
	 * Each recursion level keeps its own previousElement, so links join siblings only, while
	 * parentKey records the enclosing column. Columns at every depth go into the same map.
	 */
	private void init(String parentKey, MetaGridColumnCollection collection) {
		MetaGridColumn column = null;
		Iterator<MetaGridColumn> it = collection.iterator();
		GridColumnElement previousElement = null;
		while (it.hasNext()) {
			column = it.next();
			GridColumnElement element = new GridColumnElement(parentKey, column, previousElement, null);
			this.mapElements.put(column.getKey(), element);
			if (previousElement != null) {
				previousElement.setNext(element);
			}
			previousElement = element;
			
			if (column.hasChildren()) {
				init(column.getKey(), column.getColumnCollection());
			}
		}
	}

	@Override
	public IKeyPairElement<MetaGridColumn> getContainer(IKeyPairElement<MetaGridColumn> element) {
		String containerKey = element.getContainerKey();
		// A blank container key marks a top-level column, which has no container element.
		if (StringUtil.isBlankOrNull(containerKey)) {
			return null;
		}
		return mapElements.get(containerKey);
	}

	@Override
	protected IKeyPairElement<MetaGridColumn> createKeyPairElement(MetaGridColumn meta, IKeyPairElement<MetaGridColumn> previous,
			IKeyPairElement<MetaGridColumn> next) {
		return new GridColumnElement("", meta, previous, next);
	}

	@Override
	protected void remove4Collection(MetaGridColumn meta) {
		// The element must still be in the map here, because the owning collection is found
		// through its container key.
		IKeyPairElement<MetaGridColumn> element = this.getElement(meta.getKey(), null);
		IKeyPairElement<MetaGridColumn> container = this.getContainer(element);
		if (container != null) {
			container.getMeta().getColumnCollection().remove(meta);
		} else {
			this.collection.remove(meta);
		}
	}
	
	@Override
	public void addElement(MetaAdd metaAdd) {
		@SuppressWarnings("unchecked")
		MetaGridColumn meta = (MetaGridColumn) metaAdd.getBase();
		
		IKeyPairElement<MetaGridColumn> previousElement = this.getElement(metaAdd.getPreviousKey(), null);
		IKeyPairElement<MetaGridColumn> element = this.createKeyPairElement(meta, previousElement, null);
		((GridColumnElement) element).setContainerKey(metaAdd.getContainerKey());
		
		// The new element is spliced in after the previous one, e.g. A->B becomes A->N->B. Without
		// a previous element it stays unlinked.
		if (previousElement != null) {
			GridColumnElement next = (GridColumnElement) previousElement.getNext();
			element.setNext(next);
			previousElement.setNext(element);
			if (next != null) {
				next.setPrevious(element);
			}
		}
		this.addMeta(meta.getKey(), meta, metaAdd.getPreviousKey(), metaAdd.getContainerKey());
		this.mapElements.put(element.getKey(), element);
	}
	
	@Override
	protected boolean addMeta(String key, MetaGridColumn meta, String previousKey, String containerKey) {
		// A container without a child collection gets an empty one created first.
		IKeyPairElement<MetaGridColumn> container = this.getElement(containerKey, "");
		MetaGridColumnCollection collection = null;
		if (container == null) {
			collection = this.collection;
		} else {
			collection = container.getMeta().getColumnCollection();
			if (collection == null) {
				collection = new MetaGridColumnCollection();
				container.getMeta().setColumnCollection(collection);
			}
		}
		// Any column with the same key is dropped, then the column is appended and moveMeta
		// repositions it.
		this.removeSourceIfExisted(key, collection.getList());
		collection.add(meta);
		this.moveMeta(meta, collection, collection, previousKey);
		return true;
	}
	
	@Override
	protected void removeSourceIfExisted(String key, List<MetaGridColumn> list) {
		if (list == null) {
			return;
		}
		MetaGridColumn find = null;
		// The loop scans the whole list, so if several columns share the key only the last match
		// is removed.
		for (MetaGridColumn item : list) {
			if (key.equals(item.getKey())) {
				find = item;
			}
		}
		if (find != null) {
			list.remove(find);
		}
	}
	
	public void moveMeta(MetaGridColumn meta, MetaGridColumnCollection oldContainer, MetaGridColumnCollection newContainer, String previousKey) {
		//先remove掉
		oldContainer.remove(meta);
		// Removing the column from both collections leaves a single copy when they are the same
		// collection.
		newContainer.remove(meta);
		
		GridColumnElement previousElement = (GridColumnElement) this.getElement(previousKey, null);
		
		// A blank previousKey puts the column at index 0. A previous column found at index 2 puts
		// it at 3. A previous column missing from newContainer leaves it appended at the end.
		if (StringUtil.isBlankOrNull(previousKey)) {
			newContainer.add(0, meta);
		} else if (previousElement != null && newContainer.indexOf(previousElement.getMeta()) != -1) {
			int index = newContainer.indexOf(previousElement.getMeta()) + 1;
			newContainer.add(index, meta);
		} else {
			newContainer.add(meta);
		}
	}

}
