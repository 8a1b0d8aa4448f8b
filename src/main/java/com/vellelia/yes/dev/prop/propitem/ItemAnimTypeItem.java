/*
 * Supplies nineteen fixed item-animation choices whose captions come from the "Form" string table.
 * The list is built once per object in the constructor, in the order shown, and returned unchanged
 * by getItemList. There is no shared instance, so each object holds its own copy of the captions.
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

public class ItemAnimTypeItem implements IComboItemsProvider<String> {

	/**
	 * Filled only by the constructor; nothing adds or removes entries afterwards.
	 */
	private List<BaseComboItem<String>> items = new ArrayList<BaseComboItem<String>>();

	public ItemAnimTypeItem() {
		// This first entry's caption reuses the general fade-animation string, while every later
		// entry has an ItemAnimType-prefixed key.
		items.add(new BaseComboItem<String>("FadeIn", StringTable.getString("Form", "AnimationTypeFade")));
		items.add(new BaseComboItem<String>("FadeInRight", StringTable.getString("Form", "ItemAnimTypeFadeInRight")));
		items.add(new BaseComboItem<String>("FadeInLeft", StringTable.getString("Form", "ItemAnimTypeFadeInLeft")));
		items.add(new BaseComboItem<String>("FadeInUp", StringTable.getString("Form", "ItemAnimTypeFadeInUp")));
		items.add(new BaseComboItem<String>("FadeInDown", StringTable.getString("Form", "ItemAnimTypeFadeInDown")));
		// The Flip, Landing, Scale and Slide groups follow the Fade group; within each group,
		// entries stay in the order written here, which is the order the combo displays.
		items.add(new BaseComboItem<String>("FlipInBottomX", StringTable.getString("Form", "ItemAnimTypeFlipInBottomX")));
		items.add(new BaseComboItem<String>("FlipInTopX", StringTable.getString("Form", "ItemAnimTypeFlipInTopX")));
		items.add(new BaseComboItem<String>("FlipInLeftY", StringTable.getString("Form", "ItemAnimTypeFlipInLeftY")));
		items.add(new BaseComboItem<String>("FlipInRightY", StringTable.getString("Form", "ItemAnimTypeFlipInRightY")));
		items.add(new BaseComboItem<String>("Landing", StringTable.getString("Form", "ItemAnimTypeLanding")));
		items.add(new BaseComboItem<String>("ScaleIn", StringTable.getString("Form", "ItemAnimTypeScaleIn")));
		items.add(new BaseComboItem<String>("ScaleInBottom", StringTable.getString("Form", "ItemAnimTypeScaleInBottom")));
		items.add(new BaseComboItem<String>("ScaleInLeft", StringTable.getString("Form", "ItemAnimTypeScaleInLeft")));
		items.add(new BaseComboItem<String>("ScaleInRight", StringTable.getString("Form", "ItemAnimTypeScaleInRight")));
		items.add(new BaseComboItem<String>("ScaleInTop", StringTable.getString("Form", "ItemAnimTypeScaleInTop")));
		items.add(new BaseComboItem<String>("SlideInDown", StringTable.getString("Form", "ItemAnimTypeSlideInDown")));
		items.add(new BaseComboItem<String>("SlideInLeft", StringTable.getString("Form", "ItemAnimTypeSlideInLeft")));
		items.add(new BaseComboItem<String>("SlideInRight", StringTable.getString("Form", "ItemAnimTypeSlideInRight")));
		// Value strings are stored verbatim, so a property value must match one of these spellings
		// exactly for the combo to show it as selected.
		items.add(new BaseComboItem<String>("SlideInUp", StringTable.getString("Form", "ItemAnimTypeSlideInUp")));
	}

	@Override
	public List<BaseComboItem<String>> getItemList(IConfigEnv iConfigEnv, IPropertyObject iPropertyObject) {
		// Arguments are ignored; the same nineteen-entry list is returned on each call.
		return items;
	}

	@Override
	public boolean isEquals(Object obj1, Object obj2) {
		// Matching is by the TypeConvertor string of each value, so two values match only when
		// those strings are exactly equal.
		return TypeConvertor.toString(obj1).equals(TypeConvertor.toString(obj2));
	}

}
