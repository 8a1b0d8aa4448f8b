/*
 * Multi-line text control backed by a TextBaseBehavior. Its value and old value come from
 * unitData, and setMaxLength updates both its own field and the behavior. It ignores events,
 * returns null from getText and accepts dynamic data binding.
 */
package com.vellelia.yes.mid.mobile.web.form.component.control;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.mobile.web.form.component.BaseComponent;
import com.vellelia.yes.view.behavior.TextBaseBehavior;
import com.vellelia.yigo.view.model.base.IComponentSite;
import com.vellelia.yigo.view.model.unit.IUnitBehavior;

public class TextArea extends BaseComponent {
	
	/**
	 * Holds -1 until setMaxLength is called.
	 */
	private int maxLength = -1;

	public TextArea(IComponentSite site, AbstractModelObject parent) {
		super(site, parent);
	}
	
	public void setMaxLength(int length){
		this.maxLength = length;
		// The cast requires behavior to already hold the TextBaseBehavior made by createBehavior.
		// With a null or other behavior, this setter throws after the field is set.
		TextBaseBehavior behavior = (TextBaseBehavior)this.behavior;
		behavior.setMaxLength(length);
	}
	
	public int getMaxLength(){
		return maxLength;
	}

	@Override
	public String getTagName() {
		return "TextArea";
	}

	@Override
	public int getComponentType() {
		return 246;
	}

	@Override
	public Object getValue() {
		return unitData == null ? null : unitData.getValue();
	}

	public String getStringValue() {
		// Throws ClassCastException if the bound value is not a String, and returns null for a
		// null value.
		return (String) this.getValue();
	}

	@Override
	public String getText() {
		return null;
	}

	
	@Override
	public IUnitBehavior createBehavior() {
		return new TextBaseBehavior( this.site.getVE() );
	}

	public void requestFocus() {
	}

	@Override
	public void dealWithEvent(int eventType, Form form,
			StringHashMap<Object> paras) throws Throwable {
	}
	
	public Object getOldValue() {
		return unitData == null ? null : unitData.getOldValue();
	}
	
	/**
	 * 动态引入时，设置为true，使其作为runtime的一部分进行动态数据绑定
	 */
	public boolean isSupportDataBinding() {
		return true;
	}
}
