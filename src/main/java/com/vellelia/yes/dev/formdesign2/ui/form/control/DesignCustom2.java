/*
 * Design-time component for a custom control. It creates an impl_Custom node that layouts may
 * stretch, uses a MetaCustom as its definition, and takes its preferred size from that node.
 * Shared properties listed in nonsupportCommonProps are hidden and data binding is off. The
 * property list adds padding and margin to the base list once, then stays cached.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control;

import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignComponentSite2;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.control.impl_Custom;
import com.vellelia.yigo.meta.form.component.MetaCustom;

public class DesignCustom2 extends BaseDesignControl2<impl_Custom>
	{
		/**
		 * Hidden shared property names, matched exactly in supportCommonProp.
		 */
		protected String[] nonsupportCommonProps = new String[] { 
				"AsQuery",
				"Clearable",
				"ValueChanging",
				"ValueValidation",
				"BindingCellKey",
				"ClickAnim",
				"DisableKeyboard"};
		
		public DesignCustom2(IDesignComponentSite2 site)
			{
				super(site);
				metaObject = new MetaCustom();
			}

		@Override
		protected impl_Custom createNode()
			{
				impl_Custom control = new impl_Custom();

				// The maximum size is set to Double.MAX_VALUE so the parent layout can stretch the
				// control beyond its preferred size.
				control.setMaxWidth(Double.MAX_VALUE);
				control.setMaxHeight(Double.MAX_VALUE);

				return control;
			}

		@Override
		public int getComponentType()
			{
				return 10000;
			}

		@Override
		public double computePrefWidth(double height)
			{
				return impl.prefWidth(height);
			}

		@Override
		public double computePrefHeight(double width)
			{
				return impl.prefHeight(width);
			}
		
		@Override
		public boolean supportCommonProp(String propName)
			{
				// Returns false on an exact match with a hidden name and true otherwise, including
				// for null.
				for(String s : nonsupportCommonProps)
					{
						if(s.equals(propName))
							{
								return false;
							}
					}
				
				return true;
			}
		
		@Override
		public boolean supportDataBinding()
			{
				return false;
			}
		
		@Override
		public BaseDesignComponent2 clone()
			{
				// The copy gets a new node and a cloned metaObject on the same site.
				BaseDesignComponent2 component = new DesignCustom2(site);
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
				// Built on the first request and reused afterwards.
				if (propertyList == null) 
					{
						propertyList = super.getPropertyList();
						propertyList.getProperties().addAll(this.getPaddingAndMarginArray());
					}

				return propertyList;
			}

	}
