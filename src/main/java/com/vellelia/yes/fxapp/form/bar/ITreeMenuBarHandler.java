package com.vellelia.yes.fxapp.form.bar;

/**
 * What a menu tree (or the search over its entries) does when an entry is chosen by a double
 * click: the entry's meta object is handed over (null when nothing is chosen).
 */
public interface ITreeMenuBarHandler {

	/**
	 * Must cope with null, which is passed when nothing is chosen.
	 */
	public void dblClick(Object metaObject);

}
