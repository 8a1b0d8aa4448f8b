/*
 * Represents one item of a wizard list in the form designer by holding a MetaWizardItem and the
 * design component that owns it. The key and caption accessors cast the stored meta object to
 * MetaWizardItem. The property list, built on first request, binds every property editor to this
 * same item, so edits made in the property grid are written into that meta object. The owner's
 * site supplies the form key used by several editors, so the owner must be attached to a site when
 * the property list is first requested.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.wizardlist;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.IPropertyValue;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yes.design.basis.prop.editor.dialog.formuladialog.TextFormulaScriptDialog;
import com.vellelia.yes.design.basis.prop.editor.factory.ComboBoxPropEditorFactory;
import com.vellelia.yes.design.basis.prop.editor.factory.TextButtonPropEditorFactory;
import com.vellelia.yes.design.basis.prop.editor.factory.TextCheckInvalidPropEditorFactory;
import com.vellelia.yes.design.basis.prop.editor.factory.TextPropEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.ISelectionObject;
import com.vellelia.yes.dev.prop.description.ComponentDescription;
import com.vellelia.yes.dev.prop.editor.dialog.formdialog.QueryDefDialog;
import com.vellelia.yes.dev.prop.propitem.DBTableKeyItem;
import com.vellelia.yes.dev.prop.propitem.WizardItemColumnKeyItem;
import com.vellelia.yes.dev.prop.propitem.WizardItemDataColumnKeyItem;
import com.vellelia.yes.dev.prop.propitem.WizardItemListSourceTypeItem;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.control.wizardlist.MetaWizardItem;

public class DesignWizardItem implements IPropertyObject, ISelectionObject {
	/**
	 * Starts as a fresh MetaWizardItem from the constructor. Every typed accessor here casts it to
	 * MetaWizardItem, so a replacement of another type fails at the first cast.
	 */
	private AbstractMetaObject metaObject = null;
	/**
	 * Built lazily by getPropertyList and then kept.
	 */
	private PropertyList propertyList = null;
	private BaseDesignComponent2 component = null;
	
	/**
	 * The owner passed here is returned by getComponent. The caption property later casts it to
	 * DesignWizardList2 to update the item title.
	 */
	public DesignWizardItem(BaseDesignComponent2 tableViewItem) {
		this.component = tableViewItem;
		metaObject = new MetaWizardItem();
	}
	
	public void setMetaObject(AbstractMetaObject wizardMeta) {
		this.metaObject = wizardMeta;
	}

	public AbstractMetaObject getMetaObject() {
		return this.metaObject;
	}
	
	public String getKey() {
		return ((MetaWizardItem)this.getMetaObject()).getKey();
	}
	
	public void setKey(String key) {
		((MetaWizardItem)this.getMetaObject()).setKey(key);
	}
	
	public String getCaption() {
		return ((MetaWizardItem)this.getMetaObject()).getCaption();
	}
	
	public void setCaption(String caption) {
		((MetaWizardItem)this.getMetaObject()).setCaption(caption);
	}

	/**
	 * The description argument is not used; the new value is handed to pv.setValue as is.
	 */
	public void updatePropertyValue(IPropertyValue pv, String description, Object propertyValue) {
		pv.setValue(propertyValue);
	}
	
	public Object getPropertyValue(IPropertyValue pv) {
		return pv.getValue();
	}

	@Override
	public int getObjectType() {
		return 7;
	}
	
	public BaseDesignComponent2 getComponent(){
		return this.component;
	}

	@Override
	public PropertyList getPropertyList() {
		// Only the first call builds the list and later calls return the same instance, so the
		// dialogs and the form key read from the site below are captured once.
		if(this.propertyList == null){
			propertyList = new PropertyList();				
		     	// Each property receives this item twice, as the item and as the object passed to
		     	// the base property class. The key property uses a checking text editor, and its
		     	// setter refuses keys already present in the parent list's item keys.
		     	Property comckey = new Property(ComponentDescription.wizardItemKey(), new WizardItemKeyProperty(this, TextCheckInvalidPropEditorFactory.getInstance(), this));
		     	propertyList.addProperty(comckey);
		     		
		     	Property caption = new Property(ComponentDescription.wizardItemCaption(), new WizardItemCaptionProperty(this, TextPropEditorFactory.getInstance(), this));
		     	propertyList.addProperty(caption);
		     		
		     	Property listSource = new Property(ComponentDescription.wizardItemListSourceType(), new WizardItemListSourceTypeProperty(this, new ComboBoxPropEditorFactory(WizardItemListSourceTypeItem.getInstance()), this));
		     	propertyList.addProperty(listSource);
		     		
		     	// The formula dialog is created with the owning form's key, read from the site at
		     	// this moment.
		     	Property formulaItems = new Property(ComponentDescription.wizardItemListFormulaItems(), new WizardItemFormulaItemsProperty(this, new TextButtonPropEditorFactory(new TextFormulaScriptDialog("FormulaItems", this.getComponent().getSite().getFormKey())), this));
		     	propertyList.addProperty(formulaItems);
		     		
		     	Property queryDef = new Property(ComponentDescription.wizardItemListQueryDef(), new WizardItemQueryDefProperty(this, new TextButtonPropEditorFactory(new QueryDefDialog(true)), this));
		     	propertyList.addProperty(queryDef);
		     		
		     	// The caption and value field keys each get their own WizardItemColumnKeyItem
		     	// instance for the combo box choices.
		     	Property captionFieldKey = new Property(ComponentDescription.wizardItemCaptionFieldKey(), new WizardItemCaptionFieldKeyProperty(this, new ComboBoxPropEditorFactory(new WizardItemColumnKeyItem()), this));
		     	propertyList.addProperty(captionFieldKey);
		    		
		     	Property valueFieldKey = new Property(ComponentDescription.wizardItemValueFieldKey(), new WizardItemValueFieldKeyProperty(this, new ComboBoxPropEditorFactory(new WizardItemColumnKeyItem()), this));
		     	propertyList.addProperty(valueFieldKey);
		    		
		     	Property listKey = new Property(ComponentDescription.wizardItemListKey(), new ItemKeyProperty(this, TextPropEditorFactory.getInstance(), this));
		     	propertyList.addProperty(listKey);
		     		
		     	// Both table key combos list tables for the same form key, but each has its own
		     	// DBTableKeyItem.
		     	Property listTableKey = new Property(ComponentDescription.wizardItemListTableKey(), new TableKeyProperty(this, new ComboBoxPropEditorFactory(new DBTableKeyItem(component.getSite().getFormKey())), this));
		     	propertyList.addProperty(listTableKey);
		     		
		     	Property tableKey = new Property(ComponentDescription.wizardItemTableKey(), new WizardItemTableKeyProperty(this, new ComboBoxPropEditorFactory(new DBTableKeyItem(component.getSite().getFormKey())), this));
		     	propertyList.addProperty(tableKey);
		     		
		     	Property columnKey = new Property(ComponentDescription.wizardItemColumnKey(), new WizardItemColumnKeyProperty(this, new ComboBoxPropEditorFactory(new WizardItemDataColumnKeyItem()), this));
		     	propertyList.addProperty(columnKey);
			}
		return propertyList;
	}

	@Override
	public void markSelect(boolean select, boolean focused) {
	}

}
