/*
 * Designer-side model of a tab group control. It pairs an impl_TabGroup node that can stretch to
 * any size with a MetaTabGroup meta object, and it tells the property sheet which properties it
 * offers. supportCommonProp filters common properties through one of two reject lists, chosen by
 * BaseDesignComponent2.deviceType. getPropertyList builds the editable properties once and caches
 * them; it adds the direction, mode, indicator and item editors only outside the PC designer.
 * appendItem passes the tab captions of a MetaTabItemCollection on to the inner control.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control;

import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yes.design.basis.prop.editor.factory.ColorPickerPropEditorFactory;
import com.vellelia.yes.design.basis.prop.editor.factory.CombinationEditorFactory;
import com.vellelia.yes.design.basis.prop.editor.factory.ComboBoxPropEditorFactory;
import com.vellelia.yes.design.basis.prop.editor.factory.TextButtonPropEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignComponentSite2;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.control.impl_TabGroup;
import com.vellelia.yes.dev.prop.PropertyUtil;
import com.vellelia.yes.dev.prop.description.ControlDescription;
import com.vellelia.yes.dev.prop.editor.dialog.formdialog.TabGroupItemsDialog;
import com.vellelia.yes.dev.prop.propitem.DirectionTypeItem;
import com.vellelia.yes.dev.prop.propitem.TabModeItem;
import com.vellelia.yigo.meta.form.component.control.MetaTabGroup;
import com.vellelia.yigo.meta.form.component.control.MetaTabItem;
import com.vellelia.yigo.meta.form.component.control.MetaTabItemCollection;

import java.util.ArrayList;
import java.util.List;

public class DesignTabGroup extends BaseDesignControl2<impl_TabGroup> {
	
	
	/**
	 * Common properties that supportCommonProp rejects outside the PC designer; names must match
	 * exactly, including case.
	 */
	protected String [] nonsupportCommonProps = { "AsQuery", "Clearable", "ValueChanging", "ValueValidation",
			"BindingCellKey", "TableKey", "ColumnKey", "IsRequired", "DefaultFormulaValue", "DefaultValue",
			"CheckRule", "ErrorInfo", "BindingCellKey", "Tip", "CopyNew", "ConditionTarget", "Clearable", "HAlign", "VAlign", "Enable", "DisableKeyboard" };

	/**
	 * Reject list used in the PC designer: the other list's entries plus OnlyShow, MinHeight,
	 * InitEnable, InitVisible and ClickAnim.
	 */
	protected String[] nonsupportCommonPropsForPC = { "AsQuery", "Clearable", "ValueChanging", "ValueValidation", "BindingCellKey", "TableKey",
			"ColumnKey", "IsRequired", "DefaultFormulaValue", "DefaultValue", "CheckRule", "ErrorInfo",
			"BindingCellKey", "Tip", "CopyNew", "ConditionTarget", "Clearable", "HAlign", "VAlign", "Enable", "DisableKeyboard", "OnlyShow", "MinHeight", "InitEnable", "InitVisible", "ClickAnim" };
		
	public DesignTabGroup(IDesignComponentSite2 site) {
		super(site);  
		metaObject = new MetaTabGroup();
	}

	@Override
	protected impl_TabGroup createNode() { 
		// Setting the maximum size to Double.MAX_VALUE lets the node grow to fill whatever space
		// its parent layout gives it; a JavaFX control otherwise caps its size at its preferred
		// size.
		impl_TabGroup tabGroup = new impl_TabGroup() ;
		tabGroup.setMaxWidth(Double.MAX_VALUE);
		tabGroup.setMaxHeight(Double.MAX_VALUE);	
		return tabGroup ;
	}
	
	@Override
	public double computePrefHeight(double width) {
		return super.impl.prefHeight(width);
	}
	
	@Override
	public double computePrefWidth(double height) {
		return super.impl.prefWidth(height);
	}

	@Override
	public int getComponentType() { 
		return 262;
	}
	
	/**
	 * Returns false when propName is in the reject list for the current device type, and true
	 * otherwise, including for null. Example: "Tip" gives false on every device, while "MinHeight"
	 * gives false only when deviceType is 0.
	 */
	@Override
	public boolean supportCommonProp(String propName) {
		String[] props = null ;
		// device type 0 is the PC designer
		if (BaseDesignComponent2.deviceType == 0) {
			props = nonsupportCommonPropsForPC ;
		} else {
			props = nonsupportCommonProps ;
		}
		for (String prop : props) {
			if (prop.equals(propName))
				return false;
		}
		return true;
	}
	
	@Override
	public boolean supportDataBinding() {
		return false;
	}
	
	@Override
	public BaseDesignComponent2 clone() { 
		// Only the site and a clone of the meta object carry over to the copy.
		DesignTabGroup ret = new DesignTabGroup(site);
		ret.setMetaObject(metaObject.clone());
		return ret;
	}

	/**
	 * Fore and back colors are ignored for the tab group.
	 */
	@Override
	public void setForeColor(String _foreText) { 
		
	}

	@Override
	public void setBackColor(String _backText) { 
		
	}

	@Override
	public PropertyList getPropertyList() {
		// The list is built on the first call and reused afterwards, so a change to deviceType
		// after that does not alter it.
		if(propertyList == null){
			// inside a wizard page (type 228) only key and height are offered
			if (getParent().getComponentType() != 228) {
				propertyList = super.getPropertyList();
			} else {
				propertyList = new PropertyList();
				propertyList.addProperty(this.getKeyProperty());
				propertyList.addProperty(this.getHeightProperty());
			}
			
			// These five properties are created on every first build but added only outside the PC
			// designer. A PC tab group therefore shows just the base properties (or key and
			// height) plus padding and margin.
			Property[] properties = {
					new Property(ControlDescription.direction(),
							new TabGroupDirectionProperty(this, new ComboBoxPropEditorFactory(new DirectionTypeItem()), this)),
					new Property(ControlDescription.tabMode(),
							new TabGroupModeProperty(this, new ComboBoxPropEditorFactory(new TabModeItem()), this)),
					new Property(ControlDescription.indicatorHeight(),
							new TabGroupIndicatorHeightProperty(this,
									new CombinationEditorFactory(0), this)),
					new Property(ControlDescription.indicatorColor(),
							new TabGroupIndicatorColorProperty(this, ColorPickerPropEditorFactory.getInstance(), this)),
					new Property(ControlDescription.tabGroupItemCollection(), new TabGroupItemCollectionProperty(this,
							new TextButtonPropEditorFactory(new TabGroupItemsDialog()), this)) 
			};
			
			if (BaseDesignComponent2.deviceType != 0) {
				propertyList.getProperties().addAll(PropertyUtil.newProperties(properties));		
			}
			   
			propertyList.getProperties().addAll(this.getPaddingAndMarginArray());
		}
		return propertyList;
	}
	
	@Override
	public void requestLayout() { 
		super.impl.requestLayout();
	}
	
	/**
	 * Sends the caption of each tab, in collection order, to the inner control. A null collection
	 * is passed on as null, while an empty collection gives an empty list. Example: items with
	 * texts "A" and "B" give ["A", "B"].
	 */
	public void appendItem(MetaTabItemCollection itemCollection) {
		if(itemCollection == null)
			inner.appendItem(null);
		else {
			List<String> list = new ArrayList<>();
			for (int i = 0; i < itemCollection.size(); i++) {
				MetaTabItem tabItem = itemCollection.get(i);
				list.add(tabItem.getText());
			}
			inner.appendItem(list);
		}
	}
}
