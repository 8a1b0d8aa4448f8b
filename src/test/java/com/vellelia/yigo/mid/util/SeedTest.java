/*
 * Runs Seed, GrantID and the OID interval command against a Sys_IDSeed table in an in-memory
 * HSQLDB database. setUp creates the table and installs a DSN factory whose DSNs each open their
 * own connection with auto-commit off, wrapped in an OracleDBManager. It also clears the
 * dictionary cache factory and builds a context on a DSN item. tearDown resets both factories and
 * drops the table, so each test starts from an empty table. The admin connection reads SeedID
 * straight from the table to show what the code under test has reserved.
 */
package com.vellelia.yigo.mid.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.base.DSNItem;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.cmd.data.ApplyOIDIntervalCmd;
import com.vellelia.yes.mid.connection.dbmanager.OracleDBManager;
import com.vellelia.yes.mid.dict.DictCacheProxyFactory;
import com.vellelia.yes.mid.dsn.DSNFactory;
import com.vellelia.yes.mid.dsn.IDSNFactory;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.IServiceContext;
import com.vellelia.yigo.mid.connection.IDSN;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Seed and GrantID over an in-memory HSQLDB table Sys_IDSeed, through the context's DSN factory
 * and a DB manager as the server builds them.
 */
class SeedTest {
	/**
	 * Every connection opened on this URL reaches the same in-memory database, so the admin
	 * connection sees what the DSN connections write.
	 */
	private static final String URL = "jdbc:hsqldb:mem:seedtest";

	private Connection admin;
	private DefaultContext context;

	@BeforeEach
	void setUp() throws Exception {
		admin = DriverManager.getConnection(URL, "SA", "");
		try (Statement st = admin.createStatement()) {
			st.execute("create table Sys_IDSeed(IDType int, IDName varchar(50), SeedID bigint)");
		}
		DSNFactory.setInstance(new IDSNFactory() {
			public void init() {
			}

			public IDSN createDSN(DSNItem item, String key) throws Throwable {
				return createDSN(null, item, key);
			}

			public IDSN createDSN(IServiceContext ctx, DSNItem item, String key) throws Throwable {
				Connection conn = DriverManager.getConnection(URL, "SA", "");
				// With auto-commit off, changes to Sys_IDSeed reach the admin connection only when
				// the code under test commits them.
				conn.setAutoCommit(false);
				return new OracleDBManager(null, conn);
			}
		});
		// no dictionaries are read here
		DictCacheProxyFactory.setInstance(ctx -> null);
		DSNItem dsn = new DSNItem() {
			public int getDBType() {
				return 2;
			}
		};
		context = new DefaultContext(new MidVE(null, "", dsn));
	}

	@AfterEach
	void tearDown() throws Exception {
		// Both factories are static, so they are reset here to keep their state out of later
		// tests.
		DSNFactory.setInstance(null);
		DictCacheProxyFactory.setInstance(null);
		try (Statement st = admin.createStatement()) {
			st.execute("drop table Sys_IDSeed");
		}
		admin.close();
	}

	/**
	 * Reads the current SeedID for one IDType; the tests call it only after a row for that type
	 * exists.
	 */
	private long seedInTable(int type) throws Exception {
		try (Statement st = admin.createStatement(); ResultSet rs = st.executeQuery("select SeedID from Sys_IDSeed where IDType=" + type)) {
			rs.next();
			return rs.getLong(1);
		}
	}

	@Test
	void eachSeedTakesItsOwnBlockOfIdsFromTheTable() throws Throwable {
		// With the third argument set to 3, the first applyID moves SeedID from no row to 3 and
		// IDs 1, 2 and 3 come out; the table still holds 3 after the third call.
		Seed seed = new Seed(7, "TEST", 3);
		assertEquals(1L, seed.applyID(context).longValue());
		assertEquals(2L, seed.applyID(context).longValue());
		assertEquals(3L, seed.applyID(context).longValue());
		assertEquals(3L, seedInTable(7));
		// a second seed of the same type (another server) gets the next block, not the first's IDs
		Seed other = new Seed(7, "TEST", 3);
		assertEquals(4L, other.applyID(context).longValue());
		// The second seed reserves 4 to 6, which moves SeedID to 6.
		assertEquals(6L, seedInTable(7));
		// the first seed's block is used up, so it takes the block after
		assertEquals(7L, seed.applyID(context).longValue());
		// The first seed's new block is 7 to 9, which moves SeedID to 9.
		assertEquals(9L, seedInTable(7));
	}

	@Test
	void grantIdHandsOutConsecutiveOids() throws Throwable {
		// The first value depends on what the table already holds, so only the run of consecutive
		// values is compared.
		Long[] ids = GrantID.applyID(context, GrantID.OID, 3);
		long first = ids[0];
		assertArrayEquals(new Long[] { first, first + 1, first + 2 }, ids);
		// A single-ID call continues straight after the batch of three.
		assertEquals(first + 3, GrantID.applyID(context, GrantID.OID).longValue());
	}

	@Test
	void applyOidIntervalCommandReservesRunsPastTheSeed() throws Throwable {
		ApplyOIDIntervalCmd cmd = new ApplyOIDIntervalCmd();
		StringHashMap<Object> args = new StringHashMap<Object>();
		args.put("interval", 10);
		// dealArguments reads the interval of 10 from the argument map before doCmd runs.
		cmd.dealArguments(context, args);
		// the command answers the first OID of a run of 10 taken straight from the table
		long first = (Long) cmd.doCmd(context);
		// SeedID ends at the last OID of the run, first + 9, so the next command starts at first +
		// 10.
		assertEquals(first + 9, seedInTable(GrantID.OID));
		assertEquals(first + 10, ((Long) cmd.doCmd(context)).longValue());
	}
}
