/*
 * Shows child components as non-closable tabs of a TabPane. Each component is stored as its tab's
 * user data, so selection changes can be reported to an ITabPanelHandler as old and new
 * components. Every added tab is also kept in tabCacheArray in the same order as componentArray,
 * so index i in one matches index i in the other. Hidden components have their tabs taken off the
 * pane but stay in the cache, and both reduceVisible and changeCaption rely on that shared
 * ordering to find a component's tab.
 */
package com.vellelia.yes.fxapp.form.panel;

import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.form.base.BasePanel;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.view.model.base.IComponent;
import com.vellelia.yigo.view.model.base.IComponentSite;

import java.util.ArrayList;
import java.util.Iterator;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.ObservableList;
import javafx.geometry.Dimension2D;
import javafx.geometry.Side;
import javafx.scene.Node;
import javafx.scene.control.Tab;
import javafx.scene.image.ImageView;
import javafx.scene.layout.Region;
import javafx.scene.text.Font;

public class TabPanel extends BasePanel {

	private TabPanelImpl impl = null;
	private ITabPanelHandler handler = null;

	public TabPanel(IComponentSite site, BaseComponent parent) {
		super(site, parent);
		// 准备缓存数组，用于保存各个Tab，在隐藏菜单的时候，从tabs数组中删除可以，
		// 显示的时候再添加进去
		tabCacheArray = new ArrayList<Tab>();
		// 定义实现类
		impl = new TabPanelImpl();
		// 添加监听类，监听TAB切换
		impl.getSelectionModel().selectedIndexProperty().addListener(new ChangeListener<Number>() {
			@Override
			public void changed(ObservableValue<? extends Number> observable, Number oldValue, Number newValue) {
				IComponent oldItem = null;
				IComponent newItem = null;
				// An index is mapped to a component only if it is within the current tab count,
				// since the selection model reports -1 when nothing is selected.
				if (oldValue != null) {
					int index = oldValue.intValue();
					if (index >= 0 && index < impl.getTabs().size()) {
						Tab item = impl.getTabs().get(index);
						oldItem = (IComponent) item.getUserData();
					}
				}
				if (newValue != null) {
					int index = newValue.intValue();
					if (index >= 0 && index < impl.getTabs().size()) {
						Tab item = impl.getTabs().get(index);
						newItem = (IComponent) item.getUserData();
					}
				}
				// The handler is notified only when both indexes resolve to a component, so a
				// first selection made from an empty selection is not reported.
				if (handler != null && oldItem != null && newItem != null) {
					handler.itemChanged(oldItem, newItem);
				}
			}
		});
	}

	public void setHandler(ITabPanelHandler handler) {
		this.handler = handler;
	}

	/**
	 * Any value other than 0 to 3 falls back to tabs on top, the same as 0.
	 */
	public void setTabPosition(int position) {
		switch (position) {
		case 0:
			impl.setSide(Side.TOP);
			break;
		case 1:
			impl.setSide(Side.BOTTOM);
			break;
		case 2:
			impl.setSide(Side.LEFT);
			break;
		case 3:
			impl.setSide(Side.RIGHT);
			break;
		default:
			impl.setSide(Side.TOP);
			break;
		}
	}

	@Override
	public int getComponentType() {
		return 5;
	}

	@Override
	public Dimension2D getPreferredSize(int refWidth, int refHeight) {
		return null;
	}

	@Override
	public void setMaxWidth(double maxWidth) {
		impl.setMaxWidth(maxWidth);
	}

	@Override
	public void setMaxHeight(double maxHeight) {
		impl.setMaxHeight(maxHeight);
	}

	public void addComponent(String text, ImageView icon, BaseComponent component, boolean firstTab) {
		Node node = component.toNode();
		Tab tab = new Tab(text);
		tab.setContent(node);
		tab.setClosable(false);
		if (icon != null) {
			tab.setGraphic(icon);
		}
		// The component is stored as user data so the selection listener can map a tab back to its
		// component.
		tab.setUserData(component);
		impl.getTabs().add(tab);

		component.setMaxWidth(Double.MAX_VALUE);
		component.setMaxHeight(Double.MAX_VALUE);
		this.addChild(component);

		// Only the first tab's content stays active. For any other tab, setHide walks its
		// component tree and deactivates the leaves.
		if (!firstTab) {
			setHide(component);
		}
		// The tab is cached after addChild registered the component, which keeps tabCacheArray at
		// the same index as componentArray.
		tabCacheArray.add(tab);
	}

