/*
 * Declares a list view column: its key, its enable state and caption, and a meta object that is
 * set and read back as a plain Object.
 */
package com.vellelia.yigo.view.model.component.listview;


/**
 * A column of a list view.
 */
public interface IListViewColumn {
	public String getKey();
	public Object getMetaObject();
	public boolean isEnable();
	public void setCaption(String caption);
	public void setEnable(boolean enable);
	public void setMetaObject(Object metaListViewColumn);
	public boolean singleSelect();
}
