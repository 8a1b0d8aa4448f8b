package com.vellelia.yes.dev.datamap.pane;

import com.vellelia.yes.design.basis.prop.IPropertyValue;
import com.vellelia.yes.dev.datamap.IDataMapBase;
import com.vellelia.yigo.meta.base.AbstractMetaObject;

import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;

/**
 * Base of what the data map canvas draws (objects, tables, fields, links, the selection border):
 * the box it takes on the canvas, whether it is being dragged, the meta object it edits and the
 * fills of its states. States an object does not show are left as they are.
 */
public abstract class DataMapBase implements IDataMapBase {

	/** Fill of a part in its normal state. */
	public static final Color NormalColor = Color.WHITE;

	/** Fill of a selected part. */
	public static final Color SelectedColor = Color.rgb(255, 218, 140);

	/** Fill of a part the pointer is over. */
	public static final Color MoveColor = Color.rgb(187, 174, 224);

	/** Fill behind an object's tables. */
	public static final Color BackColor = Color.rgb(240, 240, 240);

	/**
	 * Position and size on the canvas in whole pixels. getBounds builds its rectangle from these
	 * four.
	 */
	protected int x = 0;

	protected int y = 0;

	protected int width = 0;

	protected int height = 0;

	/** Set while the part is being dragged, between the first drag event and the release. */
	public boolean dragged = false;

	/** Where the pointer was pressed when a drag began, and where it is now. */
	public double startX = 0;

	public double startY = 0;

	public double endX = 0;

	public double endY = 0;

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	/**
	 * The box the part takes on the canvas.
	 */
	public Rectangle getBounds() {
		// A new Rectangle on every call, so changing it does not move the part.
		return new Rectangle(x, y, width, height);
	}

	/**
	 * Parts backed by metadata keep it here; the others (the selection border) have none.
	 */
	public void setMetaObject(AbstractMetaObject metaObject) {
	}

	public AbstractMetaObject getMetaObject() {
		// Null unless a subclass overrides this, since setMetaObject here discards its argument.
		return null;
	}

	@Override
	public double getMinWidth() {
		// Zero puts no lower bound on the part's size unless a subclass sets one.
		return 0;
	}

	@Override
	public double getMinHeight() {
		return 0;
	}

	@Override
	public void calcLayout() {
	}

	@Override
	public void setNormalState() {
	}

	@Override
	public void setMouseMovedInState() {
	}

	@Override
	public void setSelectedState() {
	}

	@Override
	public void updatePropertyValue(IPropertyValue pv, String group, Object newPropertyValue) {
		// The value is written straight to the property and the group is ignored. Parts that map
		// properties onto their meta object override this.
		pv.setValue(newPropertyValue);
	}

	@Override
	public Object getPropertyValue(IPropertyValue pv) {
		// Reads back what updatePropertyValue stored.
		return pv.getValue();
	}
}
