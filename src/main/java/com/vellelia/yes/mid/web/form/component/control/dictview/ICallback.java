/*
 * Notifies the model that a tree node was added, removed or both.
 */
package com.vellelia.yes.mid.web.form.component.control.dictview;

interface ICallback {
	public void call(DictViewItem dictViewItem, boolean add, boolean remove);
}
