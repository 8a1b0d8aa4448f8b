/*
 * Design-time wrapper around a JavaFX DatePicker with a MetaDatePicker definition. Which shared
 * properties are hidden depends on the static BaseDesignComponent2.deviceType, and the PC list
 * hides four more names than the other list. Width is fixed at 80, height comes from the node, and
 * data binding is supported. The property list is built once and cached; it adds date-picker
 * properties for the current device type plus padding and margin.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control;

import com.vellelia.yes.design.basis.prop.base.PropGroupType;
import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignComponentSite2;
import com.vellelia.yes.dev.prop.util.ControlPropertyListUtil;
import com.vellelia.yigo.meta.form.component.control.MetaDatePicker;

import javafx.scene.control.DatePicker;

public class DesignDatePicker2 extends BaseDesignControl2<DatePicker>
	{
		/**
		 * Hidden shared properties for device types other than PC.
		 */
		protected String[] nonsupportCommonProps = new String[] { 
				"ValueChanging",
				"ValueValidation",
				"ClickAnim",
				"DisableKeyboard"};
		
		/**
		 * Hidden shared properties on PC: the four above plus OnlyShow, MinHeight, InitEnable and
		 * InitVisible.
		 */
		protected String[] nonsupportCommonPropsForPC = new String[] { 
				"ValueChanging",
				"ValueValidation",
				"ClickAnim",
				"DisableKeyboard",
				"OnlyShow",
				"MinHeight",
				"InitEnable",
				"InitVisible"};

		public DesignDatePicker2(IDesignComponentSite2 site)
			{
				super(site);
				metaObject = new MetaDatePicker();
			}

		@Override
		protected DatePicker createNode()
			{
				DatePicker control = new DatePicker();

				// An unbounded maximum size lets the layout stretch the picker past its preferred
				// size.
				control.setMaxWidth(Double.MAX_VALUE);
				control.setMaxHeight(Double.MAX_VALUE);

				return control;
			}
		
		@Override
		public int getComponentType()
			{
				return 205;
			}

		@Override
		public double computePrefWidth(double height)
			{
				// A fixed preferred width of 80 whatever the height. Only the height is measured
				// from the node.
				return 80;
			}

		@Override
		public double computePrefHeight(double width)
			{
				return impl.prefHeight(width);
			}
		
		@Override
		public boolean supportCommonProp(String propName)
			{
				// device type 0 is PC
				if (BaseDesignComponent2.deviceType == 0)
					{
						// For example, with deviceType 0 "MinHeight" returns false. With any other
						// value it returns true, because only the shorter list is checked there.
						for (String s : nonsupportCommonPropsForPC)
							{
								if (s.equals(propName))
									{
										return false;
									}
							}
					}
				else
					{
						for (String s : nonsupportCommonProps)
							{
								if (s.equals(propName))
									{
										return false;
									}
							}						
					}
				
				return true;
			}
		
		@Override
		public boolean supportDataBinding()
			{
				return true;
			}
		
		@Override
		public BaseDesignComponent2 clone()
			{
				BaseDesignComponent2 component = new DesignDatePicker2(site);
				component.setMetaObject(metaObject.clone());
				return component;
			}
		
		@Override
		public void setForeColor(String value)
			{
				if (value == null || value.isEmpty())
					{
					}
				else
					{
					}
			}
		
		@Override
		public void setBackColor(String value)
			{
				if (value == null || value.isEmpty())
					{
						// A null or empty value clears the whole inline style of inner, not just
						// the background.
						this.inner.setStyle("");
					}
				else
					{
						// The value goes into CSS as given, so "red" yields
						// -fx-background-color:red.
						this.inner.setStyle("-fx-background-color:" + value);
					}
			}
		
		@Override
		public PropertyList getPropertyList()
			{				
				if(propertyList == null)
					{
						propertyList = super.getPropertyList();
						// Date-picker properties are built for the deviceType in force at the
						// first call, and the result is cached with the rest of the list.
						propertyList.getProperties().addAll(ControlPropertyListUtil.getDatePickerProperty(PropGroupType.Component, this, metaObject, deviceType));
						propertyList.getProperties().addAll(this.getPaddingAndMarginArray());
					}
				return propertyList;
			}
	}