	/**
	 * Recurses through nested panels so that only non-panel leaf components are deactivated and
	 * panels themselves are never passed to setActive. A non-panel component given directly is
	 * deactivated itself.
	 */
	private void setHide(BaseComponent component) {
		MetaComponent meta = (MetaComponent) component.getMetaObject();
		if (meta.isPanel()) {
			BasePanel basePanel = (BasePanel) component;
			BaseComponent child = null;
			for (int i = 0; i < basePanel.size(); i++) {
				child = basePanel.getComponent(i);
				meta = (MetaComponent) child.getMetaObject();
				if (meta.isPanel()) {
					setHide(child);
				} else {
					child.setActive(false);
				}
			}
		} else {
			component.setActive(false);
		}
	}

	@Override
	public Object getValue() {
		return null;
	}

	@Override
	public String getStringValue() {
		return null;
	}

	@Override
	public String getText() {
		return null;
	}

	@Override
	public void setVisible(boolean b) {
		super.impl_setVisible(b);
		this.toNode().setVisible(b);
	}

	@Override
	public void setEnable(boolean b) {
		super.impl_setEnable(b);
	}

	@Override
	public void setError(boolean flag, String error) {
		super.impl_setError(flag, error);
	}

	@Override
	public void setFont(Font font) {

	}

	@Override
	public void setMargin(int left, int top, int right, int bottom) {
		super.setMargin(left, top, right, bottom);
	}

	@Override
	public Region toRegion() {
		return impl;
	}

	@Override
	public void setRequiredMark(boolean flag) {

	}

	@Override
	public void repaint() {
		impl.requestLayout();
	}

	// 用于缓存每一个Tab，在显示或隐藏的过程中，可以使用
	private ArrayList<Tab> tabCacheArray = null;

	@Override
	public void reduceVisible(BaseComponent component) {
		// 首先判断是否修改过
		// 组件是否可见性发生过改变
		boolean found = false;
		// The node's visibility is compared with the component's own flag. If they already agree,
		// nothing is rebuilt.
		Iterator<BaseComponent> it = this.componentArray.iterator();
		BaseComponent tmpComponent = null;
		while (it.hasNext()) {
			tmpComponent = it.next();
			Node node = tmpComponent.toNode();
			if (tmpComponent == component && node.isVisible() != component.isVisible()) // 判定是否有switch操作
			{
				found = true;
				break;
			}
		}
		if (found) // 如果有switch操作，则需要保存当前的选择项，重新刷新
		{
			ObservableList<Tab> tabs = impl.getTabs();

			// The selection is read before any tab is removed, so the loop can tell whether the
			// selected tab was one of those hidden.
			int selectIndex = impl.getSelectionModel().getSelectedIndex();

			int size = componentArray.size();

			boolean bSelectFirst = false;
			// Example: with three components, if the second is now hidden and was selected
			// (selectIndex 1), its cached tab is removed and bSelectFirst makes the first
			// remaining tab the selection.
			for (int i = 0; i < size; i++) {
				Tab tab = tabCacheArray.get(i);
				tmpComponent = componentArray.get(i);

				if (tmpComponent.isVisible()) {
					if (!tabs.contains(tab)) {
						// When the visible list is shorter than i, the tab is appended instead,
						// which keeps the insert index inside the list's range.
						if (i < tabs.size()) {
							tabs.add(i, tab);
						} else {
							tabs.add(tab);
						}

					}
				} else {
					if (selectIndex == i) {
						bSelectFirst = true;
					}
					if (tabs.contains(tab)) {
						tabs.remove(tab);
					}
				}
			}
			// The tab count is checked so that nothing is selected when every tab is hidden.
			if (bSelectFirst && impl.getTabs().size() > 0) {
				impl.getSelectionModel().select(0);
			}
		}
	}

	@Override
	public void changeCaption(BaseComponent component) {
		Iterator<BaseComponent> it = this.componentArray.iterator();
		BaseComponent tmpComponent = null;
		boolean found = false;
		// The position in componentArray is also the position of the component's tab in the cache.
		int index = 0;
		while (it.hasNext()) {
			tmpComponent = it.next();
			if (tmpComponent == component) {
				found = true;
				break;
			}
			index++;
		}
		if (found) {
			// 隐藏的Tab不在tabs中，按组件序号从缓存中取对应的Tab
			Tab tab = tabCacheArray.get(index);
			tab.setText(component.getCaption());
		}
	}

	public Object getOldValue() {
		return null;
	}

	@Override
	public void requestFocus() {
		impl.requestFocus();
	}

}
