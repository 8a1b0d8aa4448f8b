/*
 * Lists every cached form of type 8 except the form that contains the edited embed control, each
 * shown as its key followed by its caption.
 */
package com.vellelia.yes.dev.prop.propitem;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.component.CacheForm;
import com.vellelia.yes.design.basis.cache.component.CacheFormList;
import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.IComboItemsProvider;
import com.vellelia.yes.design.basis.struct.BaseComboItem;
import com.vellelia.yes.dev.formdesign2.ui.form.control.DesignEmbed2;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.ArrayList;
import java.util.List;

/**
 * Offers the keys of forms of type 8 other than the form being edited.
 */
public class EmbedFormKeyItem implements IComboItemsProvider<String> {

	private List<BaseComboItem<String>> items = new ArrayList<>();
	
	@Override
	public List<BaseComboItem<String>> getItemList(IConfigEnv env, IPropertyObject obj) {
		// The property object must be a DesignEmbed2. Its site supplies the key of the form being
		// edited, which is then excluded below.
		DesignEmbed2 be = (DesignEmbed2) obj;
		String formKey = be.getSite().getFormKey();

		items.clear();
		
		// Any error while reading the cache is printed and swallowed. The caller then gets the
		// items added before the failure, which may be none.
		try {
			CacheFormList cfl = Cache.getInstance().getFormList();

			int count = cfl.size();

			for (int i = 0; i < count; i++) {
				CacheForm cf = cfl.get(i);
				int formType = cf.getType();
				String key = cf.getKey();

				if (formType != 8) {
					continue;
				}
				
				if (formKey.equals(key)) {
					continue;
				}

				String name = cf.getCaption();
				// Example: a type 8 form with key "Sub" and caption "Lines" becomes value "Sub"
				// and text "Sub Lines".
				items.add(new BaseComboItem<String>(key, key + " " + name));
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return items;
	}

	@Override
	public boolean isEquals(Object a, Object b) {
		return TypeConvertor.toString(a).equals(TypeConvertor.toString(b));
	}
}
