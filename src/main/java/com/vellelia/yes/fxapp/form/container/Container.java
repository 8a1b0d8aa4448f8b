/*
 * Wraps a ContainerImpl node as a form component, forwarding pane management, sizing, visibility
 * and custom-view calls to it. The owning window is kept from construction and returned by
 * getWindow. The style must be set before build(), because build() passes it to the ContainerImpl
 * constructor. The impl field stays null until build() runs, so the methods that forward to it
 * need build() first. Value, text and most styling calls do nothing or return null.
 */
package com.vellelia.yes.fxapp.form.container;

import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yigo.view.model.base.IComponent;
import com.vellelia.yigo.view.model.base.IComponentSite;
import com.vellelia.yigo.view.model.component.container.IContainer;
import com.vellelia.yigo.view.model.component.container.IContainerPane;
import com.vellelia.yigo.view.model.component.container.IWindow;

import javafx.geometry.Dimension2D;
import javafx.scene.Node;
import javafx.scene.image.Image;
import javafx.scene.text.Font;

public class Container extends BaseComponent implements IContainer {
	private ContainerImpl impl = null;
	/**
	 * Starts at -1; build() creates the impl with whatever value is here, and ContainerImpl only
	 * creates an inner container for 0 or 1.
	 */
	private int style = -1;
	private IWindow window = null;
	
	public Container(IWindow window, IComponentSite site, BaseComponent parent) {
		super(site, parent);
		this.window = window;
	}
	
	public void setStyle(int style) {
		this.style = style;
	}
	
	public void build() {
		// Creates a fresh ContainerImpl on each call, replacing any earlier one and the panes it
		// held; toNode returns whichever was built last.
		impl = new ContainerImpl(style);
	}
	
	@Override
	public Node toNode() {
		return impl;
	}

	@Override
	public int getComponentType() {
		return 228;
	}

	@Override
	public Dimension2D getPreferredSize(int refWidth, int refHeight) {
		return null;
	}

	@Override
	public boolean isSupportDataBinding() {
		return false;
	}

	@Override
	public void setMaxWidth(double maxWidth) {
		impl.setMaxWidth(maxWidth);
	}

	@Override
	public void setMaxHeight(double maxHeight) {
		impl.setMaxHeight(maxHeight);
	}

	@Override
	public void addPane(IContainerPane parent, IContainerPane pane, int target) {
		impl.addPane(parent, pane, target);
	}

	@Override
	public IContainerPane getActivePane() {
		return impl.getActivePane();
	}

	@Override
	public void removePane(IContainerPane parent, IContainerPane pane) {
		impl.removePane(parent, pane);
	}

	@Override
	public Object getValue() {
		return null;
	}
	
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
		
		impl.setVisible(b);
	}

	public void setEnable(boolean b) {
		super.impl_setEnable(b);
	}

	@Override
	public void setBackgroundImage(Image image, int position, boolean repeatX, boolean repeatY) {
	}
	
	@Override
	public void setError(boolean flag, String error) {
		super.impl_setError(flag, error);
	}

	@Override
	public void setFont(Font font) {
		
	}

	@Override
	public void setPadding(int left, int top, int right, int bottom) {

	}
	
	@Override
	public void setMargin(int left, int top, int right, int bottom) {
		super.setMargin(left, top, right, bottom);
	}
	
	@Override
	public void setRequiredMark(boolean flag) {
		
	}
	
	public void repaint() {
		// Only asks JavaFX to lay out the node again on the next pulse; nothing is redrawn
		// immediately.
		impl.requestLayout();
	}

	@Override
	public void setCustomView(IComponent component, String pos) {
		impl.setCustomView(component, pos);
	}
	
	@Override
	public IComponent getCustomView() {
		return impl.getCustomView();
	}
	
	@Override
	public IWindow getWindow() {
		return window;
	}
	
	@Override
	public void requestFocus() {
		
	}

	@Override
	public boolean checkExists(String formKey, String parameter, boolean activate) {
		return false;
	}
	
	public Object getOldValue() {
		return null;
	}
	
	@Override
	public void setForeColor(String color) {
		
	}

	@Override
	public void setBackColor(String color) {
		
	}

	@Override
	public void setMergeOperation(boolean mergeOperation) {
		// Unlike the other forwarding methods, these two check for a missing impl, so they may be
		// called before build(); the getter then reports false.
		if (impl != null) {
			impl.setMergeOperation(mergeOperation);
		}
	}

	@Override
	public boolean isMergeOperation() {
		if (impl != null) {
			return impl.isMergeOperation();
		}
		return false;
	}
}
