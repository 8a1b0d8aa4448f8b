/*
 * Design-time component for a dropdown button, shown as a JavaFX MenuButton with a
 * MetaDropdownButton definition. Caption, alignment, text color and background color are applied
 * straight to that button, so the design surface reflects them. Shared properties named in
 * nonsupportCommonProps are hidden and data binding is off. The property list is built once and
 * cached. It adds an icon file chooser and an item collection editor to the base list, plus
 * padding and margin.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control;

import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yes.design.basis.prop.editor.factory.FileChoosePropEditorFactory;
import com.vellelia.yes.design.basis.prop.editor.factory.TextButtonPropEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignComponentSite2;
import com.vellelia.yes.dev.prop.PropertyUtil;
import com.vellelia.yes.dev.prop.description.ControlDescription;
import com.vellelia.yes.dev.prop.editor.dialog.formdialog.DropdownItemDialog;
import com.vellelia.yigo.meta.form.component.control.MetaDropdownButton;

import javafx.geometry.Pos;
import javafx.scene.control.MenuButton;
import javafx.scene.paint.Color;

public class DesignDropdownButton2 extends BaseDesignControl2<MenuButton> 
	{
		/**
		 * Hidden shared property names, checked by exact match in supportCommonProp.
		 */
		protected String[] nonsupportCommonProps = new String[] { 
				"TableKey",
				"ColumnKey",
				"IsRequired",
				"ValueChanged",
				"DefaultValue",
				"DefaultFormulaValue",
				"ValueDependency",
				"CheckRule",
				"ErrorInfo",
				"CheckDependency",
				"ConditionTarget",
				"AsQuery",
				"Clearable",
				"CopyNew",
				"ValueChanging",
				"ValueValidation",
				"BindingCellKey",
				"ClickAnim",
				"DisableKeyboard"};

		public DesignDropdownButton2(IDesignComponentSite2 site)
			{
				super(site);
				metaObject = new MetaDropdownButton();
			}
		
		@Override
		protected MenuButton createNode()
			{
				MenuButton control = new MenuButton();

				// An unbounded maximum size lets the layout stretch the button.
				control.setMaxWidth(Double.MAX_VALUE);
				control.setMaxHeight(Double.MAX_VALUE);

				return control;
			}
		
		@Override
		public void setCaption(String caption) 
			{
				// super.setCaption runs first, then the same text is shown on the button.
				super.setCaption(caption);
				this.inner.setText(caption);
			}
		
		@Override
		public int getComponentType()
			{
				return 237;
			}

		@Override
		public double computePrefWidth(double height)
			{
				// Ignores the given height and asks the node with -1, meaning no height
				// constraint.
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
				// Returns false on an exact match and true otherwise, including for null.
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
				// The copy gets a new button and a cloned metaObject on the same site.
				BaseDesignComponent2 component = new DesignDropdownButton2(site);
				component.setMetaObject(metaObject.clone());
				return component;
			}
		
		@Override
		public void setAlignment(Pos pos) 
			{
				// Alignment is read from and written to the MenuButton itself, so getAlignment
				// returns what was last set here.
				inner.setAlignment(pos);
			}
		
		@Override
		public Pos getAlignment() 
			{
				return inner.getAlignment();
			}
		
		@Override
		public void setForeColor(String value)
			{
				if(value == null || value.isEmpty())
					{
						// A null or empty value falls back to black text.
						this.inner.setTextFill(Color.BLACK);
					}
				else
					{
						// Color.web accepts CSS names and hex forms such as "#336699". An
						// unparsable string makes it throw IllegalArgumentException, which
						// propagates from here.
						this.inner.setTextFill(Color.web(value));
					}
			}
		
		@Override
		public void setBackColor(String value)
			{
				if(value == null || value.isEmpty())
					{
						// A null or empty value clears the whole inline style of inner. Otherwise
						// the value is written into -fx-background-color as given.
						this.inner.setStyle("");
					}
				else
					{
						this.inner.setStyle("-fx-background-color:" + value);
					}
			}
		
		@Override
		public PropertyList getPropertyList()
			{				
				if(propertyList == null)
					{
						//基本属性	
						propertyList = super.getPropertyList();
						
						// The icon is picked with a file chooser editor, and the item collection
						// is edited through DropdownItemDialog.
						Property[] pp = new Property[]{
								new Property(ControlDescription.dropdownButtonIcon(), new DropdownButtonIconProperty(this, FileChoosePropEditorFactory.getInstance(), this)),
								new Property(ControlDescription.dropdownButtonItemCollection(), new DropdownButtonItemCollectionProperty(this, new TextButtonPropEditorFactory(DropdownItemDialog.getInstance()), this))
						};
						// The button entries follow the base ones, and padding and margin come
						// last.
						propertyList.getProperties().addAll(PropertyUtil.newProperties(pp));
						propertyList.getProperties().addAll(this.getPaddingAndMarginArray());
					}
				return propertyList;
			}
	}
