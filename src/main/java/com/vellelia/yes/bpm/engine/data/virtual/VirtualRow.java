/*
 * Lets a virtual table read the inline node ID a row belongs to and stamp that ID onto the row.
 */
package com.vellelia.yes.bpm.engine.data.virtual;

public interface VirtualRow {
	int getInlineNodeID();
	void setInlineNodeID(int inlineNodeID);
}
