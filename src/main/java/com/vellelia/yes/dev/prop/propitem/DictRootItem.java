/*
 * Lists the components a dictionary can use as its root: every component of type 206 on the cached
 * form named by formKey, except the one being edited. When the edited object is a grid cell
 * property, cells of type 206 in the same grid row, other than that cell, are appended after the
 * form components. The shared list is cleared at the start of each call.
 */
package com.vellelia.yes.dev.prop.propitem;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.component.CacheComponent;
import com.vellelia.yes.design.basis.cache.component.CacheForm;
import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.IComboItemsProvider;
import com.vellelia.yes.design.basis.struct.BaseComboItem;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridCell2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridRow2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.PropDesignGridCell2;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;

import java.util.ArrayList;
import java.util.List;

public class DictRootItem implements IComboItemsProvider<String> {
	private String formKey = "";
	private List<BaseComboItem<String>> items = new ArrayList<>();

	public DictRootItem(String formKey) {
		this.formKey = formKey;
	}

	@Override
	public List<BaseComboItem<String>> getItemList(IConfigEnv configEnv, IPropertyObject object) {
		items.clear();

		CacheForm form = Cache.getInstance().getFormList().getBy(formKey);
		
		for (int i = 0; i < form.getComponentCount(); i++) {
			CacheComponent component = form.getComponentAt(i);
			if (component.getType() == 206) {
				String key = "";
				// Only a BaseDesignComponent2 supplies its own key for the exclusion below; this
				// lookup is repeated for each matching component.
				if (object instanceof BaseDesignComponent2) {
					key = ((BaseDesignComponent2)object).getKey();
				}
				if (component.getKey().equals(key)) {
					continue;
				}
				String caption = component.getCaption();
				// The label is key, space, caption, so key Dept with caption Department shows as
				// "Dept Department".
				items.add(new BaseComboItem<String>(component.getKey(), component.getKey() + " " + caption));
			}
		}

		if (object instanceof PropDesignGridCell2) {
			PropDesignGridCell2 propDesignGridCell2 = (PropDesignGridCell2)object;
			// Extra cells come only from the edited cell's own grid row, not from other rows.
			DesignGridRow2 row = propDesignGridCell2.getCell().getGridRow();
			for (int j = 0; j < row.size(); j++) {
				DesignGridCell2 cell = row.get(j);
				MetaGridCell metaGridCell = (MetaGridCell)cell.getMetaObject();
				if (metaGridCell.getCellType() == 206) {
					// The edited cell is skipped by key match, as in the form loop above.
					if (cell.getKey().equals(propDesignGridCell2.getKey())) {
						continue;
					}
					items.add(new BaseComboItem<String>(cell.getKey(), cell.getKey() + " " + cell.getCaption()));
				}
			}
		}
		return items;
	}

	@Override
	public boolean isEquals(Object v1, Object v2) {
		String s1 = TypeConvertor.toString(v1);
		String s2 = TypeConvertor.toString(v2);
		return s1.equals(s2);
	}
}
