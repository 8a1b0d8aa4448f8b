/*
 * Skin for DictCombo that shows a dictionary tree in the combo's popup and a text field as its
 * display and editor. The tree is built lazily by getDictTree, which the popup content request
 * calls; it copies the combo's check-box and independent flags and installs a cell factory. The
 * data source may be set before or after that build, since initTree applies the stored source.
 * Selection is converted between tree items and ItemData: setSelectedItem and setSelectedItems
 * look tree items up through the data source, while the getters unwrap them. The editor and the
 * display node are the same TextField, created once.
 */
package com.vellelia.yes.fxapp.form.control.dict;

import com.vellelia.yigo.struct.dict.ItemData;
import javafx.scene.control.skin.ComboBoxPopupControl;

import java.util.ArrayList;
import java.util.List;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.css.PseudoClass;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.control.TextField;
import javafx.scene.control.TreeCell;
import javafx.scene.control.TreeView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.StackPane;
import javafx.scene.text.Text;
import javafx.util.Callback;
import javafx.util.StringConverter;

public class DictComboSkin extends ComboBoxPopupControl<DictTreeItem> {
	DictCombo dictCombo = null;
	private TextField textField = null;
	private TextField displayNode = null;
	private IDictTreeDataSource treeDataSource = null;
	private final DictComboBehavior behavior;
    public DictComboSkin(final DictCombo dictCombo){
         super(dictCombo);
         this.behavior = new DictComboBehavior(dictCombo);
         this.dictCombo = dictCombo;
         // Creates the editor up front and adds it as a child, so it is part of the skin from
         // construction.
         this.textField = this.getEditor();
         if(this.textField != null){
             this.getChildren().add(this.textField);
         }
    }
    public StackPane getArrowButton(){
        return (StackPane) this.dictCombo.lookup(".arrow-button");
    }

    public DictComboBehavior getBehavior(){
        return this.behavior;
    }

    /**
     * Focus leaving the combo closes its popup.
     */
    void focusLost(){
        this.dictCombo.hide();
    }

    @Override
    public void dispose(){
        super.dispose();
        this.behavior.dispose();
    }
	@Override
	protected StringConverter<DictTreeItem> getConverter() {
		return null;
	}

    private void initTree(){
        System.out.println("------------initTree");
        if(this.treeDataSource != null){
            this.tree.setTreeDataSource(this.treeDataSource);
        }
        if(!this.dictCombo.isShowCheckBox()){
            // Single-select mode: a click on a cell's text, or on a cell holding an item, selects
            // that item and closes the popup, while clicks on empty cells do nothing.
            tree.setCellFactory(new Callback<TreeView<ItemData>, TreeCell<ItemData>>(){
                @Override
                public TreeCell<ItemData> call(TreeView<ItemData> param) {
                    final DictTreeCell treeCell = new DictTreeCell();
                    treeCell.addEventHandler(MouseEvent.MOUSE_CLICKED, new EventHandler<MouseEvent>(){
                        @Override
                        public void handle(MouseEvent event) {
                            Node node = event.getPickResult().getIntersectedNode();
                            if(node instanceof Text ||  (node instanceof TreeCell && ((TreeCell<?>)node).getTreeItem() != null)){
                                tree.setSelectionItem((DictTreeItem)treeCell.getTreeItem());
                                dictCombo.hide();
                                focusLost();
                            }
                        }
                    });
                    return treeCell;
                }
            });
        }else{
            // Check-box mode installs cells without a click handler, so checking items leaves the
            // popup open.
            tree.setCellFactory(new Callback<TreeView<ItemData>, TreeCell<ItemData>>(){
                @Override
                public TreeCell<ItemData> call(TreeView<ItemData> param) {
                    final DictCheckBoxTreeCell treeCell = new DictCheckBoxTreeCell();
                    return treeCell;
                }
            });
        }
    }
    public void setTreeDataSource(final IDictTreeDataSource treeDataSource) throws Throwable{
        // Stored so that a tree created later by getDictTree still receives it through initTree;
        // if the tree already exists it is updated now.
        this.treeDataSource = treeDataSource;
        if(this.tree != null){
            this.tree.setTreeDataSource(treeDataSource);
        }
    }
    
    @Override
    protected double computeMinWidth(double height, double topInset, double rightInset,
    		double bottomInset, double leftInset) {
    	return 50;
    }
    
	public boolean isShowCheckBox() {
		return this.dictCombo.isShowCheckBox();
	}

