/*
 * Collects key/caption pairs for the components of one cached form, as offered once a form has
 * been chosen in FormKeyAndCaptionInfo. The component list is walked one level deep: some types
 * are dropped, a set of container types contribute themselves and their direct children, and every
 * other type contributes itself. Rows pass through a HashSet, so the returned list's order does
 * not follow the form's component order. It offers no current key and no further relation.
 */
package com.vellelia.yes.dev.prop2.editor1.exp;

import com.vellelia.yes.dev.cache.Cache;
import com.vellelia.yes.dev.cache.component.CacheComponent;
import com.vellelia.yes.dev.cache.component.CacheForm;
import com.vellelia.yes.dev.cache.component.CacheFormList;
import com.vellelia.yes.dev.editor.grid.DataKeyAndCaption;
import com.vellelia.yes.dev.editor.grid.IDataKeyAndCaption;
import com.vellelia.yes.dev.editor.grid.IKeyAndCaptionInfo;
import com.vellelia.yes.dev.i18n.StringTable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FieldKeyAndCaptionInfo implements IKeyAndCaptionInfo {

	/**
	 * Initialized to the empty string, but the only constructor overwrites it with its argument,
	 * which may be null.
	 */
	private String formKey = "";

	public FieldKeyAndCaptionInfo(String formKey) {
		this.formKey = formKey;
	}

	public IDataKeyAndCaption getKeyColumnInfo() {
		return new DataKeyAndCaption("Key",
				StringTable.getString("General", "FieldKey"));
	}

	public IDataKeyAndCaption getCaptionColumnInfo() {
		return new DataKeyAndCaption("Caption",
				StringTable.getString("General", "FieldCaption"));
	}

	@Override
	public List<IDataKeyAndCaption> getDataList() {
		// Rebuilt on every call, unlike the cached lists of the other infos; whether equal
		// key/caption pairs collapse depends on DataKeyAndCaption's equals and hashCode.
		Set<DataKeyAndCaption> set = new HashSet<DataKeyAndCaption>();

		Cache cache = Cache.getInstance();
		CacheFormList cacheFormList = cache.getFormList();
		CacheForm cacheForm = cacheFormList.getBy(formKey);
		// An unknown form key leaves the set empty, so an empty list is returned rather than null.
		if (cacheForm != null) {
			int size = cacheForm.getComponentCount();
			for (int i = 0; i < size; i++) {
				CacheComponent component = cacheForm.getComponentAt(i);
				int componentType = component.getType();
				switch (componentType) {
				// these component types are skipped
				case 0:
				case 4:
				case 5:
				case 10:
				case 209:
				case 223:
				case 20000:
				case 30001:
					break;
				// container types: the container itself plus its valid children
				case 216:
					// The container is added even when it reports invalid(); only its children are
					// filtered. Grandchildren are not visited, e.g. a container holding a group
					// holding a cell yields the container and the group but not the cell.
					set.add(new DataKeyAndCaption(component.getKey(), component
							.getCaption()));
					int c_size = component.getComponentCount();
					for (int j = 0; j < c_size; j++) {
						CacheComponent cacheColumn = component.getComponentAt(j);
						if (!cacheColumn.invalid()) {
							set.add(new DataKeyAndCaption(cacheColumn.getKey(),
									cacheColumn.getCaption()));
						}
					}
					break;
				case 217:
					set.add(new DataKeyAndCaption(component.getKey(), component
							.getCaption()));
					int c_size2 = component.getComponentCount();
					for (int j = 0; j < c_size2; j++) {
						CacheComponent cacheCell = component.getComponentAt(j);
						if (!cacheCell.invalid()) {
							set.add(new DataKeyAndCaption(cacheCell.getKey(),
									cacheCell.getCaption()));
						}
					}
					break;
				case 256:
					set.add(new DataKeyAndCaption(component.getKey(), component
							.getCaption()));
					int c_size3 = component.getComponentCount();
					for (int j = 0; j < c_size3; j++) {
						CacheComponent cacheColumn = component.getComponentAt(j);
						if (!cacheColumn.invalid()) {
							set.add(new DataKeyAndCaption(cacheColumn.getKey(),
									cacheColumn.getCaption()));
						}
					}
					break;
				case 257:
					set.add(new DataKeyAndCaption(component.getKey(), component
							.getCaption()));
					int c_size4 = component.getComponentCount();
					for (int j = 0; j < c_size4; j++) {
						CacheComponent cacheColumn = component.getComponentAt(j);
						if (!cacheColumn.invalid()) {
							set.add(new DataKeyAndCaption(cacheColumn.getKey(),
									cacheColumn.getCaption()));
						}
					}
					break;
				case 258:
					set.add(new DataKeyAndCaption(component.getKey(), component
							.getCaption()));
					int c_size5 = component.getComponentCount();
					for (int j = 0; j < c_size5; j++) {
						CacheComponent cacheColumn = component.getComponentAt(j);
						if (!cacheColumn.invalid()) {
							set.add(new DataKeyAndCaption(cacheColumn.getKey(),
									cacheColumn.getCaption()));
						}
					}
					break;
				case 259:
					set.add(new DataKeyAndCaption(component.getKey(), component
							.getCaption()));
					int c_size6 = component.getComponentCount();
					for (int j = 0; j < c_size6; j++) {
						CacheComponent cacheColumn = component.getComponentAt(j);
						if (!cacheColumn.invalid()) {
							set.add(new DataKeyAndCaption(cacheColumn.getKey(),
									cacheColumn.getCaption()));
						}
					}
					break;
				default:
					// Unlike the container cases, here the component itself is checked with
					// invalid() before it is added.
					if (!component.invalid()) {
						set.add(new DataKeyAndCaption(component.getKey(),
								component.getCaption()));
					}
					break;
				}
			}
		}

		// Copying into an ArrayList turns the set into the List the interface expects; each call
		// returns a fresh list, so a caller that modifies it does not affect later calls.
		ArrayList<IDataKeyAndCaption> list = new ArrayList<IDataKeyAndCaption>(
				set);
		return list;
	}

	public boolean isForExp() {
		return false;
	}

	public String getCurKey() {
		return null;
	}

	@Override
	public IKeyAndCaptionInfo getRelationKeyAndCaptionInfo(String key) {
		return null;
	}

}
