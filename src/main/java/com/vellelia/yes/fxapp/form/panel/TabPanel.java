/*
 * Shows form components as a tab control with one non-closable tab per child. addComponent adds
 * each child's tab to the tab control and to tabCacheArray in call order. reduceVisible,
 * changeCaption and selectTab look tabs up in tabCacheArray by the child's position in
 * componentArray, so both lists must grow in step. Selection changes on the tab control go through
 * TabSelectionListener to the handler set with setHandler.
 */
package com.vellelia.yes.fxapp.form.panel;

import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.form.base.BasePanel;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.view.model.base.IComponent;
import com.vellelia.yigo.view.model.base.IComponentSite;
import com.vellelia.yigo.view.model.base.ITabPanel;

import java.util.ArrayList;

import javafx.collections.ObservableList;
import javafx.geometry.Dimension2D;
import javafx.geometry.Side;
import javafx.scene.Node;
import javafx.scene.control.Tab;
import javafx.scene.image.ImageView;
import javafx.scene.layout.Region;
import javafx.scene.text.Font;

public class TabPanel extends BasePanel implements ITabPanel {
	TabPanelImpl impl = null;
	ITabPanelHandler handler = null;
	
	/**
	 * Every tab ever added, in insertion order, including tabs currently removed from the control
	 * because their component is hidden; reduceVisible re-inserts tabs from here.
	 */
	private ArrayList<Tab> tabCacheArray = null;

	public TabPanel(IComponentSite _site, BaseComponent _component) {
		super(_site, _component);
		tabCacheArray = new ArrayList<Tab>();
		impl = new TabPanelImpl();
		// The listener reads this panel's impl and handler fields at each change, so a handler set
		// later still receives events.
		impl.getSelectionModel().selectedIndexProperty()
				.addListener(new TabSelectionListener(this));

	}

	public void setHandler(ITabPanelHandler _handler) {
		this.handler = _handler;
	}

	// 0: top, 1: bottom, 2: left, 3: right
	public void setTabPosition(int style) {
		switch (style) {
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
		// Codes outside 0 to 3 place the tabs on top.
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
	public Dimension2D getPreferredSize(int _width, int _height) {
		return null;
	}

	@Override
	public void setMaxWidth(double _width) {
		impl.setMaxWidth(_width);
	}

	@Override
	public void setMaxHeight(double _height) {
		impl.setMaxHeight(_height);
	}

	public void addComponent(String _caption, ImageView _image,
			BaseComponent _component, boolean _isDefault) {
		Node node = _component.toNode();

		Tab tab = new Tab(_caption);
		tab.setContent(node);
		tab.setClosable(false);
		if (_image != null)
			tab.setGraphic(_image);
		// Storing the component as user data lets TabSelectionListener turn a selected tab index
		// back into its component.
		tab.setUserData(_component);
		impl.getTabs().add(tab);
		_component.setMaxWidth(Double.MAX_VALUE);
		_component.setMaxHeight(Double.MAX_VALUE);
		this.addChild(_component);

		// For a non-default tab, its leaf controls are deactivated, including those inside nested
		// panels.
		if (_isDefault == false) {
			setHide(_component);
		}

		this.tabCacheArray.add(tab);
	}

	/**
	 * Walks nested panels depth-first and deactivates each non-panel control it reaches; the
	 * panels themselves are not deactivated, and only a non-panel component passed in directly is
	 * deactivated itself.
	 */
	private void setHide(BaseComponent _component) {
		MetaComponent meta = (MetaComponent) _component.getMetaObject();
		if (meta.isPanel()) {
			BasePanel panel = (BasePanel) _component;
			int size = panel.size();
			for (int i = 0; i < size; i++) {
				BaseComponent control = panel.getComponent(i);
				MetaComponent comp = (MetaComponent) control.getMetaObject();
				if (comp.isPanel()) {
					setHide(control);
				} else {
					control.setActive(false);
				}
			}
		}
		else
		{
			_component.setActive(false);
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
	public void setVisible(boolean _visible) {
		super.impl_setVisible(_visible);
		this.toNode().setVisible(_visible);
	}

	@Override
	public void setEnable(boolean _enable) {
		super.impl_setEnable(_enable);
	}

	@Override
	public void setError(boolean _state, String _tip) {
		super.impl_setError(_state, _tip);
	}

	@Override
	public void setFont(Font _value) {
	}

	@Override
	public void setMargin(int _top, int _right, int _bottom, int _left) {
		super.setMargin(_top, _right, _bottom, _left);
	}

	@Override
	public Region toRegion() {
		return impl;
	}

	@Override
	public void setRequiredMark(boolean _required) {

	}

	@Override
	public void repaint() {
		impl.requestLayout();
	}

	/**
	 * Walks the children in order: a visible child's tab is inserted at idx, the number of visible
	 * tabs so far, so tabs keep their original relative order, and a hidden child's tab is
	 * removed. Example: tabs A, B, C all shown with index 1 selected; hiding B removes its tab,
	 * bIndex becomes true, and index 0 (A) is selected.
	 */
	@Override
	public void reduceVisible(BaseComponent _component) {
		ObservableList<Tab> list = impl.getTabs();
		int tabIndex = impl.getSelectionModel().getSelectedIndex();
		boolean bIndex = false; 
		int size = componentArray.size();
		int idx = 0;
		for (int i = 0; i < size; i++) {
			Tab tab = this.tabCacheArray.get(i);
			BaseComponent control = componentArray.get(i);
			if (control.isVisible() == true) {
				if (list.contains(tab) == false) {
					list.add(idx, tab);
				}
				idx++;

			} else {
				if (tabIndex == i) {
					bIndex = true;
				}
				if (list.contains(tab) == true) {
					list.remove(tab);
				}
			}
		}
		// The first remaining tab is selected only when the selected index equals a hidden child's
		// position and at least one tab is left.
		if ((bIndex == true) && (list.size() >0)) {
			impl.getSelectionModel().select(0);
		};
	}

	@Override
	public void changeCaption(BaseComponent _component) {
		// findIndex returns the child count for a component that is not a child, and the bound
		// check then skips it.
		int idx = this.findIndex(_component);
		if (idx < this.tabCacheArray.size()) {
			Tab tab = this.tabCacheArray.get(idx);
			tab.setText(_component.getCaption());
		}
	}

	/**
	 * Compares by identity, not equals, and returns componentArray's size when the component is
	 * absent.
	 */
	private int findIndex(IComponent _component) {
		int idx = 0;
		for (BaseComponent comp : this.componentArray) {
			if (comp == _component) {
				break;
			} else {
				idx++;
			}
		}
		return idx;
	}

	public Object getOldValue() {
		return null;
	}

	@Override
	public void requestFocus() {
		impl.requestFocus();
	}

	public void selectTab(IComponent _component) {
		// The cache position is mapped to the tab's position among currently visible tabs; an
		// absent component yields the child count and selects nothing.
		int idx = this.findIndex(_component);
		if (idx < this.tabCacheArray.size()) {
			impl.getSelectionModel().select(impl.getTabs().indexOf(this.tabCacheArray.get(idx)));
		}
	}
}
