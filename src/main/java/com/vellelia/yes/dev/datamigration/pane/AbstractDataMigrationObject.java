/*
 * Base for the shapes on the data-migration design canvas (source and target objects, tables and
 * fields, the border rectangle and links), told apart by the integer that getType returns.
 * Subclasses keep their bounds in x, y, width and height and draw their own JavaFX shapes. They
 * call the protected helpers to attach mouse handlers that receive both this object and the shape.
 * Property editing reads and writes the given property value directly unless a subclass overrides
 * it.
 */
package com.vellelia.yes.dev.datamigration.pane;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.IPropertyValue;
import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yes.design.basis.prop.editor.util.ComboBoxEx;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.datamigration.MetaDataMigration;

import javafx.scene.paint.Color;
import javafx.scene.shape.Shape;

public abstract class AbstractDataMigrationObject implements IPropertyObject{
	
	/**
	 * Kind codes returned by getType: source kinds are 0 to 2, target kinds 3 to 5, then the
	 * border rectangle (6) and link (7).
	 */
	public static final int SourceObject = 0;
	public static final int SourceTable = 1;
	public static final int SourceField = 2;
	
	public static final int TargetObject = 3;
	public static final int TargetTable = 4;
	public static final int TargetField = 5;
	
	public static final int BorderRect = 6;
	public static final int Link = 7;
	
	protected MetaDataMigration dataMigration = null;
	protected DataMigrationDesignCanvas canvas = null;
	protected OperationDelegate delegate = null;
	protected PropertyList propertyList = null; // 属性列表
	
	protected static final Color selectedColor = Color.rgb(255, 218, 140);
	protected static final Color hoverColor = Color.rgb(187, 174, 224);
	
	/**
	 * Bounds start at -1 until a layout call sets them; the field subclass reads them in contains
	 * and hitTest.
	 */
	protected int x = -1;
	protected int y = -1;
	protected int width = -1;
	protected int height = -1;
	
	public OperationDelegate getDelegate(){
		return delegate;
	}
	
	public void setX(int x) {
		this.x = x;
	}

	public int getX() {
		return x;
	}

	public void setY(int y) {
		this.y = y;
	}

	public int getY() {
		return y;
	}

	public void setWidth(int w) {
		this.width = w;
	}

	public int getWidth() {
		return width;
	}

	public void setHeight(int h) {
		this.height = h;
	}

	public int getHeight() {
		return height;
	}
	
	protected void setOnMouseMoved(Shape shape){
		shape.setOnMouseMoved(new HoverMoveHandler(this, shape));
	}
	
	protected void setOnMousePressed(Shape shape){
		shape.setOnMousePressed(new ShapeMousePressHandler(this, shape));
	}
	
	/**
	 * JavaFX keeps one pressed handler per node, so this replaces any handler set by
	 * setOnMousePressed on the same shape. The release variant below likewise replaces
	 * setOnMouseReleased.
	 */
	protected void setOnHintMousePressed(Shape shape, ComboBoxEx<String> hintBox){
		shape.setOnMousePressed(new HintMousePressedHandler(this, hintBox));
	}
	
	protected void setOnHintMouseReleased(Shape shape, ComboBoxEx<String> hintBox){
		shape.setOnMouseReleased(new HintMouseReleasedHandler(this, hintBox));
	}
	
	protected void setOnMouseDragged(Shape shape){
		shape.setOnMouseDragged(new MouseDraggedHandler(this, shape));
	}
	
	protected void setOnMouseReleased(Shape shape){
		shape.setOnMouseReleased(new MouseReleasedHandler(this, shape));
	}
	
	/**
	 * Defaults for objects with no backing metadata: an empty key, a setter that ignores its
	 * argument, and a getter that returns null.
	 */
	public String getKey() {return "";}
	public void setMetaObject(AbstractMetaObject metaObject) {}
	public AbstractMetaObject getMetaObject(){return null;}
	public abstract void markSelected(boolean marked);
	public abstract void markHover(boolean hover);
	public abstract int getType();
	public abstract boolean contains(int x, int y);
	public abstract AbstractDataMigrationObject hitTest(int x, int y);
	public abstract void requestFocus();
	
	/**
	 * Stores the value on the property unchanged; the key argument is not used here.
	 */
	public void updatePropertyValue(IPropertyValue pValue, String key, Object value) {
		pValue.setValue(value);
	}

	public Object getPropertyValue(IPropertyValue pValue) {
		return pValue.getValue();
	}
}
