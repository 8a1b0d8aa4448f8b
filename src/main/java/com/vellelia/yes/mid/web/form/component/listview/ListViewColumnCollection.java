package com.vellelia.yes.mid.web.form.component.listview;

import com.vellelia.yes.mid.web.form.base.CollectionModelObject;

import java.util.LinkedList;

/**
 * The columns of a list view (ListViewBuilder adds them); findIndex looks a column up by key.
 */
public class ListViewColumnCollection extends CollectionModelObject<ListViewColumn> {

	public static final String TAGNAME = "ListViewColumnCollection";

	@Override
	public String getTagName() {
		return ListViewColumnCollection.TAGNAME;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	/** Index of the column with the key, -1 when there is none. */
	public int findIndex(String key) {
		for (int i = 0; i < size(); i++) {
			// The first column with an equal key wins when keys repeat. A column whose key is null
			// throws here, while a null argument matches nothing.
			if (get(i).getKey().equals(key)) {
				return i;
			}
		}
		return -1;
	}
}
