package com.vellelia.yigo.mid.util;

import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * Hands out increasing IDs of one kind, kept in the table Sys_IDSeed (one row per IDType holding
 * the last ID taken from the database). A block of cacheSize IDs is taken at a time in its own
 * transaction, so that the block stays taken whatever the caller's transaction does; the IDs of
 * the block are then handed out from memory.
 */
public class Seed {

	private static final String UPDATE_SQL = "update Sys_IDSeed set SeedID=SeedID+? where IDType=?";
	private static final String INSERT_SQL = "insert into Sys_IDSeed(IDType, IDName, SeedID) values(?,?,?)";
	private static final String SELECT_SQL = "select SeedID from Sys_IDSeed where IDType=?";

	private final int type;

	private final String name;

	private final int cacheSize;

	/** The last ID handed out; IDs up to maxID are taken and not handed out yet. */
	private long curID = 0;

	/**
	 * The last ID of the block taken. When curID reaches it, the next call takes a new block.
	 */
	private long maxID = 0;

	/**
	 * A seed that takes one ID from the database at a time.
	 */
	public Seed(int type, String name) {
		this(type, name, Integer.valueOf(1));
	}

	/**
	 * @param type the IDType row of Sys_IDSeed
	 * @param name the name written with a new row
	 * @param cacheSize how many IDs to take from the database at a time
	 */
	public Seed(int type, String name, Integer cacheSize) {
		this.type = type;
		this.name = name;
		// A null size or one below 1 becomes 1, so every block holds at least one ID.
		this.cacheSize = cacheSize == null || cacheSize.intValue() < 1 ? 1 : cacheSize.intValue();
	}

	/**
	 * @return the next ID; the first ID of a new kind is 1
	 */
	public synchronized Long applyID(DefaultContext context) throws Throwable {
		// Both are 0 on first use, so the first call always takes a block.
		if (this.curID >= this.maxID) {
			this.maxID = this.takeBlock(context, this.cacheSize);
			// For example, with cacheSize 10 and a stored SeedID that becomes 30, maxID is 30 and
			// curID is 20, so the IDs handed out are 21 to 30.
			this.curID = this.maxID - this.cacheSize;
		}
		return Long.valueOf(++this.curID);
	}

	/**
	 * Takes width IDs in one run straight from the database, past the cached ones.
	 *
	 * @return the last ID of the run; the run is (last - width + 1) .. last
	 */
	public synchronized Long applyInterval(DefaultContext context, long width) throws Throwable {
		// curID and maxID stay as they are, so the cached IDs still follow after this run. The run
		// lies past the cached block in the table.
		return Long.valueOf(this.takeBlock(context, width));
	}

	private long takeBlock(DefaultContext context, long size) throws Throwable {
		// A separate manager, so the commit and rollback here leave the caller's transaction
		// alone.
		IDBManager dbManager = context.newDBManager();
		try {
			// The update locks the row, so no other server takes the same block before the commit.
			if (dbManager.execPrepareUpdate(UPDATE_SQL, Long.valueOf(size), this.type) == 0) {
				// The first use of a type: the new row starts at size, so the block is 1 to size.
				dbManager.execPrepareUpdate(INSERT_SQL, this.type, this.name, Long.valueOf(size));
			}
			DataTable table = dbManager.execPrepareQuery(SELECT_SQL, this.type);
			// Read after the update in the same transaction, so this is the last ID of this block.
			long max = TypeConvertor.toLong(table.getObject(0, 0)).longValue();
			dbManager.commit();
			return max;
		} catch (Throwable e) {
			dbManager.rollback();
			throw e;
		} finally {
			dbManager.close();
		}
	}
}
