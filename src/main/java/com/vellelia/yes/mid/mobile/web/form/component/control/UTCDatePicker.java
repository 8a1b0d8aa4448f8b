/*
 * Date picker for UTC values built on a UTCDateBaseBehavior. setOnlyDate updates both its field
 * and the behavior, while the format is only stored. Value, old value and caption come from
 * unitData. The only event handled is a value change, which writes the new value through setValue.
 * It takes part in dynamic data binding.
 */
package com.vellelia.yes.mid.mobile.web.form.component.control;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.mobile.web.form.component.BaseComponent;
import com.vellelia.yes.view.behavior.UTCDateBaseBehavior;
import com.vellelia.yigo.view.model.base.IComponentSite;
import com.vellelia.yigo.view.model.unit.IUnitBehavior;

/*****************************************************
 * UTC DatePicker Component 
 *****************************************************/
public class UTCDatePicker extends BaseComponent {

	/**
	 * Format kinds returned by parseFormat, though only ONLYDATE and DATEANDTIME are ever produced
	 * there.
	 */
	public static final int ONLYDATE = 0;
	
	public static final int ONLTIME = 1;
	
	public static final int DATEANDTIME = 2;
	
	public UTCDatePicker(IComponentSite site, AbstractModelObject parent) {
		super(site, parent);
	}
	
	private String format = null;
	
	private boolean isOnlyDate = false;
	
	public void setFormat(String format) {
		this.format = format;
	}
	
	public String getFormat() {
		return this.format;
	}
	
	public void setOnlyDate(boolean isOnlyDate) {
		this.isOnlyDate = isOnlyDate;
		// The cast needs behavior to already be the UTCDateBaseBehavior from createBehavior.
		// Otherwise this setter throws after the field is set.
		UTCDateBaseBehavior dateBehavior = (UTCDateBaseBehavior)this.behavior;
		dateBehavior.setOnlyDate(isOnlyDate);
	}
	
	public boolean isOnlyDate() {
		return this.isOnlyDate;
	}
	
	public int parseFormat(String type) {
		// Only "Y-m-d", in any letter case, means date only; any other pattern, such as "Y-m-d
		// H:i", gives DATEANDTIME. The type must not be null.
		if (type.equalsIgnoreCase("Y-m-d")) {
			return ONLYDATE;
		}
		return DATEANDTIME;
	}

	@Override
	public String getTagName() {
		return "UTCDatePicker";
	}

	@Override
	public int getComponentType() {
		return 254;
	}

	@Override
	public void dealWithEvent(int eventType, Form form, StringHashMap<Object> paras) throws Throwable {
		switch (eventType) {
		case 14: // 值变化
			Object newValue = paras.get("newValue");
			this.setValue(newValue,true);
			break;
		}
	}

	@Override
	public Object getValue() {
		return unitData == null ? null : unitData.getValue();
	}

	public String getStringValue() {
		return (String) this.getValue();
	}

	@Override
	public String getText() {
		// Unlike the text editors, getText here returns the caption held in unitData.
		return this.unitData.getCaption();
	}
	
	@Override
	public IUnitBehavior createBehavior() {
		return new UTCDateBaseBehavior(this.site.getVE());
	}
	
	public void requestFocus() {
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
