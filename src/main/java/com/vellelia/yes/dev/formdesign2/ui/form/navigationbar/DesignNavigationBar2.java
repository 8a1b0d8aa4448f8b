/*
 * A navigation-bar container for the form designer that wraps an impl_NavigationBar2 node and
 * forwards layout, sizing, visibility, focus, hit testing and traversal to it. It has three slots,
 * which setLeft, setCenter and setRight fill while recording location codes 0, 1 and 2 on the
 * child; addComponent and removeComponent pick the slot from that recorded code. Its metadata is a
 * MetaNavigationBar, edited through property adapters such as NavigationStyleProperty and
 * HasRightButtonProperty in a property list built on first request. The itemKeys list is shared
 * with DesignNavigationBarItem2, which draws unique item keys from it.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.navigationbar;

import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yes.design.basis.prop.editor.dialog.formuladialog.TextFormulaScriptDialog;
import com.vellelia.yes.design.basis.prop.editor.dialog.formuladialog.TextFormulaStringDialog;
import com.vellelia.yes.design.basis.prop.editor.factory.ColorPickerPropEditorFactory;
import com.vellelia.yes.design.basis.prop.editor.factory.ComboBoxPropEditorFactory;
import com.vellelia.yes.design.basis.prop.editor.factory.FileChoosePropEditorFactory;
import com.vellelia.yes.design.basis.prop.editor.factory.TextButtonPropEditorFactory;
import com.vellelia.yes.design.basis.prop.editor.factory.TextPropEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.CellID;
import com.vellelia.yes.dev.formdesign2.ui.form.base.DragDropTarget;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignComponentAction;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignComponentSite2;
import com.vellelia.yes.dev.formdesign2.ui.form.navigationbar.impl.impl_NavigationBar2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.BaseDesignPanel2;
import com.vellelia.yes.dev.prop.description.ComponentDescription;
import com.vellelia.yes.dev.prop.propitem.NavigationBarStyleItem;
import com.vellelia.yigo.meta.form.MetaNavigationBar;

import java.util.ArrayList;
import java.util.List;

import javafx.geometry.Pos;
import javafx.scene.Node;

public class DesignNavigationBar2 extends BaseDesignPanel2 {
	public static Integer[] AllowNewComponent = new Integer[] {
            209, 
            246, 
            215, 
            204, 
            201, 
            202, 
            210, 
            234, 
            200, 
            208, 
            211, 
            206, 
            205, 
            260,
            262,
            13, 
            2
            };
	
	private impl_NavigationBar2 impl = null;
	/**
	 * Keys already given to bar items; each DesignNavigationBarItem2 constructor picks a fresh key
	 * against this list and then appends it.
	 */
	private List<Object> itemKeys = null;
	
	public List<Object> getItemKeys() {
		return itemKeys;
	}
	
	public DesignNavigationBar2(IDesignComponentSite2 site) {
		super(site);
		
		this.impl = new impl_NavigationBar2(this);
		// The property adapters cast this inherited metaObject to MetaNavigationBar, so it must
		// stay of that type.
		this.metaObject = new MetaNavigationBar();
		itemKeys = new ArrayList<>();
	}
	
	@Override
	public Node toNode() {
		return this.impl;
	}
	
	@Override
	public double computePrefWidth(double height) {
		return this.impl.prefWidth(height);
	}

	@Override
	public double computePrefHeight(double width) {
		return this.impl.prefHeight(width);
	}
	
	public void setLeft(BaseDesignComponent2 component) {
		this.impl.setLeft(component);
		// A null component clears the slot in impl without touching the parent or location of the
		// component that was there; location 0 set here is what addComponent and removeComponent
		// switch on.
		if (component != null) {
			component.setParent(this);
			component.setLocation(0);
		}
	}
	
	public void setRight(BaseDesignComponent2 component) {
		this.impl.setRight(component);
		if (component != null) {
			component.setParent(this);
			// Location 2 marks the right slot.
			component.setLocation(2);
		}
	}
	
	public void setCenter(BaseDesignComponent2 component) {
		this.impl.setCenter(component);
		if (component != null) {
			component.setParent(this);
			// Location 1 marks the center slot, between left 0 and right 2.
			component.setLocation(1);
		}
	}
	
	@Override
	public void addComponent(int root, BaseDesignComponent2 subComp) {
		// 位置：0 左，1 中，2 右
		int type = (Integer) subComp.getLocation();
		// The location must already be an Integer, as it is cast; a child with location 2 goes
		// through setRight, a code other than 0, 1 or 2 adds nothing, and root is not used.
		switch(type) {
		case 0:
			setLeft(subComp);
			break;
		case 1:
			setCenter(subComp);
			break;
		case 2:
			setRight(subComp);
			break;
		}
	}

	@Override
	public void removeComponent(BaseDesignComponent2 subComp) {
		// Unlike addComponent, the location is parsed from its text, so Integer 1 or String "1"
		// both clear the center slot; an unparsable location throws NumberFormatException.
		int type = Integer.parseInt(subComp.getLocation().toString());
		switch(type) {
		case 0:
			setLeft(null);
			break;
		case 1:
			setCenter(null);
			break;
		case 2:
			setRight(null);
			break;
		}
	}

	/**
	 * Does nothing; slots change only through setLeft, setCenter, setRight or addComponent.
	 */
	@Override
	public void setComponent(int i, BaseDesignComponent2 newComponent) {
		
	}

	public BaseDesignComponent2 getComponent(int i) {
		return this.impl.getComponent(i);
	}

	/**
	 * Reports -1 for every control, including one held in a slot.
	 */
	@Override
	public int indexOf(BaseDesignComponent2 control) {
		return -1;
	}
	
	@Override
	public void removeComponent(int i) {
		// The index is into impl's component list; the child found there is then removed by its
		// own location code, not by that index.
		removeComponent(this.impl.getComponents().get(i));
	}

	@Override
	public ArrayList<BaseDesignComponent2> getComponents() {
		return this.impl.getComponents();
	}

	@Override
	public boolean supportDataBinding() {
		return false;
	}

	@Override
	public boolean supportCommonProp(String propName) {
		return false;
	}

	@Override
	public CellID getFocusCell() {
		return null;
	}

	@Override
	public void markSelect(boolean isSelect, boolean isFocused) {
		// The flags are kept on this object as well as pushed to impl, so both report the same
		// state.
		this.selected = isSelect;
		this.focused = isFocused;
		this.impl.markSelect(isSelect, isFocused);
	}

	@Override
	public DragDropTarget hitTestDragTarget(double x, double y, boolean checkDragMark) {
		return this.impl.hitTestDragTarget(x, y, checkDragMark);
	}

	@Override
	public void clearDragTargetMark() {
		this.impl.clearDragTargetMark();
	}

	@Override
	public boolean isPanel() {
		return false;
	}

	@Override
	public void setVisible(boolean value) {
		this.impl.setVisible(value);
	}

	@Override
	public boolean isVisible() {
		return this.impl.isVisible();
	}

	@Override
	public int getComponentType() {
		return 40000;
	}

	@Override
	public PropertyList getPropertyList() {
		// Built once and cached, so later calls return the same list even if deviceType changes
		// afterwards.
		if (this.propertyList == null) {
			this.propertyList =  new PropertyList();
			
			// If deviceType is 0 on the first call, an empty list is cached and returned, and
			// later calls return that same empty list since the null check above no longer passes.
			if (BaseDesignComponent2.deviceType == 0) {
				return propertyList;
			}
			
			Property styleItem = new Property(ComponentDescription.navigationStyle(), new NavigationStyleProperty(this,
					new ComboBoxPropEditorFactory(NavigationBarStyleItem.getInstance()), this));
			this.propertyList.addProperty(styleItem);
			
			Property titleItem = new Property(ComponentDescription.navigationTitle(), new TitleProperty(this,
					new TextPropEditorFactory(), this));
			this.propertyList.addProperty(titleItem);
			// The left and right button event editors open a script dialog named "LeftButton" or
			// "RightButton", bound to the site's form key.
			Property leftButtonEventItem = new Property(ComponentDescription.navigationLeftButtonEvent(), new NavigationLeftButtonProperty(this,
					new TextButtonPropEditorFactory(new TextFormulaScriptDialog("LeftButton", getSite().getFormKey())), this));
			this.propertyList.addProperty(leftButtonEventItem);
			
			Property leftButtonIconItem = new Property(ComponentDescription.navigationLeftButtonIcon(), new NavigationLeftButtonIconProperty(this,
					FileChoosePropEditorFactory.getInstance(), this));
			this.propertyList.addProperty(leftButtonIconItem);
			Property rightButtonEventItem = new Property(ComponentDescription.navigationRightButtonEvent(), new NavigationRightButtonProperty(this,
					new TextButtonPropEditorFactory(new TextFormulaScriptDialog("RightButton", getSite().getFormKey())), this));
			this.propertyList.addProperty(rightButtonEventItem);
			
			Property rightButtonIconItem = new Property(ComponentDescription.navigationRightButtonIcon(), new NavigationRightButtonIconProperty(this,
					FileChoosePropEditorFactory.getInstance(), this));
			this.propertyList.addProperty(rightButtonIconItem);
			
			Property backColorItem = new Property(ComponentDescription.navigationBackColor(), new NavigationBackColorProperty(this,
					ColorPickerPropEditorFactory.getInstance(), this));
			this.propertyList.addProperty(backColorItem);
			
			Property foreColorItem = new Property(ComponentDescription.navigationForeColor(), new NavigationForeColorProperty(this,
					ColorPickerPropEditorFactory.getInstance(), this));
			this.propertyList.addProperty(foreColorItem);
			
			// The has-left and has-right entries use a string-formula dialog rather than a script
			// dialog.
			Property leftButtonOut = new Property(ComponentDescription.navigationHasLeftButton(), new NavigationHasLeftButtonProperty(this, 
					new TextButtonPropEditorFactory(new TextFormulaStringDialog(site.getFormKey())), this));
			this.propertyList.addProperty(leftButtonOut);
			
			Property rightButtonOut = new Property(ComponentDescription.navigationHasRightButton(), new HasRightButtonProperty(this, 
					new TextButtonPropEditorFactory(new TextFormulaStringDialog(site.getFormKey())), this));
			
			if (BaseDesignComponent2.deviceType != 0) {
				this.propertyList.addProperty(rightButtonOut);
			}
		}
		return this.propertyList;
	}

	@Override
	public void endEdit() {
		
	}

	@Override
	public void requestLayout() {
		this.impl.requestLayout();
	}

	@Override
	public void requestFocus() {
		this.impl.requestFocus();
	}

	@Override
	public void traverse(IDesignComponentAction action) {
		this.impl.traverse(action);
	}
	
	@Override
	public void setForeColor(String foreColor) {
		
	}

	@Override
	public void setBackColor(String backColor) {
		
	}

	@Override
	public Pos getAlignment() {
		return null;
	}

	@Override
	public void setAlignment(Pos alignment) {
		
	}

	public DesignNavigationBarItem2 getLeftNavigationBarItem() {
		return this.impl.getLeftNavigationBarItem();
	}

	public DesignNavigationBarItem2 getCenterNavigationBarItem() {
		return this.impl.getCenterNavigationBarItem();
	}

	public DesignNavigationBarItem2 getRightNavigationBarItem() {
		return this.impl.getRightNavigationBarItem();
	}
}
