/*
 * Lays out a strip of tab items inside a scrolling clip region, with an add button after the last
 * tab and a drop button at the right edge that opens a menu of all tabs. Capture-phase filters
 * record the pressed tab, highlight the tab under the pointer while dragging, and on release
 * report the move to the container's site listener. The items list gives the order for layout,
 * hit-testing and menu indices, and layoutChildren rebuilds the menu only when menuInvalid is set.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.impl.panel.tabpane;

import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.common.impl_HighlightTracker;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.common.impl_TrackerGroup;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.panel.impl_TabPanel2;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.ClipRegion;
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

public class impl_TabPaneHeader extends Pane
{
	impl_TabPanel2 tabPane = null;
	private ArrayList<impl_TabPaneItem> items = new ArrayList<impl_TabPaneItem>();
	private Group sheet = new Group();
	private StackPane dropPane = null;// 隐藏面板
	Region dropBtn = null;// 下拉按钮
	private ClipRegion clip = null;
	ContextMenu menu = new ContextMenu();// 弹出菜单
	private impl_TrackerGroup trackerGroup = null;
	private impl_HighlightTracker highlightTracker = null;
	private Button newItemBtn = null;// 新增TAB
	/**
	 * Set by mousePressed and reset by mouseReleased; while it is -1, mouseDragged does nothing.
	 */
	private int sourceIndex = -1;// 拖动Tab时起始的Index
	private int oldIndex = -1;// 拖动过程中移动的Index
	private boolean menuInvalid = true;// 下拉菜单是否失效
	/**
	 * Index that carries the selected style class, or -1; select uses it to strip the old style,
	 * and layoutChildren uses it to scroll that tab into view.
	 */
	private int selectedIndex = -1;

	public impl_TabPaneHeader(impl_TabPanel2 tabPane)
	{
		this(tabPane, false);
	}

	public impl_TabPaneHeader(impl_TabPanel2 tabPane, boolean userImmutable)
	{
		this.tabPane = tabPane;
		this.getStyleClass().add("design-tab-header");

		// 隐藏菜单
		this.dropBtn = new Region();
		this.dropBtn.getStyleClass().add("design-tab-area-drop");
		this.newItemBtn = new Button("", new ImageView(ResLoader.createImageIcon("uiformopts_16/plus_icon.png")));

		this.clip = new ClipRegion();
		this.getChildren().add(clip);
		// Children keep the sizes that layoutChildren gives them instead of being resized to their
		// preferred size.
		this.sheet.setAutoSizeChildren(false);
		this.clip.install(sheet);

		this.dropPane = new DropButtonPane(this);
		this.dropPane.getStyleClass().add("design-tab-area-container");
		this.getChildren().add(dropPane);
		this.dropPane.getChildren().add(dropBtn);
		this.dropBtn.setOnMouseClicked(new TabDropMenuHandler(this));
		// Only an editable header gets the add button and the drag filters; filters run in the
		// capture phase, before the items' own handlers consume the events.
		if (!userImmutable)
		{
			this.newItemBtn.setOnAction(new TabNewItemHandler(this));
			this.sheet.getChildren().add(newItemBtn);

			// 处理Tab拖出事件
			this.addEventFilter(MouseEvent.MOUSE_PRESSED, new TabHeaderMousePressHandler(this));
			this.addEventFilter(MouseEvent.MOUSE_RELEASED, new TabHeaderMouseReleaseHandler(this));
			this.addEventFilter(MouseEvent.MOUSE_DRAGGED, new TabHeaderMouseDragHandler(this));
		}

		// 装配隔影条
		this.trackerGroup = new impl_TrackerGroup();
		this.clip.installOther(trackerGroup);
		this.highlightTracker = new impl_HighlightTracker();
		this.highlightTracker.install(trackerGroup);

		this.setOnMousePressed(new TabHeaderPressConsumer(this));
		this.setOnMouseReleased(new TabHeaderReleaseConsumer(this));
		this.setOnMouseDragged(new TabHeaderDragConsumer(this));
	}

	final void newItem()
	{
		BaseDesignComponent2 containerDesign = this.tabPane.getComponent();
		containerDesign.getSite().getListener().fireTabPanelNewItem(containerDesign);
	}

	final void mousePressed(MouseEvent e)
	{
		this.sourceIndex = hitTestItem(e.getX(), e.getY());
	}

	final void mouseReleased(MouseEvent e)
	{
		highlightTracker.lightOffRect();// 清理原先高亮区域
		int _sourceIndex = this.sourceIndex;
		int _oldIndex = this.oldIndex;
		this.sourceIndex = -1;
		this.oldIndex = -1;
		// A move is reported only if a tab was pressed and the last hovered point was on a tab.
		// Both fields are reset first, so they are clear even if the listener throws. Example:
		// pressing tab 0, dragging onto tab 2 and releasing gives fireTabPanelSwapItem(container,
		// 0, 2); releasing over the source tab passes equal indices.
		if (_sourceIndex != -1 && _oldIndex != -1)
		{
			BaseDesignComponent2 containerDesign = this.tabPane.getComponent();
			containerDesign.getSite().getListener().fireTabPanelSwapItem(containerDesign, _sourceIndex, _oldIndex);
		}
	}

	final void mouseDragged(MouseEvent e)
	{
		if (this.sourceIndex != -1)
		{
			int idx = hitTestItem(e.getX(), e.getY());
			// The highlight is redrawn only when the hovered index changes, not on every drag
			// event; hovering over the source tab or a gap clears it.
			if (idx != this.oldIndex)// 移动过程中，索引产生变化
			{
				if (idx != -1 && idx != this.sourceIndex)
				{
					impl_TabPaneItem item = items.get(idx);

					double rectx = item.getItemX();
					double recty = item.getItemY();
					double rectw = item.getItemWidth();
					double recth = item.getItemHeight() - 1;
					this.highlightTracker.lightOnRect(rectx, recty, rectw, recth);
				}
				else
				{
					this.highlightTracker.lightOffRect();
				}
			}
			this.oldIndex = idx;
		}
	}

	public void addItem(int index, String title)
	{
		impl_TabPaneItem item = new impl_TabPaneItem(tabPane, title);
		// -1 appends; any other value inserts at that position in both the list and the sheet. The
		// sheet's child order only sets painting order, because layoutChildren positions every
		// item.
		if (index == -1)
		{
			items.add(item);
			sheet.getChildren().add(item);
		}
		else
		{
			items.add(index, item);
			sheet.getChildren().add(index, item);
		}
		this.menuInvalid = true;
	}

	public void remove(int index)
	{
		impl_TabPaneItem item = items.get(index);
		sheet.getChildren().remove(item);
		items.remove(index);
		this.menuInvalid = true;
	}

	public void setTitle(int index, String title)
	{
		impl_TabPaneItem item = items.get(index);
		item.setTitle(title);
	}

	public String getTitle(int index)
	{
		return items.get(index).getTitle();
	}

	public impl_TabPaneItem get(int index)
	{
		return items.get(index);
	}

	private void calcContextMenu()
	{
		this.menuInvalid = false;
		menu.getItems().clear();
		int i = 0, cc = items.size();
		for (i = 0; i < cc; i++)
		{
			impl_TabPaneItem item = items.get(i);
			MenuItem itm = new MenuItem(item.getTitle());
			itm.setUserData(i);
			itm.setOnAction(new TabMenuItemHandler(this));
			menu.getItems().add(itm);
		}
	}

	public void select(int index)
	{
		// The old index is range-checked because items may have been removed since it was set. A
		// new index of -1 only clears the selection, and the contains check stops the style class
		// from being added twice.
		if (this.selectedIndex != -1 && this.selectedIndex < items.size())
		{
			items.get(this.selectedIndex).getStyleClass().remove("design-tab-area-item-selected");
		}
		this.selectedIndex = index;
		if (index != -1 && !items.get(index).getStyleClass().contains("design-tab-area-item-selected"))
		{
			items.get(index).getStyleClass().add("design-tab-area-item-selected");
		}
	}

	@Override
	public void layoutChildren()
	{
		Insets insets = this.getInsets();

		// Inset大小
		double x = this.getWidth();
		double y = this.getHeight();
		double l = insets.getLeft();
		double r = insets.getRight();
		double t = insets.getTop();
		double b = insets.getBottom();
		double w = x - l - r;
		double h = y - t - b;

		double containerw = w - 25 - 25;
		double containerh = h;

		if (menuInvalid)
		{
			calcContextMenu();
		}

		// 剪裁区域
		clip.resizeRelocate(l, t, w - 25, h);

		// 滚动剪裁区域
		double selectedTabMaxOffset = 0;
		// Sums the preferred widths of the tabs up to and including the selected one, and scrolls
		// the clip by any overflow. Example: w = 300 gives containerw 250; three 100-wide tabs
		// with tab 2 selected sum to 300, so clip X is 50. With no selection the sum is 0.
		for (int i = 0; i <= selectedIndex; i++)
		{
			selectedTabMaxOffset += this.items.get(i).prefWidth(y);
		}
		if (selectedTabMaxOffset > containerw)
			this.clip.setClipX(selectedTabMaxOffset - containerw);
		else this.clip.setClipX(0);

		double newx = l, newy = t + 2;
		int idx = 0;
		for (impl_TabPaneItem item : items)
		{
			item.setIndex(idx++);
			double neww = item.prefWidth(containerh);
			item.setItemBounds(newx, newy, neww, containerh - 2);
			item.resizeRelocate(newx, newy, neww, containerh - 2);
			newx += neww;
		}

		this.newItemBtn.resizeRelocate(newx, newy, 25, containerh);
		this.dropPane.resizeRelocate(x - r - 25, t, 25, containerh);
	}

	private int hitTestItem(double x, double y)
	{
		// Points in the rightmost 25 pixels belong to the drop button. Other points are shifted by
		// clip X so they match the bounds recorded in layout: with clip X 50, x = 120 becomes 170
		// and hits the tab spanning 100 to 200. The first match wins, and -1 means no tab.
		if (x > this.getWidth() - 25)
			return -1;
		double newx = x + this.clip.getClipX();

		int idx = -1;
		int i = 0, c = items.size();
		for (i = 0; i < c; i++)
		{
			impl_TabPaneItem item = items.get(i);
			if (item.contains(newx, y))
			{
				idx = i;
				break;
			}
		}
		return idx;
	}

	public void swapItem(int fromIndex, int toIndex)
	{
		// Moves rather than swaps: [A, B, C] with (0, 2) becomes [B, C, A]. Only the items list
		// changes, and the new positions follow from this order when layoutChildren next runs.
		impl_TabPaneItem item = items.get(fromIndex);
		item.getStyleClass().remove("design-tab-area-item-selected");
		items.remove(fromIndex);
		items.add(toIndex, item);
		this.menuInvalid = true;// 刷新菜单

		this.tabPane.setSelectedIndex(toIndex);
	}
}
