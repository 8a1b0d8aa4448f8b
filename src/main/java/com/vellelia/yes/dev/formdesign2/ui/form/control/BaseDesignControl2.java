/*
 * Base for single-node design controls. Each instance wraps a subclass-built JavaFX node in an
 * impl_DesignControl2, which is what toNode hands to the layout and what visibility, selection
 * marking and edit ending delegate to. These controls hold no child components, so the container
 * operations do nothing, hit testing finds no drop target, and traverse visits only this control.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control;

import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.DragDropTarget;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignComponentAction;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignComponentSite2;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.control.impl_DesignControl2;

import javafx.geometry.Pos;
import javafx.scene.Node;

public abstract class BaseDesignControl2<T extends Node> extends BaseDesignComponent2 {
	protected impl_DesignControl2 impl = null;
	protected T inner = null;
	/**
	 * Stays -1 when the one-argument constructor is used.
	 */
	protected int controlType = -1;
	
	public BaseDesignControl2(IDesignComponentSite2 site) {
		super(site);

		//必须在加载子类RT实例之前生成此实例
		impl = new impl_DesignControl2(this);
		// createNode runs inside this constructor, before subclass field initializers and
		// constructor bodies. Implementations must therefore not rely on subclass fields such as
		// metaObject or the property-key arrays.
		inner = createNode();
		impl.install(inner);
	}
	
	public BaseDesignControl2(int controlType, IDesignComponentSite2 site) {
		super(site);
		this.controlType = controlType;
		
		//必须在加载子类RT实例之前生成此实例
		impl = new impl_DesignControl2(this);
		inner = createNode();

		impl.install(inner);
	}
	
	protected abstract T createNode();

	@Override
	public Node toNode() {
		return impl;
	}
	
	@Override
	public void markSelect(boolean selected, boolean focused) {
		// The flags are kept on the component before impl redraws the marking.
		this.selected = selected;
		this.focused = focused;
		impl.markSelect(selected, focused);
	}

	@Override
	public DragDropTarget hitTestDragTarget(double x, double y, boolean excludeChild) {
		return null;
	}

	@Override
	public void clearDragTargetMark() {
	}

	@Override
	public void setVisible(boolean visible) {
		this.impl.setVisible(visible);
	}

	@Override
	public boolean isVisible() {
		return this.impl.isVisible();
	}
	
	@Override
	public void endEdit() {
		this.impl.endEdit();
	}
	
	@Override
	public void requestFocus() {
	}
	
	@Override
	public abstract BaseDesignComponent2 clone();
	
	@Override
	public void traverse(IDesignComponentAction designComponentAction) {
		designComponentAction.doAction(this);
	}
        
    @Override
    public void setAlignment(Pos pos) {
    }
        
    @Override
    public Pos getAlignment() {
        // Returning null makes the alignment properties skip their Pos update for any control that
        // does not override this.
        return null;
    }
    
    @Override
    public void requestLayout() {
    }
    
    @Override
    public void addComponent(int index, BaseDesignComponent2 component) {
    }
    
    @Override
    public void removeComponent(BaseDesignComponent2 component) {
    }
    
    @Override
    public void removeComponent(int index) {
    }
        
    @Override
    public int indexOf(BaseDesignComponent2 component) {
        // There are no children, so every component reports index 0.
        return 0;
    }
}
