/*
 * A single tab in the header strip, made of a title label and, for an editable tab panel, a close
 * region to its right. A click selects the tab and a click on the close region reports its
 * removal; press, release and drag are consumed here. The header writes the index and the ix, iy,
 * iw, ih bounds during its layout and uses those bounds to hit-test and highlight the tab.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.impl.panel.tabpane;

import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.panel.impl_TabPanel2;

import javafx.geometry.Insets;
import javafx.scene.control.Label;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Region;

public class impl_TabPaneItem extends Pane
{
	private Label titleLabel = null;
	private Region closeBtn = null;
	impl_TabPanel2 tabPane = null;
	/**
	 * Written by the header on every layout pass; -1 until the first pass.
	 */
	int index = -1;
	private String title = "";
	private final static int Padding = 5;
	private final static int CloseButtonWidth = 16;

	// 用于排版
	private double ix = 0;
	private double iy = 0;
	private double iw = 0;
	private double ih = 0;

	public impl_TabPaneItem(impl_TabPanel2 tabPane, String title)
	{
		super();

		this.title = title;
		this.tabPane = tabPane;

		titleLabel = new Label(title);
		this.getStyleClass().add("design-tab-area-item");
		this.getChildren().add(this.titleLabel);
		if (!tabPane.isUserImmutable())
		{
			closeBtn = new Region();
			closeBtn.getStyleClass().add("design-tab-area-close");
			this.getChildren().add(this.closeBtn);
			closeBtn.setOnMouseClicked(new TabItemCloseHandler(this));
		}

		// Press, release and drag stop here so they do not bubble to the header's handlers; the
		// header's capture-phase filters have already seen them, so drag reordering still works.
		this.setOnMouseClicked(new TabItemSelectHandler(this));
		// 不准拖出
		this.setOnMousePressed(new TabItemPressConsumer(this));
		this.setOnMouseReleased(new TabItemReleaseConsumer(this));
		this.setOnMouseDragged(new TabItemDragConsumer(this));
	}

	public String getTitle()
	{
		return this.title;
	}

	public void setTitle(String title)
	{
		this.title = title;
		this.titleLabel.setText(title);
	}

	/**
	 * Reports removal using the index from the header's most recent layout.
	 */
	final void closeItem()
	{
		BaseDesignComponent2 containerDesign = this.tabPane.getComponent();
		containerDesign.getSite().getListener().fireTabPanelRemoveComponent(containerDesign, index);
	}

	public void setIndex(int index)
	{
		this.index = index;
	}

	public int getIndex()
	{
		return index;
	}

	@Override
	protected double computePrefWidth(double height)
	{
		// Width is the label's preferred width, plus 5 of padding on each side, plus 16 for the
		// close button even when there is none, plus insets. A 60-wide label with 1-pixel insets
		// gives 60 + 10 + 16 + 2 = 88.
		double w = 0;

		Insets insets = this.getInsets();

		// Item Content
		{
			// Title
			w += titleLabel.prefWidth(height) + Padding + Padding;

			// Close Button (space is always reserved)
			w += CloseButtonWidth;
		}

		// Item Boundary
		w += insets.getLeft() + insets.getRight();
		return w;
	}

	@Override
	public void layoutChildren()
	{
		Insets insets = this.getInsets();

		// 基准位置
		double l = insets.getLeft();
		double t = insets.getTop();

		// Inset大小
		double x = this.getWidth();
		double y = this.getHeight();

		// 计算Title长度
		double availTitleWidth = x - insets.getLeft() - insets.getRight() - Padding - Padding - CloseButtonWidth;
		titleLabel.resizeRelocate(l + Padding, t, availTitleWidth, y);

		if (closeBtn != null)
		{
			closeBtn.resizeRelocate(l + Padding + availTitleWidth, t, CloseButtonWidth, y);
		}
	}

	public void setItemX(double value)
	{
		this.ix = value;
	}

	public double getItemX()
	{
		return this.ix;
	}

	public void setItemY(double value)
	{
		this.iy = value;
	}

	public double getItemY()
	{
		return this.iy;
	}

	public void setItemWidth(double value)
	{
		this.iw = value;
	}

	public double getItemWidth()
	{
		return this.iw;
	}

	public void setItemHeight(double value)
	{
		this.ih = value;
	}

	public double getItemHeight()
	{
		return this.ih;
	}

	public void setItemBounds(double x, double y, double w, double h)
	{
		this.ix = x;
		this.iy = y;
		this.iw = w;
		this.ih = h;
	}

	public boolean contains(double x, double y)
	{
		// Half-open on the right and bottom edges, so two tabs that share an edge never both
		// match: bounds x 100, width 88 accept points from 100 up to, but not including, 188.
		return (x >= ix && x < ix + iw && y >= iy && y < iy + ih);
	}
}
