/*
 * Wraps an impl_Container node as a design-time form component whose definition is a
 * MetaContainer. Sizing, drag-target hit testing, showing or hiding, selection marking, layout
 * requests and traversal are forwarded to that node. The container holds one DesignTabGroup field,
 * set through setTabGroup, which also passes the group to the node and makes this component its
 * parent. The property sheet is built on the first getPropertyList call and cached. It adds
 * container-specific properties plus padding and margin to the base list, and supportCommonProp
 * hides the shared properties named in nonsupportCommonProps.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control;

import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yes.design.basis.prop.editor.dialog.formuladialog.TextFormulaStringDialog;
import com.vellelia.yes.design.basis.prop.editor.factory.ComboBoxPropEditorFactory;
import com.vellelia.yes.design.basis.prop.editor.factory.TextButtonPropEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.DragDropTarget;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignComponentAction;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignComponentSite2;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.control.impl_Container;
import com.vellelia.yes.dev.prop.PropertyUtil;
import com.vellelia.yes.dev.prop.description.ControlDescription;
import com.vellelia.yes.dev.prop.propitem.ContainerDefaultFormKeyItem;
import com.vellelia.yes.dev.prop.propitem.ContainerStyleItem;
import com.vellelia.yes.dev.prop.propitem.TrueFalseItem;
import com.vellelia.yigo.meta.form.component.container.MetaContainer;

import javafx.geometry.Pos;
import javafx.scene.Node;

public class DesignContainer2 extends BaseDesignComponent2
	{
		/**
		 * The node that renders this container. toNode returns it directly, and the sizing and
		 * layout calls below delegate to it.
		 */
		private impl_Container impl = null;
		/**
		 * The tab group placed in this container, or null. setTabGroup keeps it in step with the
		 * group given to impl.
		 */
		private DesignTabGroup tabGroup = null;
		
		/**
		 * Shared property names the property sheet should not offer for a container.
		 * supportCommonProp matches them by exact, case-sensitive string equality.
		 */
		protected String[] nonsupportCommonProps = new String[] { 
				"AsQuery",
				"Clearable",
				"CopyNew",
				"ValueChanging",
				"ValueValidation",
				"DefaultValue",
				"DefaultFormulaValue",
				"BindingCellKey",
				"HAlign",
				"VAlign",
				"BackColor",
				"HighlightBackColor",
				"ForeColor",
				"FontName",
				"FontSize",
				"IsBold",
				"IsItalic",
				"TabOrder",			
				"CheckRule",
				"ErrorInfo",
				"ValueChanged",
				"IsRequired",
				"TableKey",
				"ColumnKey",
				"Enable",
				"ClickAnim",
				"DisableKeyboard"};

		public DesignContainer2(IDesignComponentSite2 site)
			{
				super(site);
				// The node is given a reference back to this component and is created here, so
				// impl is non-null for every delegating method below.
				impl = new impl_Container(this);
				// metaObject holds the container's definition. clone copies it through
				// metaObject.clone().
				metaObject = new MetaContainer();
			}
		
		@Override
		public Node toNode()
			{
				return impl;
			}
		
		@Override
		public double computePrefHeight(double width) 
			{
				return impl.prefHeight(width);
			}
		
		@Override
		public double computePrefWidth(double height) 
			{
				return impl.prefWidth(height);
			}

		@Override
		public int getComponentType()
			{
				return 228;
			}

		@Override
		public DragDropTarget hitTestDragTarget(double x, double y, boolean isOne)
			{
				// Drop targeting is decided by the node, which receives the same coordinates and
				// flag.
				return impl.hitTestDragTarget(x, y, isOne);
			}
		
		@Override
		public void clearDragTargetMark()
			{
			
			}
		
		@Override
		public void addComponent(int index, BaseDesignComponent2 component)
			{
				//add nothing
			}
		
		@Override
		public void removeComponent(int index) 
			{
				
			}

		@Override
		public void removeComponent(BaseDesignComponent2 component)
			{
			
			}

		@Override
		public int indexOf(BaseDesignComponent2 component)
			{
				return 0;
			}

		@Override
		public void endEdit() 
			{
				
			}
		
		@Override
		public void requestFocus()
			{
			
			}
		
		@Override
		public boolean supportCommonProp(String propName)
			{
				// A linear scan: a listed name returns false, and anything else returns true,
				// including null, which matches nothing. For example "Enable" is hidden while
				// "Visible" is offered.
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
		public void setVisible(boolean value)
			{
				impl.setVisible(value);
			}

		@Override
		public boolean isVisible() 
			{
				return false;
			}

		@Override
		public void markSelect(boolean select, boolean focus)
			{
				// Stores the flags on this component first, then lets the node draw the selection
				// mark.
				selected = select;
				this.focused = focus;
				impl.markSelect(select, focus);
			}

		@Override
		public void setAlignment(Pos pos)
			{
				//do not execute
			}

		@Override
		public Pos getAlignment()
			{
				return null;
			}
		
		@Override
		public BaseDesignComponent2 clone()
			{
				// The copy is a new container on the same site with a cloned metaObject. The
				// constructor builds a fresh impl and tabGroup starts null, so neither the node's
				// state nor the tab group is carried over.
				BaseDesignComponent2 component = new DesignContainer2(site);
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

		public void setTabGroup(DesignTabGroup tabGroup)
			{
				// The group is stored and handed to the node. Only a non-null group gets this
				// container as its parent. Passing null clears the field and passes null to the
				// node.
				this.tabGroup = tabGroup;
				impl.setTabGroup(tabGroup);
				
				if(tabGroup != null)
					{
						tabGroup.setParent(this);
					}
			}

		public DesignTabGroup getTabGroup()
			{
				return this.tabGroup;
			}
		
		@Override
		public void requestLayout()
			{
				impl.requestLayout();
			}
		
		@Override
		public void traverse(IDesignComponentAction action)
			{
				impl.traverse(action);
			}
		
		@Override
		public PropertyList getPropertyList() 
			{
				// Built once and cached in propertyList, so every later call returns the same
				// list.
				if (propertyList == null)
					{
						propertyList = super.getPropertyList();
		
						// Five container properties, each pairing a description with a property
						// object and its editor. Style and default form key are picked from combo
						// boxes. The formula form key opens a formula dialog for this site's form
						// key. The last two choose true or false.
						Property[] pp = new Property[] { 
										new Property(ControlDescription.containerStyle(), new ContainerStyleProperty(this, new ComboBoxPropEditorFactory(new ContainerStyleItem()), this)),
										new Property(ControlDescription.containerDefaultFormKey(), new ContainerDefaultFormKeyProperty(this, new ComboBoxPropEditorFactory(new ContainerDefaultFormKeyItem()), this)),
										new Property(ControlDescription.containerFormulaFormKey(), new ContainerFormulaFormKeyProperty(this, new TextButtonPropEditorFactory(new TextFormulaStringDialog(this.site.getFormKey(), true)), this)),
										new Property(ControlDescription.containerIsDefalut(), new ContainerDefaultProperty(this, new ComboBoxPropEditorFactory(TrueFalseItem.getInstance()), this)),
										new Property(ControlDescription.containerMergeOperation(), new ContainerMergeOperationProperty(this, new ComboBoxPropEditorFactory(TrueFalseItem.getInstance()), this))
										};
						// The container entries follow the base ones, and padding and margin come
						// last.
						propertyList.getProperties().addAll(PropertyUtil.newProperties(pp));
						propertyList.getProperties().addAll(this.getPaddingAndMarginArray());
					}

				return propertyList;
			}

	}
