/*
 * Prepares and runs a periodic data archive. initDB builds an Archive on the default archive DSN
 * and initialises it. It then rebuilds the ArchiveStatus table in the context database with one
 * row whose nextArchive is the given start. doJob reads that row, and once its time has come,
 * stores it as lastArchive and moves nextArchive forward one period. It then runs an Archive dated
 * to the time that was reached. doJob refuses to run unless ArchiveStatus holds exactly one row,
 * which initDB's insert provides.
 */
package com.vellelia.yes.archive.job;

import com.vellelia.yes.archive.Archive;
import com.vellelia.yes.mid.base.CoreSetting;
import com.vellelia.yes.mid.base.DSNItem;
import com.vellelia.yes.mid.connection.dbmanager.MySqlDBManager;
import com.vellelia.yes.mid.connection.dbmanager.OracleDBManager;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yes.mid.connection.dbmanager.SqlServerDBManager;
import com.vellelia.yes.mid.dsn.DSNFactory;
import com.vellelia.yes.mid.dsn.IDSNFactory;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.mid.schedule.DefaultScheduleJob;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.sql.PreparedStatement;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

public class ArchiveJob extends DefaultScheduleJob {
	public static final String job = "ArchiveWork";
	public static final String group = "Archive";
	public static final String triggerName = "ArchiveTrigger";
	public static final String triggerGroup = "Archive";
	public static final String description = "ArchiveJob";
	public static final int repeatCount = -1;

	/**
	 * Replaced by each initDB call and by each doJob run whose time has come, so it only ever
	 * refers to the most recent Archive.
	 */
	private Archive archive = null;

	/**
	 * Because the table is dropped first, each call starts from a fresh ArchiveStatus: any earlier
	 * lastArchive is lost and nextArchive becomes start.
	 */
	public void initDB(DefaultContext context, Date start) throws Throwable {
		IDSNFactory dsnFactory = DSNFactory.getInstance();
		DSNItem dsn = CoreSetting.getInstance().getDSNCollection().getDefaultArchiveDSN();
		this.archive = new Archive(context, context.getVE().getMetaFactory().getArchive(), (IDBManager) dsnFactory.createDSN(dsn, null), null);
		this.archive.initDB();
		IDBManager dbManager = context.getDBManager();

		if (dbManager.checkTableExist("ArchiveStatus")) {
			dbManager.execUpdate("drop table ArchiveStatus");
			dbManager.commit();
		}

		if (!dbManager.checkTableExist("ArchiveStatus")) {
			// Column types differ by database: MySQL and SQL Server use DateTime, while Oracle
			// uses date.
			if (dbManager instanceof MySqlDBManager) {
				dbManager.execUpdate("create table ArchiveStatus (lastArchive DateTime, nextArchive DateTime)");
			} else if (dbManager instanceof OracleDBManager) {
				dbManager.execUpdate("create table ArchiveStatus (lastArchive date, nextArchive date)");
			} else if (dbManager instanceof SqlServerDBManager) {
				dbManager.execUpdate("create table ArchiveStatus (lastArchive DateTime, nextArchive DateTime)");
				dbManager.commit();
			}
			// This single row is the one doJob later reads and requires.
			String sql = "insert into ArchiveStatus(nextArchive) values(?)";
			PreparedStatement ps = dbManager.preparedUpdateStatement(sql);
			PSArgs arg = new PSArgs();
			arg.addDateArg(start);
			System.out.println(sql);
			dbManager.executeUpdate(ps, sql, arg);
			dbManager.commit();
		} else {
			String sql = "";
			int size = dbManager.execQuery("select * from ArchiveStatus").size();
			if (size == 0) {
				sql = "insert into ArchiveStatus(nextArchive) values(?)";
			} else {
				sql = "update ArchiveStatus set nextArchive=?";
			}
			PreparedStatement ps = dbManager.preparedUpdateStatement(sql);
			PSArgs arg = new PSArgs();
			arg.addDateArg(start);
			dbManager.executeUpdate(ps, sql, arg);
			dbManager.commit();
		}
	}

	@Override
	public void doJob(DefaultContext context, Map<String, Object> arguments) throws Throwable {
		// The caller's manager is saved so the finally block can restore it after closing the
		// run's own default-DSN connection.
		IDBManager origin = context.getDBManager();
		IDSNFactory dsnFactory = DSNFactory.getInstance();
		DSNItem srcDsn = CoreSetting.getInstance().getDSNCollection().getDefaultDSN();
		context.setDBManager((IDBManager) dsnFactory.createDSN(srcDsn, null));
		try {

		DSNItem tarDsn = CoreSetting.getInstance().getDSNCollection().getDefaultArchiveDSN();
		// The schedule is read through the new default-DSN manager, not through the caller's
		// manager.
		DataTable dt = context.getDBManager().execQuery("select nextArchive from ArchiveStatus");
		if (dt.size() != 1) {
			throw new Throwable("归档状态表出错");
		}
		dt.first();
		Date date = dt.getDateTime(0);
		Date now = new Date();
		// Both times are cut to whole seconds, so a nextArchive of 10:00:00.400 counts as reached
		// at 10:00:00.100. Before that point the run only closes its connection.
		if (now.getTime() / 1000 >= date.getTime() / 1000) {
			Calendar nextTime = Calendar.getInstance();
			nextTime.setTime(date);
			// the archive time type selects the calendar field that is advanced by one
			int type = -1;
			switch (context.getVE().getMetaFactory().getArchive().getTimeType()) {
			case 0:
				type = Calendar.MINUTE;
				break;
			case 1:
				type = Calendar.HOUR;
				break;
			case 2:
				type = Calendar.DAY_OF_MONTH;
				break;
			case 3:
				type = Calendar.WEEK_OF_MONTH;
				break;
			case 4:
				type = Calendar.MONTH;
				break;
			case 5:
				type = Calendar.YEAR;
				break;
			}
			// Calendar is lenient by default, so overflow rolls into the next field. For example,
			// with time type 2 a day-of-month of 31 becomes 32 and lands on the first day of the
			// following month.
			nextTime.set(type, nextTime.get(type) + 1);

			// The new schedule is committed before the archive runs, so nextArchive stays advanced
			// even if work() throws.
			String sql = "update ArchiveStatus set lastArchive=?, nextArchive=?";
			PreparedStatement ps = context.getDBManager().preparedUpdateStatement(sql);
			PSArgs args = new PSArgs();
			args.addDateArg(date);
			args.addDateArg(nextTime.getTime());
			context.getDBManager().executeUpdate(ps, sql, args);
			context.getDBManager().commit();

			// The archive is dated with the nextArchive that was reached, not with the current
			// time.
			this.archive = new Archive(context, context.getVE().getMetaFactory().getArchive(), (IDBManager) dsnFactory.createDSN(tarDsn, null), date);
			this.archive.work();
		}
		} finally {
			context.getDBManager().close();
			context.setDBManager(origin);
		}
		// Reached only when the run returns normally, because a thrown error skips this line after
		// the finally block.
		context.close();
	}
}
