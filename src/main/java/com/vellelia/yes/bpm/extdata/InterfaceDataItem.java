/*
 * Data item whose value comes from an IDataInputOutput handler, which is given the item metadata
 * and node ID; the data type is taken from the metadata.
 */
package com.vellelia.yes.bpm.extdata;

import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.bpm.common.IDataInputOutput;
import com.vellelia.yigo.meta.bpm.process.data.MetaDataItem;

public class InterfaceDataItem extends DataItem {
	private IDataInputOutput handler = null;
	private MetaDataItem metaItem = null;
	private int nodeID = -1;

	public InterfaceDataItem(IDataInputOutput handler, MetaDataItem metaItem, int nodeID, boolean persistance) {
		super(metaItem.getDataType(), persistance);
		this.handler = handler;
		this.metaItem = metaItem;
		this.nodeID = nodeID;
	}

	@Override
	protected Object eval(BPMContext context) throws Throwable {
		if (this.handler != null) {
			return this.handler.calculate(context, this.metaItem, this.nodeID);
		}
		// With no handler the value is null, and the base class does not retry until the item is
		// cleared.
		return null;
	}

}
