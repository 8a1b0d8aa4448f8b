package com.vellelia.yes.mid.connection;

import com.vellelia.yes.mid.base.DBDSNItem;

/**
 * A database data source that archived data is moved to; kept apart from the system's own data
 * sources in ArchiveDSNItems.
 */
public class ArchiveDBDSNItem extends DBDSNItem {

	/**
	 * Adds nothing to DBDSNItem; the subclass alone is what marks a source as an archive.
	 */
	public ArchiveDBDSNItem() {
		super();
	}
}
