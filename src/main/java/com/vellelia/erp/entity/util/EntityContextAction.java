/*
 * Stores a RichDocumentContext given at construction and returns it from getMidContext.
 */
package com.vellelia.erp.entity.util;

import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * 对EntityContext的操作
 */
public class EntityContextAction {

	/**
	 * Protected, so subclasses can read it directly; the constructor stores the argument as
	 * passed, even null.
	 */
	protected RichDocumentContext _context;

	public EntityContextAction(RichDocumentContext _context) {
		this._context = _context;
	}

	/**
	 * The context the action works in.
	 */
	public RichDocumentContext getMidContext() {
		return this._context;
	}
}
