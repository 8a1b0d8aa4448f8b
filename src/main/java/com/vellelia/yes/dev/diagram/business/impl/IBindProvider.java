/*
 * Supplies the data objects and relations that a diagram element may still be bound to.
 */
package com.vellelia.yes.dev.diagram.business.impl;

import com.vellelia.yes.dev.editor.grid.IDataKeyAndCaption;

import java.util.List;

public interface IBindProvider {

	public List<IDataKeyAndCaption> getDataObjectCanBind();

	public List<IDataKeyAndCaption> getRelationCanBind();
}
