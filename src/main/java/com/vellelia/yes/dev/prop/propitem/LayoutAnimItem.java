/*
 * Supplies fixed layout-animation choices for a property editor. A blank entry comes first, then
 * four upper-case animation values captioned from the "Form" string table. Each object builds its
 * own list once in the constructor.
 */
package com.vellelia.yes.dev.prop.propitem;

import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.IComboItemsProvider;
import com.vellelia.yes.design.basis.struct.BaseComboItem;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.ArrayList;
import java.util.List;

public class LayoutAnimItem implements IComboItemsProvider<String>  {

	private List<BaseComboItem<String>> items = new ArrayList<BaseComboItem<String>>();
	
	public LayoutAnimItem() {
		// Blank value and caption let the property hold no animation.
		items.add(new BaseComboItem<String>("",""));
		// Values are upper-case, unlike the mixed-case values in the other providers, and are
		// stored exactly as written.
		items.add(new BaseComboItem<String>("SLIDEINDOWN",StringTable.getString("Form", "LayoutAnimSlideInDown")));
		items.add(new BaseComboItem<String>("SLIDEINRIGHT",StringTable.getString("Form", "LayoutAnimSlideInRight")));
		items.add(new BaseComboItem<String>("FADE",StringTable.getString("Form", "LayoutAnimFade")));
		items.add(new BaseComboItem<String>("EXPLODE",StringTable.getString("Form", "LayoutAnimExplode")));
	}
	
	@Override
	public List<BaseComboItem<String>> getItemList(IConfigEnv iConfigEnv,
			IPropertyObject iPropertyObject) {
		// Returns the constructor's list; environment and property object are unused.
		return items;
	}

	@Override
	public boolean isEquals(Object obj1, Object obj2) {
		return TypeConvertor.toString(obj1).equals(TypeConvertor.toString(obj2));
	}

}
