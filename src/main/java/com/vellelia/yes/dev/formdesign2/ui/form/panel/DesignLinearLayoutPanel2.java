/*
 * Wraps a linear layout panel for the form designer. The JavaFX node built in the constructor
 * keeps the children in one ordered list together with an orientation. This class forwards to it,
 * linking children to this panel and firing the add and remove hooks. Positions are plain list
 * indexes, so inserting, setting, swapping and removing all work by index. It reports no focus
 * cell, and its property sheet is cached after the first build.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.panel;

import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yes.design.basis.prop.editor.factory.ComboBoxPropEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.CellID;
import com.vellelia.yes.dev.formdesign2.ui.form.base.DragDropTarget;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignComponentAction;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignComponentSite2;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.panel.impl_LinearLayoutPanel2;
import com.vellelia.yes.dev.prop.description.PanelDesicription;
import com.vellelia.yes.dev.prop.propitem.OrientationTypeItem;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.form.component.panel.MetaLinearLayoutPanel;

import java.util.ArrayList;
import java.util.Arrays;

import javafx.scene.Node;

public class DesignLinearLayoutPanel2 extends BaseDesignPanel2 {

	private impl_LinearLayoutPanel2 impl = null;

	public DesignLinearLayoutPanel2(IDesignComponentSite2 site) {
		super(site);
		this.impl = new impl_LinearLayoutPanel2(this);
		this.metaObject = new MetaLinearLayoutPanel();
	}

	@Override
	public Node toNode() {
		return this.impl;
	}

	@Override
	public double computePrefHeight(double width) {
		return this.impl.prefHeight(width);
	}

	@Override
	public double computePrefWidth(double height) {
		// never narrower than 80
		final double prefWidth = this.impl.prefWidth(height);
		// Example: if the node reports 50, the result is 80; if it reports 120, that value is
		// returned unchanged.
		if (prefWidth < 80) {
			return 80;
		}

		return prefWidth;
	}

	public void setOrientation(int t) {
		this.impl.setOrientation(t);
	}

	public int getOrientation() {
		return this.impl.getOrientation();
	}

	@Override
	public void addComponent(int index, BaseDesignComponent2 c) {
		this.impl.addComponent(index, c);
		if (c != null) {
			c.setParent(this);
		}
		doAfterAddComponent(c);
	}

	/**
	 * Same as the two-argument insert, but also passes a size for the child to the node.
	 */
	public void addComponent(int index, BaseDesignComponent2 c, DefSize d) {
		this.impl.addComponent(index, c, d);
		if (c != null) {
			c.setParent(this);
		}
		doAfterAddComponent(c);
	}

	public void addComponent(BaseDesignComponent2 c) {
		// The child's own location is cast to int and used as the insertion index; a fractional
		// location loses its fraction, so 2.7 inserts at index 2.
		this.addComponent((int) c.getLocation(), c);
	}

	@Override
	public void setComponent(int index, BaseDesignComponent2 c) {
		// Links the child and fires the after-add hook just as an insert does; no remove hook runs
		// in this method.
		this.impl.setComponent(index, c);
		if (c != null) {
			c.setParent(this);
		}
		doAfterAddComponent(c);
	}

	@Override
	public ArrayList<BaseDesignComponent2> getComponents() {
		return this.impl.getComponents();
	}

	@Override
	public void requestLayout() {
		this.impl.requestLayout();
	}

	@Override
	public void removeComponent(int index) {
		// The child is read before the node removes it, so the hook receives the removed object;
		// reading it afterwards would return the next child or fail at the end of the list.
		BaseDesignComponent2 c = this.impl.getComponents().get(index);
		this.impl.removeComponent(index);
		doAfterRemoveComponent(c);
	}

	public int componentsSize() {
		return this.impl.componentsSize();
	}

	@Override
	public void removeComponent(BaseDesignComponent2 c) {
		// Removal by reference is turned into removal by index, the reverse of the grid and table
		// panels, so the index overload is the one place where the remove hook fires.
		int index = indexOf(c);
		removeComponent(index);
	}

	@Override
	public int indexOf(BaseDesignComponent2 c) {
		return this.impl.indexOf(c);
	}

	public void swapComponentPos(BaseDesignComponent2 component, int sourcePos, int targetPos) {
		this.impl.swapComponentPos(component, sourcePos, targetPos);
	}

	@Override
	public void markSelect(boolean selected, boolean focused) {
		this.selected = selected;
		this.focused = focused;
		this.impl.markSelect(selected, focused);
	}

	@Override
	public DragDropTarget hitTestDragTarget(double x, double y, boolean canDrop) {
		return this.impl.hitTestDragTarget(x, y, canDrop);
	}

	@Override
	public void clearDragTargetMark() {
		this.impl.clearDragTargetMark();
	}

	@Override
	public void setVisible(boolean b) {
		this.impl.setVisible(b);
	}

	@Override
	public boolean isVisible() {
		return this.impl.isVisible();
	}

	@Override
	public int getComponentType() {
		return 13;
	}

	@Override
	public void endEdit() {
	}

	@Override
	public PropertyList getPropertyList() {
		if (this.propertyList == null) {
			this.propertyList = super.getPropertyList();

			// property
			Property[] propertys = {
					new Property(PanelDesicription.linearOrientation(),
							new OrientationProperty2(this, new ComboBoxPropEditorFactory(
									new OrientationTypeItem()), this)), };

			// the orientation property is only offered for device types other than 0
			if (BaseDesignComponent2.deviceType != 0) {
				this.propertyList.getProperties().addAll(Arrays.asList(propertys));
			}
			// Padding and margin are appended for every device type, so on device type 0 they
			// follow the inherited entries directly.
			this.propertyList.getProperties().addAll(this.getPaddingAndMarginArray());
		}
		return this.propertyList;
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
	public CellID getFocusCell() {
		// This panel tracks no focus cell; callers always receive null.
		return null;
	}

	@Override
	public void markNewState(boolean isNew) {
		this.impl.markNewState(isNew);
	}
}
