/*
 * Draws the tab strip of a wizard list. A clipped row of tabs is followed by a new-item button,
 * with a drop-arrow pane pinned at the right edge. mousePressed, mouseDragged and mouseReleased
 * track a press-drag-release gesture over the tabs: they highlight the hovered target and, on
 * release, ask the site listener to swap the source and target tabs. The items list, not the
 * sheet's child order, decides tab order, positions and indices. Each change to the list flags a
 * menu of tab titles, which the next layout rebuilds.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.wizardlist.impl;

import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.common.impl_HighlightTracker;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.common.impl_TrackerGroup;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.ClipRegion;
import com.vellelia.yes.dev.formdesign2.ui.form.wizardlist.DesignWizardItem;
import com.vellelia.yes.dev.i18n.res.ResLoader;

import java.util.ArrayList;

import javafx.geometry.Insets;
import javafx.scene.Group;
import javafx.scene.control.Button;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.MenuItem;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Region;
import javafx.scene.layout.StackPane;

public class impl_WizardListHeader extends Pane {
	impl_WizardList2 wizardList = null;
	private ArrayList<impl_WizardListItem> items = new ArrayList<impl_WizardListItem>();
	private Group sheet = new Group();
	private StackPane dropPane = null;
	Region dropBtn = null;	
	private ClipRegion clip = null;
	ContextMenu menu = new ContextMenu();
	
	private impl_TrackerGroup trackerGroup = null;
	private impl_HighlightTracker highlightTracker = null; 	
	
	/**
	 * This only notifies the site listener; no tab is created here.
	 */
	final void newItem() {
		BaseDesignComponent2 designComponent = this.wizardList.getComponent();		
        designComponent.getSite().getListener().fireTabPanelNewItem(designComponent);
	}
	
	/**
	 * Records the tab under the press, or -1 for empty space or the right-hand button strip. A
	 * value other than -1 arms mouseDragged.
	 */
	final void mousePressed(MouseEvent event) {
		this.sourceIndex = this.hitTestItem(event.getX(), event.getY());
	}
	
	/**
	 * Both indices are reset before firing, so the next gesture starts clean. A press and release
	 * with no drag leaves oldIndex at -1, so nothing fires. A drag that ends back on the source
	 * tab fires with equal indices.
	 */
	final void mouseReleased(MouseEvent event) {
		this.highlightTracker.lightOffRect();
		
		int sourceIndex = this.sourceIndex;
		int targetIndex = this.oldIndex;
		this.sourceIndex = -1;
		this.oldIndex = -1;
		if ((sourceIndex != -1) && (targetIndex != -1)) {
			BaseDesignComponent2 designComponent = this.wizardList.getComponent();		
	        designComponent.getSite().getListener().fireTabPanelSwapItem(designComponent, sourceIndex, targetIndex);		
		}		
	}

    /**
     * These are the tab under the last drag event and the tab under the press; -1 means none.
     */
    private int oldIndex = -1;
    private int sourceIndex = -1;
	/**
	 * The highlight is redrawn only when the hovered index changes. The source tab and empty space
	 * get no highlight, and the rectangle is one pixel shorter than the tab's stored height.
	 */
	final void mouseDragged(MouseEvent event) {
		if (this.sourceIndex != -1) {
			int index = this.hitTestItem(event.getX(), event.getY());
			if (index != this.oldIndex) {
				if ((index != -1) && (index != this.sourceIndex)) {
					impl_WizardListItem item = items.get(index);
					double ix = item.getItemX();
					double iy = item.getItemY();
					double iw = item.getItemWidth();
					double ih = item.getItemHeight() - 1;
					this.highlightTracker.lightOnRect(ix, iy, iw, ih);
				} else {
					this.highlightTracker.lightOffRect();
				}				
			}
			this.oldIndex = index;
		}		
	}
	
	public impl_WizardListHeader(impl_WizardList2 owner) {
		this.wizardList = owner;
		
		// style
		getStyleClass().add("design-tab-header");
		
		this.dropBtn = new Region();
		dropBtn.getStyleClass().add("design-tab-area-drop");
		// Field initializers, including newItemBtn = null declared further down, run before this
		// body, so this assignment stands.
		newItemBtn = new Button("", new ImageView(ResLoader.createImageIcon("uiformopts_16/plus_icon.png")));
		
		// components
		this.clip = new ClipRegion();
		this.getChildren().add(clip);
		this.sheet.setAutoSizeChildren(false);
		// Tabs and the new-item button live on the sheet, which the clip region hosts;
		// layoutChildren scrolls it with setClipX.
		this.clip.install(this.sheet);

		this.dropPane = new DropArrowPane(this);
		this.dropPane.getStyleClass().add("design-tab-area-container");
		this.getChildren().add(this.dropPane);
		this.dropPane.getChildren().add(this.dropBtn);
		this.dropBtn.setOnMouseClicked(new DropButtonClickHandler(this));
		this.newItemBtn.setOnAction(new NewItemHandler(this));
		sheet.getChildren().add(newItemBtn);
		
		this.trackerGroup = new impl_TrackerGroup();
		this.clip.installOther(this.trackerGroup);
		
		this.highlightTracker = new impl_HighlightTracker();
		this.highlightTracker.install(this.trackerGroup);
		
		// Filters run before any tab's handlers, so gesture tracking still sees presses, drags and
		// releases that each tab consumes.
		this.addEventFilter(MouseEvent.MOUSE_PRESSED, new MousePressedHandler(this));
		this.addEventFilter(MouseEvent.MOUSE_RELEASED, new MouseReleasedHandler(this));
		this.addEventFilter(MouseEvent.MOUSE_DRAGGED, new MouseDraggedHandler(this));	
		
        // stop mouse events from bubbling up to parent nodes
		this.setOnMousePressed(new ConsumeMouseHandler(this));
		this.setOnMouseReleased(new ConsumeMouseAltHandler(this));
		this.setOnMouseDragged(new HeaderDragConsumer(this));		
	}
	
	public int getItemCount() {
		return this.items.size();
	}
	
	public DesignWizardItem getWizardItem(int index) {
		return this.items.get(index).getItem();
	}
	
	/**
	 * An index of -1 appends the tab. The DesignWizardItem built by the tab's constructor is
	 * replaced with the caller's item.
	 */
	public void addItem(int index, DesignWizardItem item) {
		String title = item.getCaption();
		impl_WizardListItem newItem = new impl_WizardListItem(this.wizardList, title);
		newItem.setItem(item);
		if (index == -1) {			
			this.items.add(newItem);
			this.sheet.getChildren().add(newItem);
		} else {
			this.items.add(index, newItem);
			this.sheet.getChildren().add(index, newItem);
		}	
		this.menuInvalid = true;
	}
	
	/**
	 * The tab is removed from the sheet by identity, so its position among the sheet's children
	 * does not matter.
	 */
	public void remove(int index) {
		impl_WizardListItem item = this.items.get(index);
		this.sheet.getChildren().remove(item);
		this.items.remove(index);
		this.menuInvalid = true;		
	}
	
	public void setTitle(int index, String title) {
		this.items.get(index).setTitle(title);
	}
	
	public String getTitle(int index) {
		return this.items.get(index).getTitle();
	}

	public impl_WizardListItem get(int index) {
		return this.items.get(index);
	}
	
	/**
	 * Matches by reference and renames only the first match; if nothing matches, nothing happens.
	 */
	public void setTitle(DesignWizardItem item, String title) {
		for (int i = 0; i < this.items.size(); i++) {
			impl_WizardListItem listItem = this.items.get(i);
			if (listItem.getItem() == item) {
				listItem.setTitle(title);
				break;
			}
		}
	}
	
	private boolean menuInvalid = true;
	/**
	 * Each menu item stores its tab index as user data. That is why every call that shifts indices
	 * sets menuInvalid.
	 */
	private void calcContextMenu() {
		this.menuInvalid = false;
		this.menu.getItems().clear();
		
		int count = this.items.size();
		for (int i = 0; i < count; i++) {
			impl_WizardListItem item = this.items.get(i);
			MenuItem menuItem = new MenuItem(item.getTitle());
			menuItem.setUserData(i);
			menuItem.setOnAction(new MenuItemSelectHandler(this));
			this.menu.getItems().add(menuItem);
		}
	}
	
	private int selectedIndex = -1;
	/**
	 * The old tab's style is cleared only if its index is still in range, because the list may
	 * have shrunk. The class is added without duplicating it, and -1 clears the selection.
	 */
	public void select(int index) {
		if ((this.selectedIndex != -1) && (this.selectedIndex < this.items.size())) {
			impl_WizardListItem item = this.items.get(this.selectedIndex);
			item.getStyleClass().remove("design-tab-area-item-selected");
		} 
		
		this.selectedIndex = index;
		if (index != -1) {
			if (!this.items.get(index).getStyleClass().contains("design-tab-area-item-selected")) {
				this.items.get(index).getStyleClass().add("design-tab-area-item-selected");
			}
		}
	}

	@Override
	public void layoutChildren() {
		Insets insets = getInsets();
        double x = insets.getLeft();
        double y = insets.getTop() + 2;
        double w = this.getWidth() - insets.getLeft() - insets.getRight();
        double btnWidth = 25.0;
        double clipWidth = w - 2*btnWidth;
        double h = this.getHeight() - insets.getTop() - insets.getBottom();
        double itemHeight = h;
        
        if (this.menuInvalid) {
        	this.calcContextMenu();
        }
        
        this.clip.resizeRelocate(x, y-2, w - btnWidth, itemHeight);      
        double titleAreaWidth = 0;
        for (int i = 0; i < this.selectedIndex+1; i++) {
        	impl_WizardListItem item = this.items.get(i);
        	titleAreaWidth += item.prefWidth(this.getHeight());
        }

        if ((titleAreaWidth) > (clipWidth)) {
        	this.clip.setClipX(titleAreaWidth - clipWidth);
        } else {
        	this.clip.setClipX(0.0);
        }	       
        
        // layout children
        double px = x;
        double py = y;
        int counter = 0;
		// Indices and hit-test bounds are reassigned here from list order. After an add, remove or
		// swap, tab indices used by click and close are only correct after the next layout.
		for (impl_WizardListItem item : this.items) {
			item.setIndex(counter++);
			double itemWidth = item.prefWidth(itemHeight);
			item.setItemBounds(px, py, itemWidth, itemHeight - 2);
			item.resizeRelocate(px, py, itemWidth, itemHeight - 2);
			px += itemWidth;
		}

		// The new-item button sits right after the last tab, and the drop pane is pinned to the
		// right edge.
		this.newItemBtn.resizeRelocate(px, py, btnWidth, itemHeight);
		this.dropPane.resizeRelocate(w + x - btnWidth, y - 2, btnWidth, itemHeight);		
	}
	
	private Button newItemBtn = null;
	/**
	 * The rightmost 25 pixels, where the drop pane sits, hit nothing. Adding clipX converts x into
	 * sheet coordinates, where the stored bounds live. For example, clipX 50 and x 60 give 110,
	 * which falls inside a tab spanning 100 to 200.
	 */
	private int hitTestItem(double x, double y) {
		if (x > (this.getWidth() - 25.0)) {
			return -1;
		}
		
		int pos = -1;
		double px = x + this.clip.getClipX();
        int count = this.items.size();
        for (int i = 0; i < count; i++) {
        	impl_WizardListItem item = this.items.get(i);
            if (item.contains(px, y)) {
            	pos = i;
            	break;
            }
        }	
        return pos;		
	}
	
	/**
	 * This moves the tab rather than exchanging two tabs: removal shifts later indices first, so
	 * [A,B,C] with swapItem(0,2) becomes [B,C,A]. The selected style is stripped so the moved tab
	 * does not keep it.
	 */
	public void swapItem(int fromIndex, int toIndex) {
		impl_WizardListItem item = this.items.get(fromIndex);
		item.getStyleClass().remove("design-tab-area-item-selected");
		this.items.remove(fromIndex);
		
		this.items.add(toIndex, item);
		this.menuInvalid = true;
		this.wizardList.setSelectedIndex(toIndex);
	}
}