	/**
	 * Returns the cached field when present; otherwise builds one whose focus changes are recorded
	 * under the "FOCUSED" key of the combo's properties and mirrored in the contains-focus pseudo
	 * class.
	 */
	public TextField getEditor() {
		if(this.textField != null){
			return textField;
		}
		this.textField = new TextField();
		this.textField.setFocusTraversable(true);
		this.textField.focusedProperty().addListener(new ChangeListener<Boolean>() {
			public void changed(ObservableValue<? extends Boolean> ov, Boolean t, Boolean hasFocus) {
				dictCombo.getProperties().put("FOCUSED",hasFocus);
				if (!hasFocus) {
					pseudoClassStateChanged(CONTAINS_FOCUS_PSEUDOCLASS_STATE,false);
				}
				else {
					pseudoClassStateChanged(CONTAINS_FOCUS_PSEUDOCLASS_STATE,true);
				}
			}
		});
		return textField;
	}

	static PseudoClass CONTAINS_FOCUS_PSEUDOCLASS_STATE = PseudoClass.getPseudoClass("contains-focus");
	DictTree tree = null;
	public DictTree getDictTree(){
		 if(this.tree == null){
			 // The tree is given its own new DictPicker rather than the combo, so the check-box
			 // and independent flags are copied across explicitly.
			 this.tree = new DictTree(new DictPicker());
			 this.tree.setShowCheckBox(this.dictCombo.isShowCheckBox());
			 this.tree.setIndependent(this.dictCombo.isIndependent());
			 this.initTree();
		 }
		 return this.tree;
	}
	@Override
	protected Node getPopupContent() {
		return this.getDictTree();
	}
	public void setDisPlayText(String sText) {
		if(this.displayNode == null){
			this.getDisplayNode();
		}
		this.displayNode.setText(sText);
	}

	/**
	 * Reuses the editor as the display node, so text set through setDisPlayText is the text the
	 * user edits; each call also makes it editable.
	 */
	public Node getDisplayNode(){
	    if(this.displayNode == null){
	    	this.displayNode = this.getEditor();
	    }
	    this.displayNode.setEditable(true);
	    return this.displayNode;
	}

	public void expandPath(ItemData itemData) {
	}

	public ItemData getSelectionItem() {
		// Reads the tree field directly, so the tree must already have been built by getDictTree.
		DictTreeItem item = this.tree.getSelectionItem();
		ItemData itemData = null;
		if(item != null){
			itemData = item.getItemData();
		}
		return itemData;
	}
	
	public List<ItemData> getSelectionItems() {
		List<DictTreeItem> list = this.tree.getSelectionItems();
		List<ItemData> datas = new ArrayList<ItemData>();
		ItemData itemData = null;
		for(DictTreeItem treeItem : list){
			itemData = treeItem.getItemData();
			if(itemData != null){
				datas.add(itemData);
			}
		}
		return datas;
	}

	/**
	 * A null item clears the tree selection, and without a data source the call does nothing.
	 * Otherwise the matching tree item is found by id and selected. Any failure is printed and
	 * swallowed.
	 */
	protected void setSelectedItem(ItemData itemData) {
		try {
			if(itemData == null){
				if(this.tree != null){
					this.tree.setSelectionItem(null);
				}
				return;
			}
			if(this.treeDataSource == null){
				return;
			}
			DictTreeItem item = this.treeDataSource.getTreeItemByID(itemData);
			this.tree.setSelectionItem(item);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	protected void setSelectedItems(List<ItemData> itemDatas) {
		try {
			// Null or empty input clears the selection. Ids with no matching tree item are
			// skipped, so passing three ids where one is unknown selects two items.
			if(itemDatas == null || itemDatas.size() == 0 ){
				if(this.tree != null){
					this.tree.setSelectionItems(null);
				}
				return;
			}
			if(this.treeDataSource == null){
				return;
			}
			ArrayList<DictTreeItem> items = new ArrayList<DictTreeItem>();
			DictTreeItem item = null;
			for(ItemData itemData : itemDatas){
				item = this.treeDataSource.getTreeItemByID(itemData);
				if(item != null){
					items.add(item);
				}
			}
			this.tree.setSelectionItems(items);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public void collapseAll() {
		if(this.tree != null){
			this.tree.collapseAll();
		}
	}
	/**
	 * Expects the display node to exist, which getDisplayNode or setDisPlayText ensures.
	 */
	public String getText(){
		return this.displayNode.getText();
	}
}
