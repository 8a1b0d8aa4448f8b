/*
 * Undoable command that inserts a component into a parent panel. The parent's component type
 * decides how the component is placed and which layout meta object describes its slot. A
 * controlType of -1 makes a DesignLayoutItem that stands for the form component with the given
 * key, taking its type and size from it when found; any other value builds a real component
 * through NewComponentFactory. context carries the placement: a CellID for parent types 1, 2 and
 * 12, and an Integer tab index or border direction for types 5 and 8. undoCmd removes the
 * component through the parent's removeComponent.
 */
package com.vellelia.yes.dev.formdesign2.cmd.layout;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.formdesign2.FormUIAspect2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.CellID;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.BaseDesignPanel2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignBorderLayoutPanel2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignColumnLayoutPanel2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignFlexFlowLayoutPanel2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignFlowLayoutPanel2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignFluidTableLayoutPanel2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignGridLayoutPanel2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignLinearLayoutPanel2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignSplitPanel2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignTabPanel2;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.NewComponentFactory;
import com.vellelia.yes.dev.formdesign2.ui.layout.DesignLayoutItem;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutDirection;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutFlowIndex;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutRowIndex;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutSpan;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutSplitItem;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutTabItem;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLinearItem;

public class ImportItemComponentCmd implements ICmd {
	
	private FormUIAspect2 aspect = null;
	private BaseDesignComponent2 parent = null;
	private int controlType = -1;
	private String key = null;
	private String caption = null;
	
	private Object context = null;
	
	private BaseDesignComponent2 newComponent = null;

	public ImportItemComponentCmd(FormUIAspect2 aspect,BaseDesignComponent2 parent, int controlType, String key,String caption,Object context) {
		this.aspect = aspect;
		this.parent = parent;
		this.controlType = controlType;
		this.key = key;
		this.caption = caption;
		this.context = context;
		
	}

