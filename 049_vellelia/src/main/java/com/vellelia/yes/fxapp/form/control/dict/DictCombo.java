/*
 * Provides an editable combo box over dictionary tree items. All display and selection work is
 * delegated to a DictComboSkin that is created in the constructor and returned as the default
 * skin. The multi-selection flag read from metadata decides whether values are exchanged as one
 * ItemData or as a List of them.
 */
package com.vellelia.yes.fxapp.form.control.dict;

import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.struct.dict.ItemData;

import java.util.List;

import javafx.scene.control.ComboBoxBase;
import javafx.scene.control.Skin;
import javafx.scene.control.TextField;

public class DictCombo extends ComboBoxBase<DictTreeItem> {
	private static final String DEFAULT_STYLE_CLASS = "combo-box"; 
	private IDictTreeDataSource treeModel = null;
	private DictComboSkin skin = null;

	private boolean showCheckBox = false;
	private boolean independent = false;
	private boolean requiredFlag = false;
	
	public DictCombo( MetaDictProperties props ) {
		this.getStyleClass().add(DEFAULT_STYLE_CLASS);
		this.setEditable( true );
		
		this.showCheckBox = props.isAllowMultiSelection();
		this.independent = props.isIndependent();
		this.skin = new DictComboSkin( this );

		if( this.treeModel != null ) {
			try {
				this.skin.setTreeDataSource( this.treeModel );
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void requestFocus() {
		this.getEditor().requestFocus();
	}

	public DictTree getDictTree() {
		return this.skin.getDictTree();
	}
	 
	/**
	 * Returns the skin built in the constructor, so getEditor, getDictTree and the selection
	 * methods work before the control is first shown.
	 */
	@Override
	protected Skin<?> createDefaultSkin() {
		return this.skin;
	}
	
	/**
	 * The model is stored even before a skin exists, and it is passed on whenever a skin is
	 * present.
	 */
	public void setTreeDataSource( IDictTreeDataSource model ) throws Throwable {
		this.treeModel = model;
		if( this.skin != null ) {
			this.skin.setTreeDataSource( model );
		}
	}
	
	public IDictTreeDataSource getTreeDataSource() {
		return this.treeModel;
	}
	
	public boolean isShowCheckBox() {
		return this.showCheckBox;
	}
	
	public boolean isIndependent() {
		return this.independent;
	}
	
	
	public ItemData getSelectionItem(){
		return this.skin.getSelectionItem();
	}
	
	public List<ItemData> getSelectionItems() {
		return this.skin.getSelectionItems();
	}
	
	/**
	 * With check boxes newValue must be a List<ItemData>, otherwise an ItemData; any other type
	 * throws a ClassCastException, and null clears the selection.
	 */
	@SuppressWarnings("unchecked")
	public void setDictValue(Object newValue) {
		if( this.showCheckBox ) {
			this.skin.setSelectedItems( newValue == null ? null : (List<ItemData>)newValue );
		} else {
			this.skin.setSelectedItem( newValue == null ? null : (ItemData)newValue );
		}
	}
	
	public void collapseAll() {
		this.skin.collapseAll();
	}
	
	public void setText( String text ) {
		this.skin.setDisPlayText( text );
	}
	
	public String getText() {
		return this.skin.getText();
	}
	
	public TextField getEditor() {
		return this.skin.getEditor();
	}

	public DictComboBehavior getBehavior() {
		// The cast holds only while the skin's behavior is a DictComboBehavior.
		return (DictComboBehavior) skin.getBehavior();
	}

	public void setRequiredFlag( boolean requiredFlag ) {
		// Acting only on a change keeps the style class from being added twice or removed when it
		// is absent.
		if( this.requiredFlag != requiredFlag ) {
			if( requiredFlag ) {
				this.getEditor().getStyleClass().add( "ex_text_field_required" );
			} else {
				this.getEditor().getStyleClass().remove( "ex_text_field_required" );
			}
			this.requiredFlag = requiredFlag;
		}
	}

}
