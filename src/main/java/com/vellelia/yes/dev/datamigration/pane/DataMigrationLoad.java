/*
 * Loads a MetaDataMigration's key, caption and the object itself into a DataMigrationDesignCanvas
 * when load is called.
 */
package com.vellelia.yes.dev.datamigration.pane;

import com.vellelia.yigo.meta.datamigration.MetaDataMigration;

public class DataMigrationLoad {
	
	private MetaDataMigration dataMigration= null;
	private DataMigrationDesignCanvas canvas = null;
	
	public DataMigrationLoad(MetaDataMigration dataMigration, DataMigrationDesignCanvas canvas) {
		this.dataMigration = dataMigration;
		this.canvas = canvas;
	}

	/**
	 * 将数据迁移公式从MetaObject中读取到画布
	 */
	public void load() {
		// Both constructor arguments must be non-null before load runs, or these calls throw
		// NullPointerException.
		String key = dataMigration.getKey();
		String caption = dataMigration.getCaption();
		
		this.canvas.setKey(key);
		this.canvas.setCaption(caption);
		this.canvas.setDataMigration(this.dataMigration);
	}
	
}
