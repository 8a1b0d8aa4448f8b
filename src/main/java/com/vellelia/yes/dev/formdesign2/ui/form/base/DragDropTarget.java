package com.vellelia.yes.dev.formdesign2.ui.form.base;

/**
 * Where a dragged component would be dropped: the target component and the area inside it (an
 * index, a cell, a direction or a location, as each target component reads it).
 */
public class DragDropTarget {

	private BaseDesignComponent2 component = null;

	/**
	 * The area is untyped because each target component stores its own kind of area; readers cast
	 * it back to what that component put there.
	 */
	private Object area = null;

	/**
	 * Leaves both fields null; afterwards only the component can be set, never the area.
	 */
	public DragDropTarget() {
	}

	public DragDropTarget(BaseDesignComponent2 component, Object area) {
		this.component = component;
		this.area = area;
	}

	public BaseDesignComponent2 getComponent() {
		return this.component;
	}

	public void setComponent(BaseDesignComponent2 component) {
		this.component = component;
	}

	public Object getArea() {
		return this.area;
	}
}
