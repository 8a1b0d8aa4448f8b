/*
 * Renders a CheckComboBox as a single inner ComboBox that shares the control's item list. Each
 * popup row is a CheckBoxListCell bound to the control's per-item boolean property, so ticking a
 * row changes the control's check model. The button area is a custom CheckListCell that shows the
 * checked items joined by commas, or a caption when the list has no items. A listener on the
 * checked indices refreshes that text whenever the checks change.
 */
package com.vellelia.yes.fxwd.engrid.editor.gcchecklistbox;

import com.vellelia.yes.fxwd.checklistbox.CheckComboBox;
import com.sun.javafx.scene.control.ReadOnlyUnbackedObservableList;
import com.sun.javafx.scene.control.behavior.BehaviorBase;
import com.sun.javafx.scene.control.skin.BehaviorSkinBase;
import javafx.scene.control.skin.ComboBoxListViewSkin;

import java.util.Collections;

import javafx.beans.value.ObservableValue;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.control.ComboBox;
import javafx.scene.control.ListCell;
import javafx.scene.control.Skin;
import javafx.scene.control.cell.CheckBoxListCell;
import javafx.util.Callback;

public class gcCellCheckListBoxSkin<T> extends BehaviorSkinBase<CheckComboBox<T>, BehaviorBase<CheckComboBox<T>>> {
    private final ComboBox<T> comboBox;
    private final CheckListCell buttonCell;
    private final ObservableList<T> items;
    /**
     * Both casts assume the check model hands out ReadOnlyUnbackedObservableList instances; any
     * other list type fails here with a ClassCastException.
     */
    private final ReadOnlyUnbackedObservableList<Integer> selectedIndices;
    private final ReadOnlyUnbackedObservableList<T> selectedItems;

    public gcCellCheckListBoxSkin(CheckComboBox<T> control) {
        super(control, new BehaviorBase<>(control, Collections.emptyList()));

        this.items = control.getItems();
        this.selectedIndices = (ReadOnlyUnbackedObservableList<Integer>)control.getCheckModel().getCheckedIndices();
        this.selectedItems = (ReadOnlyUnbackedObservableList<T>)control.getCheckModel().getCheckedItems();

        // Passes the control's own items list, so adding or removing items on the control shows up
        // in the popup directly.
        this.comboBox = new FakeFocusComboBox<>(items);
        // Each popup row gets a check box whose state is bound to the control's boolean property
        // for that item.
        comboBox.setCellFactory(new CheckListCallback(control));
        buttonCell = new CheckListCell();
        comboBox.setButtonCell(buttonCell);
        
        // Rebuilds the button text on any change to the checked indices, including a clearChecks.
        selectedIndices.addListener(new ListChangeListener<Integer>() {
			@Override
			public void onChanged(ListChangeListener.Change<? extends Integer> c) {
                buttonCell.updateIndex(1);
                buttonCell.updateText();
			}
        });

        getChildren().add(comboBox);
        // Removes the combo box's own size limits so it can fill the skin; setMaxWidth and
        // setMaxHeight below narrow them again.
        comboBox.setMaxWidth(Double.MAX_VALUE);
        comboBox.setMaxHeight(Double.MAX_VALUE);
    }

    /**
     * ComboBox whose skin keeps the popup open and draws the shared buttonCell in the display
     * area.
     */
    public final class FakeFocusComboBox<T> extends ComboBox<T> {
        public FakeFocusComboBox(ObservableList<T> items) {
            super(items);
        }

        @Override protected Skin<?> createDefaultSkin() {
            return new ComboBoxListViewSkin<T>(this) {
                {
                    // Keeps the popup open after a row is clicked, so several items can be ticked
                    // in one opening.
                    setHideOnClick(false);
                }

                @Override public Node getDisplayNode() {
                    return buttonCell;
                }
                // Preferred width is the current width but at least 100; a width of 80 gives 100,
                // and a width of 240 gives 240.
                @Override protected double computePrefWidth(double height, double topInset, double rightInset, double bottomInset, double leftInset) {
                    double pw = Math.max(100, comboBox.getWidth());
                    return Math.max(50, pw);
                }
            };
        }
    }
    
	public void updateShowText() {
	     buttonCell.updateText();
	}
	
	public void setShowText(String caption) {
	    buttonCell.setShowText(caption);
	}
    @Override
    protected double computePrefWidth(double height, double topInset, double rightInset, double bottomInset, double leftInset) {
        double pw = Math.max(100, comboBox.getWidth());
        return Math.max(50, pw);
    }

    /**
     * Button cell text ignores the item passed in and is built from the checked items' toString
     * values joined by commas; when the item list is empty, the caption is shown instead.
     */
    class CheckListCell extends ListCell<T> {
    	private String showText="";
    	/**
    	 * Shows the caption at once, even when items exist; the next text refresh replaces it if
    	 * the list is not empty.
    	 */
    	protected void setShowText(String s) {
    		showText = s;
    		setText(showText);
    	}
        @Override
        protected void updateItem(T item, boolean empty) {
        	if(items.size()==0){
        		setText(showText);
        	}else {
	  	        StringBuilder sb = new StringBuilder();
        		int max = selectedItems.size();
  	        	for(int i=0;i<max;i++) {
  	        		sb.append(selectedItems.get(i));
  	        		if(i<max-1) sb.append(",");
  	        	}
  	        	setText(sb.toString());
        	}
        }
        
        public void updateText() {
        	if(items.size()==0){
        		setText(showText);
        	}else {
	  	        StringBuilder sb = new StringBuilder();
  	        	int max = selectedItems.size();
  	        	for(int i=0;i<max;i++) {
  	        		sb.append(selectedItems.get(i));
  	        		if(i<max-1) sb.append(",");
  	        	}
  	        	setText(sb.toString());
        	}
        }
    }

	public void setMaxWidth(double maxWidth) {
		comboBox.setMaxWidth(maxWidth);
	}

	public void setMaxHeight(double maxHeight) {
		comboBox.setMaxHeight(maxHeight);
	}
	
	public  ComboBox<T> getComboBox(){
		return this.comboBox;
	}
	
	/**
	 * Raw Callback used as the combo box cell factory; each call makes a new check-box cell for
	 * the popup.
	 */
	class CheckListCallback implements Callback {
		CheckComboBox<T> control = null;
		public CheckListCallback(CheckComboBox<T> control) {
			this.control = control;
		}

		public ListCell<T> call(Object list) {
			return new CheckBoxListCell<T>(new Callback<T, ObservableValue<Boolean>>() {
				public ObservableValue<Boolean> call(T item) {
					return control.getItemBooleanProperty(item);
				}
			});
		}
	}
}
