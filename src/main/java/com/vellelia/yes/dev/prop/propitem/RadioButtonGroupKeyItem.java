/*
 * Lists the group keys already in use among radio buttons that sit in the same parent panel as the
 * selected radio button. getItemList walks the parent's components and keeps only radio-button
 * components whose metadata marks them as a group head with a non-empty group key. Each kept key
 * is offered as both value and label.
 */
package com.vellelia.yes.dev.prop.propitem;

import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.IComboItemsProvider;
import com.vellelia.yes.design.basis.struct.BaseComboItem;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.control.DesignRadioButton2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.BaseDesignPanel2;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.control.MetaRadioButton;

import java.util.ArrayList;
import java.util.List;

/*单选按钮GroupKey属性配置*/
public class RadioButtonGroupKeyItem implements IComboItemsProvider<String> {
	
	private List<BaseComboItem<String>> list = new ArrayList<BaseComboItem<String>>();
	
	@Override
	public List<BaseComboItem<String>> getItemList(IConfigEnv env, IPropertyObject obj) {
		this.list.clear();
		BaseDesignComponent2 radio = (BaseDesignComponent2)obj;
		BaseDesignComponent2 panel = radio.getParent();
		// If the parent is missing or is not a panel, the list stays cleared and comes back empty.
		if(panel != null && panel.isPanel()){//面板
			List<BaseDesignComponent2> comps = ((BaseDesignPanel2)panel).getComponents();
			for(BaseDesignComponent2 comp : comps){//是否已配置GroupKey
				if(comp.getComponentType() == 213){//单选
					// The component type code check just above is what makes this cast valid.
					MetaRadioButton meta = (MetaRadioButton)((DesignRadioButton2)comp).getMetaObject();
					if(meta.isGroupHead()){
						String groupKey = meta.getGroupKey();
						if(!groupKey.isEmpty()){
							this.list.add(new BaseComboItem<String>(groupKey, groupKey));
						}
					}
				}
			}
		}
		return this.list;
	}
	
	@Override
	public boolean isEquals(Object value, Object other) {
		return TypeConvertor.toString(value).equals(TypeConvertor.toString(other));
	}
	
}
