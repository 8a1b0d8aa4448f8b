/*
 * Lists every form in the global cached form list except the one whose key was given to the
 * constructor. Each form is shown as its key followed by its caption. Every getItemList call
 * clears and refills one list that the instance holds.
 */
package com.vellelia.yes.dev.prop.propitem;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.component.CacheForm;
import com.vellelia.yes.design.basis.cache.component.CacheFormList;
import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.IComboItemsProvider;
import com.vellelia.yes.design.basis.struct.BaseComboItem;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.ArrayList;
import java.util.List;

public class FormKeyItem implements IComboItemsProvider<String> {
	private List<BaseComboItem<String>> items = new ArrayList<>();
	private String formKey = "";
  
	/**
	 * The excluded key stays fixed for the life of the instance. A null key throws inside the try
	 * block on the first form, so the call prints the error and returns an empty list.
	 */
	public FormKeyItem(String formKey) {
        this.formKey = formKey;
    }

    @Override
    public List<BaseComboItem<String>> getItemList(IConfigEnv env, IPropertyObject obj) {
        items.clear();
        // Failures while reading the cache are printed and swallowed, and the items gathered so
        // far are returned.
        try {
            CacheFormList cfl = Cache.getInstance().getFormList();
            int count = cfl.size();
            for (int i = 0; i < count; i++) {
                CacheForm cf = cfl.get(i);
                String key = cf.getKey();
                String name = cf.getCaption();
                if (this.formKey.equals(key)) {
                    continue;
                }
                // Example: key "Order" with caption "Sales Order" becomes text "Order Sales
                // Order".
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
