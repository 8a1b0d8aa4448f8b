/*
 * One tab of the wizard list header: a title label, then a fixed-width close region, standing for
 * a DesignWizardItem. A click selects the tab, and a click on the close region asks the site
 * listener to remove the component at this tab's index. Press, release and drag are consumed so
 * they stop at the tab. The header assigns the index and stores the tab's bounds, in sheet
 * coordinates, during its layout; contains tests against those stored bounds.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.wizardlist.impl;

import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.wizardlist.DesignWizardItem;

import javafx.geometry.Insets;
import javafx.scene.control.Label;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Region;

public class impl_WizardListItem extends Pane {
	private Label titleLabel = null;
	private Region closeBtn = null;
    impl_WizardList2 wizardList = null;
    /**
     * This stays -1 until the header's first layout pass.
     */
    int index = -1;
    private String title = "";
    /**
     * This is a default built in the constructor; the header replaces it through setItem.
     */
    DesignWizardItem item = null;
    
    private final static int Padding = 5;
    private final static int CloseButtonWidth = 16;
    
	public impl_WizardListItem(impl_WizardList2 wizardList, String title) {
		this.title = title;
		this.wizardList = wizardList;
		this.titleLabel = new Label(title);
		
		getStyleClass().add("design-tab-area-item");
		getChildren().add(this.titleLabel);	
		
		this.closeBtn = new Region();
		this.closeBtn.getStyleClass().add("design-tab-area-close");
		getChildren().add(this.closeBtn);
		
		this.item = new DesignWizardItem(wizardList.getComponent());
		
		setOnMouseClicked(new ItemClickHandler(this, wizardList));
		
	    setOnMousePressed(new ItemPressConsumer(this));
		setOnMouseReleased(new ItemReleaseConsumer(this));
		setOnMouseDragged(new ItemDragConsumer(this));
		
		closeBtn.setOnMouseClicked(new CloseClickHandler(this));
	}    

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
        this.titleLabel.setText(title);
    }
    
    /**
     * This uses the index set by the header's last layout, so a close before any layout passes -1.
     */
    final void closeItem() {
    	BaseDesignComponent2 designComponent = this.wizardList.getComponent();
        designComponent.getSite().getListener().fireTabPanelRemoveComponent(designComponent, this.index);    	
    }
 
    public void setIndex(int index) {
    	this.index = index;
    }
    public int getIndex() {
    	return this.index;
    }

    @Override
    protected double computePrefWidth(double height) {
        double x = 0;
        double titleWidth = titleLabel.prefWidth(height);
        Insets insets = getInsets();
        x += titleWidth + (2 * Padding) + CloseButtonWidth + (insets.getLeft() + insets.getRight());      
        return x;
    }

    @Override
    public void layoutChildren() {
        Insets insets = getInsets();
        double x = insets.getLeft();
        double y = insets.getTop();
        double w = this.getWidth() - insets.getLeft() - insets.getRight();
        double h = this.getHeight();
        double titleWidth = w - Padding - Padding - CloseButtonWidth;
        this.titleLabel.resizeRelocate(x + Padding, y, titleWidth, h);
        this.closeBtn.resizeRelocate(x + Padding + titleWidth, y, CloseButtonWidth, h);        
    }
    
    /**
     * These are bounds in the header sheet's coordinates, written by the header's layout and read
     * by its hit testing and highlight.
     */
    private double ix = 0;
    private double iy = 0;
    private double iw = 0;
    private double ih = 0;
    public void setItemX(double d) {
    	this.ix = d;
    }
    public double getItemX() {
    	return this.ix;
    }
    public void setItemY(double d) {
    	this.iy = d;
    }
    public double getItemY() {
    	return this.iy;
    }
    public void setItemWidth(double d) {
    	this.iw = d;
    }
    public double getItemWidth() {
    	return this.iw;
    }
    public void setItemHeight(double d) {
    	this.ih = d;
    }
    public double getItemHeight() {
    	return this.ih;
    }
    public void setItemBounds(double x, double y, double w, double h) {
    	this.ix = x;
    	this.iy = y;
    	this.iw = w;
    	this.ih = h;
    }
    /**
     * Left and top edges are inclusive and right and bottom edges exclusive, so a point on the
     * boundary between adjacent tabs matches only the right-hand tab.
     */
    public boolean contains(double x, double y) {
    	if ((x >= this.ix) && (x < (this.ix + this.iw)) && (y >= this.iy) && (y < (this.iy + this.ih))) {
    		return true;
    	}
    	return false;
    }
    
    public void setItem(DesignWizardItem item) {
    	this.item = item;
    }
    public DesignWizardItem getItem() {
    	return this.item;
    }
}
