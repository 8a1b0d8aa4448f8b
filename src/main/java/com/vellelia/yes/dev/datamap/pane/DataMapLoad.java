/*
 * Copies a MetaMap's key and caption onto a DataMapDesignCanvas, then gives the canvas the map
 * itself.
 */
package com.vellelia.yes.dev.datamap.pane;

import com.vellelia.yigo.meta.datamap.MetaMap;

public class DataMapLoad 
{
	private MetaMap dataMap;
	private DataMapDesignCanvas canvas;
	
	public DataMapLoad(final MetaMap dataMap, final DataMapDesignCanvas canvas) 
	{
		this.dataMap = null;
		this.canvas = null;
		this.dataMap = dataMap;
		this.canvas = canvas;
	}
	
	public void load() 
	{
		// Both fields must be non-null when load runs, because the constructor stores its
		// arguments without checking them.
		String key = this.dataMap.getKey();
		String caption = this.dataMap.getCaption();
		
		this.canvas.setKey(key);
		this.canvas.setCaption(caption);
		this.canvas.setDataMap(this.dataMap);
	}
}
