/*
 * Skin for DictPicker that builds the dictionary tree shown in its popup and turns popup
 * visibility changes into the picker's ON_SHOWING and ON_HIDING events. The tree is created once,
 * on the first getDictTree or popup content request, and is wired to the picker. Mouse handling is
 * customised: pressing focuses the picker, and releasing runs a replacement handler instead of the
 * base behaviour when one is set.
 */
package com.vellelia.yes.fxapp.form.control.dict;

import com.vellelia.yes.fxwd.control.ComboBoxBase;
import com.vellelia.yes.fxwd.skin.ComboBoxBaseSkin;
import com.vellelia.yigo.struct.dict.ItemData;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.control.TextField;
import javafx.scene.control.TreeCell;
import javafx.scene.control.TreeView;
import javafx.scene.input.MouseEvent;
import javafx.scene.text.Text;
import javafx.stage.WindowEvent;
import javafx.util.Callback;

public class DictPickerSkin  extends ComboBoxBaseSkin<ItemData>{
    protected DictPickerSkin(final DictPicker control){
    	super(control);
    }
    public TextField getEditor(){
        DictPicker picker = (DictPicker)this.getSkinnable();
        return picker.getEditor();
    }
    DictTree tree = null;
    public DictTree getDictTree(){
         if(this.tree == null){
             this.initTree();
         }
         return this.tree;
    }
    private void initTree(){
        System.out.println("------------initTree");
        final DictPicker dictPicker = (DictPicker)this.getSkinnable();
        this.tree = new DictTree(dictPicker);                
        // Single-select mode: a click on a cell's text, or on a cell holding an item, selects it
        // and hides the popup. Check-box cells get no click handler, so the popup stays open while
        // items are checked.
        if(!this.tree.isShowCheckBox()){
            this.tree.setCellFactory(new Callback<TreeView<ItemData>, TreeCell<ItemData>>(){
                @Override
                public TreeCell<ItemData> call(TreeView<ItemData> param) {
                    final DictTreeCell treeCell = new DictTreeCell();
                    treeCell.addEventHandler(MouseEvent.MOUSE_CLICKED, new EventHandler<MouseEvent>(){
                        @Override
                        public void handle(MouseEvent event) {
                            Node node = event.getPickResult().getIntersectedNode();    
                            Node disclosureNode = treeCell.getDisclosureNode();  
                            if(disclosureNode != null){                        
	                            double x = event.getX();
	                            double y = event.getY();
	                            // A click inside the disclosure node's bounds returns before any
	                            // selection, so pressing the expand or collapse arrow only toggles
	                            // the branch and keeps the popup open.
	                            if(disclosureNode.getBoundsInParent().contains(x,  y)){
	                            	//如果点击的是hide或是Show按钮则直接返回
	                            	return;
	                            }
                            }
                            if(node instanceof Text ||  (node instanceof TreeCell && ((TreeCell<?>)node).getTreeItem() != null)){
                                tree.setSelectionItem((DictTreeItem)treeCell.getTreeItem());
                                DictPickerSkin.this.hide();
                            }
                        }
                    });
                    return treeCell;
                }
            });
        }else{
            this.tree.setCellFactory(new Callback<TreeView<ItemData>, TreeCell<ItemData>>(){
                @Override
                public TreeCell<ItemData> call(TreeView<ItemData> param) {
                    final DictCheckBoxTreeCell treeCell = new DictCheckBoxTreeCell();
                    return treeCell;
                }
            });
        }
    }
    @Override
    public Node getPopupContent() {
        return this.getDictTree();
    }
    @Override
    public void popupOnHiding(WindowEvent event) {
        Event.fireEvent( this.getSkinnable(), new Event(DictPicker.ON_HIDING));
    }
    @Override
    public void popupOnShowing(WindowEvent event) {
        Event.fireEvent( this.getSkinnable(), new Event(DictPicker.ON_SHOWING));
    }
    private EventHandler<MouseEvent> mouseReleasedHandler = null;
    public void setOnMouseReleasedHandler(final EventHandler<MouseEvent> mouseReleasedHandler) {
    	this.mouseReleasedHandler = mouseReleasedHandler;
    }
    public void removeMouseReleasedHandler() {
    	this.mouseReleasedHandler = null;
    }
	/**
	 * Pressing anywhere on the picker sends focus to it, and DictPicker forwards that focus to its
	 * editor.
	 */
	@Override
	public void mousePressed(MouseEvent e) {
		((ComboBoxBase<?>)this.getSkinnable()).requestFocus();
	}
    /**
     * A handler set through setOnMouseReleasedHandler fully replaces the base release behaviour
     * until removeMouseReleasedHandler clears it.
     */
    @Override
    public void mouseReleased(MouseEvent e){   	
    	if(this.mouseReleasedHandler != null){
    		this.mouseReleasedHandler.handle(e);
    	}else{
    		super.mouseReleased(e);
    	}
    }
	/**
	 * Bounds are exclusive: with the arrow at layoutX 80 and width 20, x = 90 is inside while x =
	 * 80 and x = 100 are not; the same holds for y.
	 */
	public boolean inArrowButtonRange(double x, double y) {
		double layoutX = this.arrowButton.getLayoutX();
		double layoutY = this.arrowButton.getLayoutY();	
		double width = this.arrowButton.getWidth();
		double height = this.arrowButton.getHeight();
		return layoutX < x && (layoutX+width) > x && layoutY < y && (layoutY+height) > y;
	} 
}
