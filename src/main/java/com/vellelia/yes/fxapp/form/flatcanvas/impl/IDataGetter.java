/*
 * Reads values by key at a current integer position that callers set and query.
 */
package com.vellelia.yes.fxapp.form.flatcanvas.impl;

public interface IDataGetter {
	Object getValue(String key);

	void setPos(int pos);

	int getPos();
}