	@Override
	public boolean doCmd() {
		
		// The form is looked up only for layout items; component stays null otherwise or when the
		// key is not in the form, and the branches below then use default sizes.
		BaseDesignComponent2 component = controlType == -1 ? aspect.getForm().getAllComponents().get(key) : null;
		// Built only on the first doCmd, so redo inserts the same instance again.
		if(newComponent == null) {
			if(controlType == -1) {
				DesignLayoutItem item = new DesignLayoutItem(parent.getSite());
				if(component != null) {
					item.setComponentType(component.getComponentType());
					// The item type records the kind of panel the item is placed in.
					item.setItemType(parent.getComponentType());
				}
				newComponent = item;
			}else {
				newComponent = NewComponentFactory.newComponent(controlType, parent.getSite());
			}
			newComponent.setKey(key);
			newComponent.setCaption(caption);
		}
		

		AbstractMetaObject metaItem = null;
		switch (parent.getComponentType()) {
		case 1:
			metaItem = new MetaLayoutSpan();
			CellID cellID = (CellID)context;
			int left = cellID.getColumnIndex();
			// right equals left, so xspan is always 1: a CellID with column 3 and row 2 gives
			// addComponent(item, 2, 3, 1).
			int right = left;
			int top = cellID.getRowIndex();
			DesignColumnLayoutPanel2 panel = (DesignColumnLayoutPanel2)parent;
			int xspan = right - left + 1;
			panel.addComponent(newComponent, top, left, xspan);
			break;
		case 2:
			metaItem = new MetaLayoutSpan();
			CellID cellID2 = (CellID)context;
			int left2 = cellID2.getColumnIndex();
			int right2 = left2;
			int top2 = cellID2.getRowIndex();
			int bottom2 = top2;
			DesignGridLayoutPanel2 gridPanel = (DesignGridLayoutPanel2)parent;
			int xspan2 = right2 - left2 + 1;
			int yspan2 = bottom2 - top2 + 1;
			// Both spans are 1 here, and the argument order is column then row, unlike case 1,
			// which passes row first.
			gridPanel.addComponent(newComponent, left2, top2, xspan2, yspan2);
			break;
		case 3:
			metaItem = new MetaLayoutSplitItem();
			DesignSplitPanel2 splitPanel = (DesignSplitPanel2)parent;
			DefSize size = null;
			if(component != null) {
				size = component.getSize().getHeight();
			}else {
				size = new DefSize(2,0);
			}
			
			// The component is appended after the split panel's current children, with its size
			// from the form component's height or a default DefSize.
			int index = splitPanel.getComponents().size();
			newComponent.setLocation(size);
			splitPanel.addComponent(index, newComponent);
			break;
		case 5:
			metaItem = new MetaLayoutTabItem();
			
			DesignTabPanel2 tabPanel = (DesignTabPanel2)parent;
			// context must be an Integer here; any other type throws ClassCastException, and null
			// throws NullPointerException on unboxing.
			tabPanel.addComponent((Integer)context, newComponent);
			break;
		case 7:
			metaItem = new MetaLayoutFlowIndex();
			DefSize flowSize = null;
			if(component != null) {
				flowSize = component.getSize().getHeight();
			}else {
				flowSize = new DefSize(2,0);
			}
			
			DesignFlowLayoutPanel2 flowPanel = (DesignFlowLayoutPanel2)parent;
			int componentSize2 = flowPanel.componentsSize();
			flowPanel.addComponent(componentSize2, newComponent, flowSize);
			
			break;
		case 8:
			metaItem = new MetaLayoutDirection();
			DesignBorderLayoutPanel2 borderPanel = (DesignBorderLayoutPanel2)parent;
			int direction = (Integer)context;
			/*0:上 1:下 2:左 3:右 4:中*/
			switch(direction) {
			case 0:
				borderPanel.setTop(newComponent);break;
			case 1:
				borderPanel.setBottom(newComponent);break;
			case 2:
				borderPanel.setLeft(newComponent);break;
			case 3:
				borderPanel.setRight(newComponent);break;
			case 4:
				borderPanel.setCenter(newComponent);break;
			}
			break;
		case 9:
			// Flex panels use the same MetaLayoutFlowIndex as flow panels and also append at the
			// end.
			metaItem = new MetaLayoutFlowIndex();
			DefSize flexSize = null;
			if(component != null) {
				flexSize = component.getSize().getHeight();
			}else {
				flexSize = new DefSize(2,0);
			}
			
			DesignFlexFlowLayoutPanel2 flexPanel = (DesignFlexFlowLayoutPanel2)parent;
			int componentSize = flexPanel.componentsSize();
			flexPanel.addComponent(componentSize, newComponent, flexSize);
			break;
		case 12:
			metaItem = new MetaLayoutRowIndex();
			CellID cellID3 = (CellID)context;
			int rowIndex = cellID3.getRowIndex();
			int columnIndex = cellID3.getColumnIndex();
			DesignFluidTableLayoutPanel2 fluidPanel = (DesignFluidTableLayoutPanel2)parent;
			fluidPanel.addComponent(newComponent, rowIndex, columnIndex);
			break;
		case 30001:
			metaItem = new MetaLinearItem();
			DesignLinearLayoutPanel2 linearLayoutPanel= (DesignLinearLayoutPanel2) parent;
			if(component != null) {
				// Unlike the other branches, the linear panel copies the whole size object, not
				// just the height.
				newComponent.setSize(component.getSize());
			}
			int linearIndex = linearLayoutPanel.componentsSize();
			linearLayoutPanel.addComponent(linearIndex, newComponent);
			break;
		}
		// Only layout items get the slot meta object; a component from the factory keeps its own
		// meta.
		if(controlType == -1) {
			newComponent.setMetaObject(metaItem);
		}
		return true;
	}
	
	@Override
	public void undoCmd() {
		// Casts every parent to BaseDesignPanel2 and relies on removeComponent detaching the
		// component however it was placed, including border slots.
		BaseDesignPanel2 panel = (BaseDesignPanel2)parent;
		panel.removeComponent(newComponent);
	}
}
