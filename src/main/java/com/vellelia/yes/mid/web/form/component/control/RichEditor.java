/*
 * Rich text editor control bound to form data. Its value and old value come from unitData and are
 * null while no unitData is attached. Its editing behavior is a RichEditorBaseBehavior built from
 * the site's VE, and it handles no server events.
 */
package com.vellelia.yes.mid.web.form.component.control;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yes.view.behavior.RichEditorBaseBehavior;
import com.vellelia.yigo.view.model.base.IComponentSite;
import com.vellelia.yigo.view.model.unit.IUnitBehavior;

public class RichEditor extends BaseComponent {
	
	public RichEditor(IComponentSite site, AbstractModelObject parent) {
		super(site, parent);
	}
	
	@Override
	public IUnitBehavior createBehavior() {
		return new RichEditorBaseBehavior( this.site.getVE() );
	}

	/**
	 * Returns the unit's caption, not its value, and unlike getValue it reads unitData without a
	 * null check.
	 */
	public String getStringValue() {
		return this.unitData.getCaption();
	}

	public void requestFocus() {
	}

	@Override
	public Object getValue() {
		return unitData == null ? null : unitData.getValue();
	}

	@Override
	public void dealWithEvent(int eventType, Form form,
			StringHashMap<Object> paras) throws Throwable {
	}

	@Override
	public String getTagName() {
		return "RichEditor";
	}

	@Override
	public int getComponentType() {
		return 225;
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
