/*
 * Design-time component for a dictionary view, rendered by an impl_DictView node with a
 * MetaDictView definition. Its shared-property check is an allow-list: only the seven listed names
 * are offered, and every other name is refused. The property list is built from an empty list on
 * the first request and then cached. It holds control type, key, caption, visible and enable
 * entries, then view-specific entries for the item formula, page row count, row events, columns
 * and filters, and finally padding and margin. Data binding is off.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control;

import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yes.design.basis.prop.editor.dialog.formuladialog.TextFormulaScriptDialog;
import com.vellelia.yes.design.basis.prop.editor.factory.SpinnerPropEditorFactory;
import com.vellelia.yes.design.basis.prop.editor.factory.TextButtonPropEditorFactory;
import com.vellelia.yes.design.basis.prop.editor.factory.TextPropEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignComponentSite2;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.control.impl_DictView;
import com.vellelia.yes.dev.prop.PropertyUtil;
import com.vellelia.yes.dev.prop.description.ControlDescription;
import com.vellelia.yes.dev.prop.editor.dialog.formdialog.DictItemFliterDialog;
import com.vellelia.yes.dev.prop.editor.dialog.formdialog.DictViewColumnsDialog;
import com.vellelia.yigo.meta.form.component.control.dictview.MetaDictView;

public class DesignDictView2 extends BaseDesignControl2<impl_DictView>
	{		
		/**
		 * An allow-list matched by exact string equality. Any name not listed, or null, is
		 * refused.
		 */
		private String[] supportCommonProps = new String[] { 
				"Key",
				"Caption",
				"ControlType",
				"Visible",
				"Enable",
				"ClickAnim",
				"DisableKeyboard"};

		public DesignDictView2(IDesignComponentSite2 site)
			{
				super(site);
				metaObject = new MetaDictView();
			}

		@Override
		protected impl_DictView createNode()
			{
				impl_DictView control = new impl_DictView();
				
				// An unbounded maximum size lets the layout stretch the view.
				control.setMaxWidth(Double.MAX_VALUE);
				control.setMaxHeight(Double.MAX_VALUE);

				return control;
			}

		@Override
		public int getComponentType()
			{
				return 244;
			}

		@Override
		public double computePrefWidth(double height)
			{
				// Ignores the given height and asks the node with -1, which in JavaFX means no
				// height constraint.
				return impl.prefWidth(-1);
			}

		@Override
		public double computePrefHeight(double width)
			{
				return impl.prefHeight(width);
			}
		
		@Override
		public boolean supportCommonProp(String propName)
			{				
				// Returns true only on an exact match. For example "Caption" is offered and
				// "TabOrder" is not.
				for(String s : supportCommonProps)
					{
						if(s.equals(propName))
							{
								return true;
							}	
					}
				
				return false;
			}
		
		@Override
		public boolean supportDataBinding()
			{
				return false;
			}
		
		@Override
		public BaseDesignComponent2 clone()
			{
				BaseDesignComponent2 component = new DesignDictView2(site);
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
						// Starts from a new PropertyList rather than super.getPropertyList(), so
						// the sheet holds only the entries below plus padding and margin.
						propertyList = new PropertyList();
						
						// Entries are added in array order. The page row count uses a spinner from
						// 0 to Integer.MAX_VALUE in steps of 1. Each event script dialog is given
						// its event name and this site's form key.
						Property[] pp = new Property[]{
								this.getControlTypeProperty(),
								this.getKeyProperty(),
								this.getCaptionProperty(),
								this.getVisibleProperty(),
								this.getEnableProperty(),
								new Property(ControlDescription.formulaItemKey(), new DictViewFormulaItemKeyProperty(this, TextPropEditorFactory.getInstance(), this)),
								new Property(ControlDescription.pageRowCount(), new DictViewPageRowCountProperty(this, new SpinnerPropEditorFactory(0, Integer.MAX_VALUE, 1), this)),
								new Property(ControlDescription.dictViewRowClick(), new DictViewRowClickProperty(this, new TextButtonPropEditorFactory(new TextFormulaScriptDialog("RowClick", this.getSite().getFormKey())), this)),
								new Property(ControlDescription.dictViewRowDBClick(), new DictViewRowDblClickProperty(this, new TextButtonPropEditorFactory(new TextFormulaScriptDialog("RowDblClick", this.getSite().getFormKey())), this)),
								new Property(ControlDescription.dictViewFocusRowChanged(), new DictViewFocusRowChangedProperty(this, new TextButtonPropEditorFactory(new TextFormulaScriptDialog("FocusRowChanged", this.getSite().getFormKey())), this)),
								new Property(ControlDescription.dictViewColumns(), new DictViewColumnCollectionProperty(this, new TextButtonPropEditorFactory(DictViewColumnsDialog.getInstance()), this)),
								new Property(ControlDescription.dictViewFilters(), new DictViewFilterProperty(this, new TextButtonPropEditorFactory(DictItemFliterDialog.getInstance()), this))
						};	
								
						// View entries first, then padding and margin.
						propertyList.getProperties().addAll(PropertyUtil.newProperties(pp));
						propertyList.getProperties().addAll(this.getPaddingAndMarginArray());
					}
				return propertyList;
			}
	}
