package com.vellelia.yes.bpm.engine.node.item;

/**
 * A node that carries work items; its ItemProxy updates or reassigns them.
 */
public interface ItemNode
{
	public ItemProxy getItemProxy();
}
