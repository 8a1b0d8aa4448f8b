/*
 * Supplies a fixed list of animation type choices for a combo box property. The constructor builds
 * an empty entry followed by six keys, each paired with a caption from the "Form" string table.
 * getItemList returns that same list on every call, whatever environment or design object is
 * passed in. isEquals matches a stored value against an item key by comparing their string forms.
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

public class AnimationTypeItem implements IComboItemsProvider<String> {
	private List<BaseComboItem<String>> items = new ArrayList<BaseComboItem<String>>();

	@Override
	public List<BaseComboItem<String>> getItemList(IConfigEnv configEnv, IPropertyObject designObject) {
		return items;
	}
	
	public AnimationTypeItem() {
		// An empty key with an empty caption is placed first, ahead of the six animation keys.
		items.add(new BaseComboItem<String>("", ""));
		items.add(new BaseComboItem<String>("NULL", StringTable.getString("Form", "AnimationTypeNull")));
		items.add(new BaseComboItem<String>("SLIDE", StringTable.getString("Form", "AnimationTypeSlide")));
		items.add(new BaseComboItem<String>("FADE", StringTable.getString("Form", "AnimationTypeFade")));
		items.add(new BaseComboItem<String>("EXPLODE", StringTable.getString("Form", "AnimationTypeExplode")));
		items.add(new BaseComboItem<String>("TOPPLE", StringTable.getString("Form", "AnimationTypeTopple")));
		items.add(new BaseComboItem<String>("ROTATE", StringTable.getString("Form", "AnimationTypeRotate")));
	}
	
	@Override
	public boolean isEquals(Object key, Object value) {
		// Both sides go through TypeConvertor.toString before equals, so a key "FADE" matches a
		// value whose string form is "FADE".
		return TypeConvertor.toString(key).equals(TypeConvertor.toString(value));
	}
}
