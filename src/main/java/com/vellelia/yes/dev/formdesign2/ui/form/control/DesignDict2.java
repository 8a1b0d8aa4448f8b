/*
 * Design-time component for a dictionary field, drawn by an impl_ComboLike node with a MetaDict
 * definition. On device type 0 (PC), six shared properties are hidden; on other device types only
 * ClickAnim and DisableKeyboard are. Width is fixed at 80, height is measured from the node, and
 * data binding is supported. The cached property list adds dictionary properties, which need the
 * site's form key, plus padding and margin.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control;

import com.vellelia.yes.design.basis.prop.base.PropGroupType;
import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignComponentSite2;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.common.impl_ComboLike;
import com.vellelia.yes.dev.prop.util.ControlPropertyListUtil;
import com.vellelia.yigo.meta.form.component.control.MetaDict;

public class DesignDict2 extends BaseDesignControl2<impl_ComboLike>
	{
		/**
		 * Hidden shared properties for device types other than PC.
		 */
		protected String[] nonsupportCommonProps = new String[] { "ClickAnim", "DisableKeyboard"};
		
		/**
		 * Hidden shared properties on PC, a superset of the list above.
		 */
		protected String[] nonsupportCommonPropsForPC = new String[] { 
				"ClickAnim",
				"DisableKeyboard",
				"OnlyShow",
				"MinHeight",
				"InitEnable",
				"InitVisible"};

		public DesignDict2(IDesignComponentSite2 site)
			{
				super(site);
				metaObject = new MetaDict();
			}

		@Override
		protected impl_ComboLike createNode()
			{
				impl_ComboLike control = new impl_ComboLike();
				
				// An unbounded maximum size lets the surrounding layout stretch the combo.
				control.setMaxWidth(Double.MAX_VALUE);
				control.setMaxHeight(Double.MAX_VALUE);

				return control;
			}
		
		@Override
		public int getComponentType()
			{
				return 206;
			}

		@Override
		public double computePrefWidth(double height)
			{
				// A fixed preferred width, independent of height.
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
						// For example, "InitVisible" returns false here but true on any other
						// device type.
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
				BaseDesignComponent2 component = new DesignDict2(site);
				component.setMetaObject(metaObject.clone());
				return component;
			}
		
		@Override
		public void setForeColor(String value)
			{
				
			}
		
		@Override
		public void setBackColor(String value)
			{
				
			}
		
		@Override
		public PropertyList getPropertyList()
			{				
				if(propertyList == null)
					{
						propertyList = super.getPropertyList();
						// The dictionary properties are built against this site's form key and the
						// device type in force at the first call.
						propertyList.getProperties().addAll(ControlPropertyListUtil.getDictProperty(PropGroupType.Component, this, metaObject, this.getSite().getFormKey(), deviceType));
						propertyList.getProperties().addAll(this.getPaddingAndMarginArray());
					}
				return propertyList;
			}
	}
