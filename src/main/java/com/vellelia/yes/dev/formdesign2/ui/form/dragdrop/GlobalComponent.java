/*
 * Provides one shared placeholder design component that stands for the whole designer during drag
 * and drop. It has no site, renders no node, reports zero preferred size and not visible, and
 * ignores every child, style, layout and focus call. The only state it keeps is a component type
 * number that callers set through setComponentType and read back through getComponentType. The
 * instance is created on the first getInstance call and returned on every later call.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.dragdrop;

import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.DragDropTarget;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignComponentAction;

import javafx.geometry.Pos;
import javafx.scene.Node;

/**
 * 表示拖放时的设计器里的全局组件
 *
 */
public class GlobalComponent extends BaseDesignComponent2 {
	
	/**
	 * Stays -1 until setComponentType is called; because the instance is shared, each call
	 * replaces the value seen by every holder of it.
	 */
	private int componentType = -1;
	
	private static GlobalComponent instance = null;
	
	private GlobalComponent() {
		super(null);
	}

	@Override
	public Node toNode() {
		return null;
	}

	@Override
	public double computePrefHeight(double width) {
		return 0;
	}

	@Override
	public double computePrefWidth(double height) {
		return 0;
	}

	@Override
	public DragDropTarget hitTestDragTarget(double x, double y, boolean isHtml5) {
		return null;
	}

	@Override
	public void clearDragTargetMark() {
		
	}

	@Override
	public void setVisible(boolean visible) {
		
	}

	@Override
	public boolean isVisible() {
		return false;
	}
	
	public void setComponentType(int type){
		this.componentType = type;
	}
	
	@Override
	public int getComponentType() {
		return this.componentType;
	}

	@Override
	public void endEdit() {
		
	}

	@Override
	public boolean supportCommonProp(String propName) {
		return false;
	}

	@Override
	public void requestFocus() {
		
	}
	
	public static GlobalComponent getInstance(){
		if(instance == null){
			instance = new GlobalComponent();
		}
		
		return instance;
	}

	@Override
	public boolean supportDataBinding() {
		return false;
	}

	@Override
	public void traverse(IDesignComponentAction visitor) {
		
	}

	@Override
	public void setForeColor(String value) {
		
	}

	@Override
	public void setBackColor(String value) {
		
	}

	@Override
	public void setAlignment(Pos value) {
		
	}

	@Override
	public void requestLayout() {
		
	}

	@Override
	public Pos getAlignment() {
		return null;
	}

	@Override
	public void addComponent(int index, BaseDesignComponent2 component) {
		
	}

	@Override
	public void removeComponent(int index) {
		
	}

	@Override
	public void removeComponent(BaseDesignComponent2 component) {
		
	}

	@Override
	public int indexOf(BaseDesignComponent2 component) {
		return 0;
	}
}
