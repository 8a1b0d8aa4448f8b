/*
 * Gives canvas nodes x, y and type accessors over the inherited attribute store, converting x and
 * y to Integer when read.
 */
package com.vellelia.yigo.meta.flatcanvas.node;

import com.vellelia.yigo.common.util.TypeConvertor;

public abstract class AbstractMetaFCNode extends AbstractMetaFCObject {
	public Integer getX() {
		return TypeConvertor.toInteger(get("x"));
	}

	public void setX(int x) {
		set("x", x);
	}

	public Integer getY() {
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
