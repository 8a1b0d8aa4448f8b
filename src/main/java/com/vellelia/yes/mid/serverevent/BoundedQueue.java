/*
 * FIFO queue over a LinkedList that holds at most limit elements. Every Queue method passes
 * straight to the list except offer and add.
 */
package com.vellelia.yes.mid.serverevent;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;

// 达到上限后插入新元素时丢弃最旧的元素
final class BoundedQueue<E> implements Queue<E> {
	
	/**
	 * The constructor replaces this initial value with 500.
	 */
	private int limit = 100;
	
	private Queue<E> delegate = new LinkedList<E>();

	public BoundedQueue(){
		this.limit = 500;
	}
	
	@Override
	public final boolean offer(E e) {
		// When the queue is full, the oldest element is polled before the new one is appended. For
		// example, with 500 held, adding a 501st drops the first and the size stays at 500.
		if(delegate.size() >= limit){
			delegate.poll();
		}
		return delegate.offer(e);
	}

	@Override
	public final E poll() {
		return delegate.poll();
	}

	@Override
	public final boolean add(E e) {
		// Routed through offer, so add evicts the oldest element instead of failing when the queue
		// is full.
		return offer(e);
	}

	@Override
	public final E element() {
		return delegate.element();
	}

	@Override
	public final E peek() {
		return delegate.peek();
	}

	@Override
	public final E remove() {
		return delegate.remove();
	}

	@Override
	public final int size() {
		return delegate.size();
	}

	@Override
	public final boolean isEmpty() {
		if (delegate.size() == 0) {
			return true;
		}
		return false;
	}

	@Override
	public final boolean contains(Object o) {
		return delegate.contains(o);
	}

	@Override
	public final Iterator<E> iterator() {
		// Returns the list's own iterator, so removing through it changes this queue.
		return delegate.iterator();
	}

	@Override
	public final Object[] toArray() {
		return delegate.toArray();
	}

	@Override
	public final <T> T[] toArray(T[] a) {
		return delegate.toArray(a);
	}

	@Override
	public final boolean remove(Object o) {
		return delegate.remove(o);
	}

	@Override
	public final boolean containsAll(Collection<?> c) {
		return delegate.containsAll(c);
	}

	@Override
	public final boolean addAll(Collection<? extends E> c) {
		return delegate.addAll(c);
	}

	@Override
	public final boolean removeAll(Collection<?> c) {
		return delegate.removeAll(c);
	}

	@Override
	public final boolean retainAll(Collection<?> c) {
		return delegate.retainAll(c);
	}

	@Override
	public final void clear() {
		delegate.clear();
	}
}
