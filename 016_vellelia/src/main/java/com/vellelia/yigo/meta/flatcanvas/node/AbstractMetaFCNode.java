/*
 * Adds a position and a type to a flat-canvas object, keeping them in the inherited attribute
 * store under "x", "y" and "type", with the coordinates read back as ints through TypeConvertor.
 */
package com.vellelia.yigo.meta.flatcanvas.node;

import com.vellelia.yigo.common.util.TypeConvertor;

public abstract class AbstractMetaFCNode extends AbstractMetaFCObject {

	public int getX() {
		return TypeConvertor.toInteger(get("x"));
	}
	
	public void setX(int x) {
		set("x", x);
	}
	
	public int getY() {
		return TypeConvertor.toInteger(get("y"));
	}
	
	public void setY(int y) {
		set("y", y);
	}
	
	public void setType(String type) {
		set("type", type);
	}
	
	public String getType() {
		return get("type");
	}
}
