/*
 * Lists pop-up animation choices for a string combo property: a blank entry, then six upper-case
 * values whose captions come from StringTable's Form group. The list is built once and returned
 * unchanged, and values are matched by string form.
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

public class ComboBoxPopAnimItem implements IComboItemsProvider<String>{

	private List<BaseComboItem<String>> items = new ArrayList<BaseComboItem<String>>();
	
	public ComboBoxPopAnimItem() {
		// The first entry has both an empty value and an empty caption, giving a blank choice
		// ahead of the animations.
		items.add(new BaseComboItem<String>("", ""));
		items.add(new BaseComboItem<String>("SLIDEBOTTOM", StringTable.getString("Form", "PopAnimSlideBottom")));
		items.add(new BaseComboItem<String>("SLIDEBTOT", StringTable.getString("Form", "PopAnimSlideBottomToTop")));
		items.add(new BaseComboItem<String>("SLIDETOP", StringTable.getString("Form", "PopAnimSlideTop")));
		items.add(new BaseComboItem<String>("SLIDETTOB", StringTable.getString("Form", "PopAnimSlideTopToBottom")));
		items.add(new BaseComboItem<String>("FADE", StringTable.getString("Form", "PopAnimFade")));
		items.add(new BaseComboItem<String>("SCALE", StringTable.getString("Form", "PopAnimScale")));
	}

	@Override
	public List<BaseComboItem<String>> getItemList(IConfigEnv configEnv, IPropertyObject object) {
		return items;
	}

	/**
	 * String.equals is case-sensitive, so an object whose string form is "fade" does not match the
	 * "FADE" item.
	 */
	@Override
	public boolean isEquals(Object comparedObject, Object exist) {
		return TypeConvertor.toString(comparedObject).equals(TypeConvertor.toString(exist));
	}

}
