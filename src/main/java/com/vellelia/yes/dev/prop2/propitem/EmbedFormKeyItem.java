/*
 * Lists cached forms of type 8 other than the form hosting the edited embed control, each shown as
 * key then caption. The list is shared and rebuilt on each getItemList call.
 */
package com.vellelia.yes.dev.prop2.propitem;

import com.vellelia.yes.dev.cache.Cache;
import com.vellelia.yes.dev.cache.component.CacheForm;
import com.vellelia.yes.dev.cache.component.CacheFormList;
import com.vellelia.yes.dev.formdesign2.ui.form.control.DesignEmbed2;
import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.KeyCaptionPair;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class EmbedFormKeyItem extends IPropertyItem {
	private ObservableList<KeyCaptionPair> items = FXCollections.observableArrayList();

	@Override
	public ObservableList<KeyCaptionPair> getItemList(IPropertyObject propertyObject) {
		getFormKeyItems(propertyObject);
		return items;
	}

	private void getFormKeyItems(IPropertyObject propertyObject) {
		// The edited object must be a DesignEmbed2; the form key of its site is the one excluded
		// from the list.
		DesignEmbed2 embed = (DesignEmbed2) propertyObject;
		String formKey = embed.getSite().getFormKey();
		items.clear();
		try {
			Cache cache = Cache.getInstance();
			CacheFormList cacheFormList = cache.getFormList();
			int size = cacheFormList.size();
			for (int i = 0; i < size; i++) {
				CacheForm cacheForm = cacheFormList.get(i);
				int formType = cacheForm.getType();
				String key = cacheForm.getKey();
				if (formType == 8) {
					if (!formKey.equals(key)) {
						String caption = cacheForm.getCaption();
						items.add(new KeyCaptionPair(key, key + " " + caption));
					}
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
