/*
 * Drives an archive run from archive metadata: the constructor sorts data-object keys into
 * per-role lists, initDB builds the target schema plus per-object OID tables in the source
 * database and, for an Oracle target, writes procedure scripts, and work runs delete, archive and
 * sync actions for each object under its role. The role-to-keys map built once in the constructor
 * is read by initDB, work and both script generators. work closes the target manager at its end,
 * so initDB is meant to be called before it. Static helpers compute the run interval and the next
 * scheduled start from the archive's time settings.
 */
package com.vellelia.yes.archive;

import com.vellelia.yes.archive.action.ArchiveAction;
import com.vellelia.yes.archive.action.DeleteAction;
import com.vellelia.yes.archive.action.DictDeleteAction;
import com.vellelia.yes.archive.action.DictSynAction;
import com.vellelia.yes.archive.action.RealTimeArchiveAction;
import com.vellelia.yes.archive.action.SynAction;
import com.vellelia.yes.archive.action.oracle.OracleProcedure;
import com.vellelia.yes.archive.schema.ArchiveTargetSchemaProvider;
import com.vellelia.yes.mid.connection.dbmanager.MySqlDBManager;
import com.vellelia.yes.mid.connection.dbmanager.OracleDBManager;
import com.vellelia.yes.mid.connection.dbmanager.SqlServerDBManager;
import com.vellelia.yes.mid.schema.SchemaMaintance;
import com.vellelia.yigo.common.def.DataType;
import com.vellelia.yigo.meta.archive.MetaArchive;
import com.vellelia.yigo.meta.archive.MetaArchiveException;
import com.vellelia.yigo.meta.archive.MetaArchiveObject;
import com.vellelia.yigo.meta.archive.MetaArchiveRole;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectProfile;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.MidCoreException;
import com.vellelia.yigo.mid.connection.IDBManager;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class Archive {

	public static String getArcPrefix() {
		return "Arc_";
	}
	
	//用户指定的归档时间
	private Date date 					= null;
	//归档元数据
	private MetaArchive archive 		= null;
	//安装环境
	private DefaultContext context 		= null;
	//目标数据库管理类
	private IDBManager tarDBManager 	= null;
	//角色对应部件
	private HashMap<String, ArchiveRoleObjects> roleMap = new HashMap<String, ArchiveRoleObjects>();
	
	/**
	 * 构造函数 设定归档对象
	 * @param context			安装环境
	 * @param archive			归档元数据
	 * @param tarDBManager		目标数据库管理类
	 * @param date				用户指定的归档时间
	 * @throws Throwable		
	 */
	public Archive(DefaultContext context,MetaArchive archive,IDBManager tarDBManager,Date date) throws Throwable{
		this.date = date;
		this.archive = archive;
		this.context = context;
		this.tarDBManager = tarDBManager;
		// Keys for the Default role: with an exception collection and the default-archive flag
		// set, every data object except the listed exceptions; without the flag, only the listed
		// ones; with no exception collection, none. For objects A, B and C, exception C and the
		// flag set, the list starts as [A, B].
		List<String> defaultKeys = new ArrayList<String>();
		if(archive.getExceptionCollection()!=null){
			if (archive.getDefaultArchive()) {
				for (MetaDataObjectProfile object : context.getVE().getMetaFactory().getDataObjectList()) {
					defaultKeys.add(object.getKey());
				}
				for (MetaArchiveException exception : archive.getExceptionCollection()) {
					int index = defaultKeys.indexOf(exception.getKey());
					defaultKeys.remove(index);
				}
			} else {
				for (MetaArchiveException exception : archive.getExceptionCollection()) {
					defaultKeys.add(exception.getKey());
				}
			}
		}
		//解析各角色对应的部件，默认角色除外
		for(MetaArchiveRole role : archive.getArchiveRoleCollection()){
			// The Default role is skipped here because its keys are the leftovers, known only
			// after every other role has claimed its objects; the name is matched ignoring case.
			if(role.getKey().equalsIgnoreCase("Default")){
				continue;
			}
			List<String> keys = new ArrayList<String>();
			for (MetaArchiveObject object : role.getObjectCollection()) {
				keys.add(object.getKey());
			}
			this.roleMap.put(role.getKey(), new ArchiveRoleObjects(keys));
			if(archive.getExceptionCollection()!=null){
				// An object claimed by a named role is taken out of the Default list, so Default
				// does not also process it; continuing the example, a role holding B leaves
				// Default with [A].
				defaultKeys.removeAll(keys);
			}
		}
		// Default gets an entry only if the role exists; later loops look up roleMap for every
		// role in the collection, so each role key needs an entry by the end of the constructor.
		MetaArchiveRole role = archive.getArchiveRoleCollection().get("Default");
		if(role!=null)
			this.roleMap.put(role.getKey(), new ArchiveRoleObjects(defaultKeys));
	}
	
	/**
	 * 创建安装环境元数据相匹配的目标数据库结构
	 * @throws Throwable
	 */
	public void initDB() throws Throwable{

		// The target schema is brought in line and committed before any source-side table work
		// runs.
		SchemaMaintance tarMainMaintance = new SchemaMaintance(new ArchiveTargetSchemaProvider(context,this));
		tarMainMaintance.maintance(tarDBManager);
		tarDBManager.commit();
		// The OID tables are created through the context's own manager, not the target; the three
		// vendor branches differ only in the OID column type.
		IDBManager dbManager = this.context.getDBManager();
		if(dbManager instanceof OracleDBManager){
			for (MetaArchiveRole role : this.archive.getArchiveRoleCollection()) {
				for (String key : this.roleMap.get(role.getKey()).getObjectKeys()) {
					MetaDataObject object = this.context.getVE().getMetaFactory().getDataObject(key);
					// Each processed object gets a table named after its key plus _OIDS, dropped
					// first if present so each run starts empty and with a fresh definition.
					String tableKey =object.getKey()+"_OIDS";
					if(dbManager.checkTableExist(tableKey)){
						dbManager.execUpdate("drop table " + tableKey);
					}
					StringBuffer createSQL = new StringBuffer();
					createSQL.append("create table ");
					createSQL.append(tableKey);
					createSQL.append(" (OID NUMBER primary key)");
					dbManager.execUpdate(createSQL.toString());
				}
			}
		}else if(dbManager instanceof SqlServerDBManager){
			for (MetaArchiveRole role : this.archive.getArchiveRoleCollection()) {
				for (String key : this.roleMap.get(role.getKey()).getObjectKeys()) {
					MetaDataObject object = this.context.getVE().getMetaFactory().getDataObject(key);
					String tableKey =object.getKey()+"_OIDS";
					if(dbManager.checkTableExist(tableKey)){						
						dbManager.execUpdate((new StringBuilder()).append("drop table ").append(tableKey).toString());
					}					
					StringBuffer createSQL = new StringBuffer();
					createSQL.append("create table ");
					createSQL.append(tableKey);
					createSQL.append(" (OID bigint primary key)");
					dbManager.execUpdate(createSQL.toString());
				}
			}
		}
		else if (dbManager instanceof MySqlDBManager) {
			for (MetaArchiveRole role : archive.getArchiveRoleCollection()) {
				for (String key : this.roleMap.get(role.getKey()).getObjectKeys()) {
					MetaDataObject object = this.context.getVE().getMetaFactory().getDataObject(key);
					String tableKey =object.getKey()+"_OIDS";
					if(dbManager.checkTableExist(tableKey)){						
						dbManager.execUpdate((new StringBuilder()).append("drop table ").append(tableKey).toString());
					}
					StringBuffer createSQL = new StringBuffer();
					createSQL.append("create table ");
					createSQL.append(tableKey);
					createSQL.append(" (OID bigint primary key)");
					dbManager.execUpdate(createSQL.toString());
				}
			}
		}
		// Procedure scripts are written only when the target is Oracle, whatever the source
		// vendor; the Archive folder under the solution path must already exist, as
		// FileOutputStream does not create directories.
		if(this.tarDBManager instanceof OracleDBManager){
			String solutionPath= context.getVE().getMetaFactory().getSolutionPath();			
			FileOutputStream src = new FileOutputStream(solutionPath+"/Archive/src.sql");
			src.write(getSrcProcedure());
			src.close();
			FileOutputStream tar = new FileOutputStream(solutionPath+"/Archive/tar.sql");
			tar.write(getTarProcedure());
			tar.close();
		}
	}
	
	/**
	 * 工作主流程
	 * @throws Throwable
	 */
	public void work() throws Throwable{

		// All object/role pairs are collected before any action runs, then processed in role order
		// and, within a role, in key order.
		List<ArchiveObjectRolePair> list = new ArrayList<ArchiveObjectRolePair>();
		for(MetaArchiveRole role : this.archive.getArchiveRoleCollection()){
			for(String key : this.roleMap.get(role.getKey()).getObjectKeys()){
				MetaDataObject object = this.context.getVE().getMetaFactory().getDataObject(key);
				list.add(new ArchiveObjectRolePair(object,role));
			}
		}
		for(ArchiveObjectRolePair pair : list){
			MetaDataObject object = pair.getObject();
			MetaArchiveRole role = pair.getRole();
			System.out.println(object.getKey() + " " +role.getKey());
			// Data objects with secondary type 3, 4 or 5 go to the dictionary delete and sync
			// actions whatever the role type; all others are dispatched by role type.
			if(object.getSecondaryType()!=3 && object.getSecondaryType()!=5 
					&& object.getSecondaryType()!=4){
				// Role type 1 runs the delete action on the target manager, then archive, then
				// sync; type 2 only archives; type 3 runs the real-time action; any other role
				// type does nothing for the object.
				switch(role.getRoleType()){
				case 1:
					DeleteAction del = new DeleteAction(role,object,this.tarDBManager);
					del.work();
					ArchiveAction arc = new ArchiveAction(object,this.context.getDBManager(),this.tarDBManager,role,this.date); 
					arc.work();
					SynAction syn = new SynAction(role,object,this.context.getDBManager(), this.tarDBManager);
					syn.work();
					break; 
				case 2:
					ArchiveAction arc2 = new ArchiveAction(object,this.context.getDBManager(),this.tarDBManager,role,this.date); 
					arc2.work();
					break;
				case 3:
					RealTimeArchiveAction arc3 = new RealTimeArchiveAction(object,this.context.getDBManager(),this.tarDBManager,role,this.date); 
					arc3.work();
					break;
				}
			}else{
				DictDeleteAction del = new DictDeleteAction(role,object,this.tarDBManager);
				del.work();
				DictSynAction syn = new DictSynAction(role,object,this.context.getDBManager(), this.tarDBManager);
				syn.work();
			}
		}
		this.tarDBManager.close();
	}
		
	/**
	 * Returns null for a role key that roleMap does not hold.
	 */
	public ArchiveRoleObjects getArchiveRoleObjects(String key){
		return this.roleMap.get(key);
	}
	
	/**
	 * 获得列对应的Oracle表类型名
	 * @param column	列元数据
	 * @return 表类型名
	 */
	public static String GetArray(MetaColumn column) {
		// Maps a column's data type code to one of the Oracle collection types declared at the top
		// of both generated scripts; two codes share int_table and two share date_table, and any
		// other code throws MidCoreException with code 6.
		String sql = null;
		switch(column.getDataType()){
			case 1001:	sql = "int_table";break;
			case 1002:	sql = "string_table";break;
			case 1003:	sql = "date_table";break;
			case 1004:	sql = "date_table";break;
			case 1005:	sql = "numeric_table";break;
			case 1006:	sql = "double_table";break;
			case 1007:	sql = "float_table";break;
			case 1008:	sql = "binary_table";break;
			case 1009:	sql = "int_table";break;
			case 1010:	sql = "long_table";break;
			case 1101:	sql = "timestamp_table";break;
			default:
				throw new MidCoreException(
						6, "数据类型"+DataType.toString(column.getDataType())+"在OracleDBManager中未定义对应的数据库列类型！");
		}
		return sql;
	}
	
	/**
	 * 生成源端数据库的存储过程脚本
	 * @return 脚本内容
	 * @throws Throwable
	 */
	private byte[] getSrcProcedure() throws Throwable{
		// The script first declares every collection type GetArray can return, each followed by a
		// slash line so the statements run separately.
		StringBuffer ans = new StringBuffer();
		ans.append("create or replace type int_table as table of int\n/\n");
		ans.append("create or replace type string_table as table of varchar(255)\n/\n");
		ans.append("create or replace type date_table as table of date\n/\n");
		ans.append("create or replace type numeric_table as table of numeric(16,2)\n/\n");
		ans.append("create or replace type double_table as table of binary_double\n/\n");
		ans.append("create or replace type float_table as table of float\n/\n");
		ans.append("create or replace type binary_table as table of blob\n/\n");
		ans.append("create or replace type long_table as table of number\n/\n");
		ans.append("create or replace type timestamp_table as table of timestamp\n/\n");
		// Then, per processed object, it appends the delete and OID query procedures from
		// OracleProcedure, the latter built with the role's field collection.
		for (MetaArchiveRole role : this.archive.getArchiveRoleCollection()) {
			for (String key : this.roleMap.get(role.getKey()).getObjectKeys()) {
				MetaDataObject object = this.context.getVE().getMetaFactory().getDataObject(key);
				ans.append(OracleProcedure.SrcDelete(object));
				ans.append(OracleProcedure.OidQuery(object,role.getFieldCollection()));
			}
		}
		// Encoded with the platform default charset.
		return ans.toString().getBytes();
	}
	
	/**
	 * 生成目标端数据库的批量插入存储过程脚本
	 * @return 脚本内容
	 * @throws Throwable
	 */
	private byte[] getTarProcedure() throws Throwable{
		// Same type declarations as the source script, since the insert procedures take these
		// types as parameters.
		StringBuffer ans = new StringBuffer();
		ans.append("create or replace type int_table as table of int\n/\n");
		ans.append("create or replace type string_table as table of varchar(255)\n/\n");
		ans.append("create or replace type date_table as table of date\n/\n");
		ans.append("create or replace type numeric_table as table of numeric(16,2)\n/\n");
		ans.append("create or replace type double_table as table of binary_double\n/\n");
		ans.append("create or replace type float_table as table of float\n/\n");
		ans.append("create or replace type binary_table as table of blob\n/\n");
		ans.append("create or replace type long_table as table of number\n/\n");
		ans.append("create or replace type timestamp_table as table of timestamp\n/\n");
		for (MetaArchiveRole role : this.archive.getArchiveRoleCollection()) {
			for (String key : this.roleMap.get(role.getKey()).getObjectKeys()) {
				MetaDataObject object = this.context.getVE().getMetaFactory().getDataObject(key);
				for(MetaTable table : object.getTableCollection()){
					// Tables whose columns are all hidden get no procedure; otherwise the
					// trailing-comma trims below would remove the opening parenthesis and leave an
					// empty column list.
					boolean t = false;
					for(MetaColumn col : table){
						if(col.isHidden()==false){
							t = true;
							break;
						}
					}
					if(t){
						// For a table T with visible columns A and B this builds procedure
						// T_insert(A_table type, B_table type), which bulk-inserts A_table(i),
						// B_table(i) into T(A, B), commits, and rolls back on any error.
						ans.append("create or replace procedure ");
						ans.append(table.getBindingDBTableName());
						ans.append("_insert(");
						// The forall bound uses the first visible column in the table, so it names
						// a parameter that the procedure declares.
						String table1 = null;
						for(MetaColumn col : table){
							if(table1 == null && col.isHidden()==false){
								table1 = col.getBindingDBColumnName();
							}
							if(col.isHidden()==false){
								ans.append(col.getBindingDBColumnName());
								ans.append("_table ");
								ans.append(GetArray(col));
								ans.append(",");
							}
						}
						// Drops the comma after the last parameter; the same trim follows the
						// column and value lists.
						ans.deleteCharAt(ans.length()-1);
						ans.append(")");
						ans.append("\nis\n");
						ans.append("begin\n");
						ans.append("\tforall i in 1..");
						ans.append(table1);
						ans.append("_table.count\n");
						ans.append("\t\tinsert into ");
						ans.append(table.getBindingDBTableName());
						ans.append("(");
						for(MetaColumn col : table){
							if(col.isHidden()==true)
								continue;
							ans.append(col.getBindingDBColumnName());
							ans.append(",");
						}
						ans.deleteCharAt(ans.length()-1);
						ans.append(") values(");
						for(MetaColumn col : table){
							if(col.isHidden()==true)
								continue;
							ans.append(col.getBindingDBColumnName());
							ans.append("_table(i),");
						}
						ans.deleteCharAt(ans.length()-1);
						ans.append(");\n");
						ans.append("\tcommit;\n");
						ans.append("exception\n\twhen others then\n\t\trollback;\n");
						ans.append("end;\n/\n");
					}
				}
			}
		}
		return ans.toString().getBytes();
	}
	
	/**
	 * 获得角色列表
	 * @return 角色标识列表
	 */
	public List<String> getRoleKeyList(){
		// Includes the Default role key when the collection has one, in collection order.
		List<String> ans = new ArrayList<String>();
		for(MetaArchiveRole role : this.archive.getArchiveRoleCollection()){
			ans.add(role.getKey());
		}
		return ans;
	}

	/**
	 * 获得归档间隔时间
	 * @param archive	归档元数据
	 * @return 间隔毫秒数
	 */
	public static int getIntervalTime(MetaArchive archive){
		// Cycle type 0 yields 60,000 ms, one minute; type 1 and any other value yield 3,600,000
		// ms, one hour.
		int base =1000;
		switch(archive.getCycleType()){
		case 0:
			base *= 60;
			break;
		case 1:
			base *= 60*60;
			break;
		default:
			base *= 60*60;
			break;
		}
		return base;
	}
	
	/**
	 * 获得下一归档时间
	 * @param archive	归档元数据
	 * @return 下一归档时间
	 * @throws Throwable
	 */
	public static Date getStartTime(MetaArchive archive) throws Throwable{
		// Starts from the current moment and overwrites only the fields the time argument fixes,
		// so unset seconds and the milliseconds keep their current values.
		Date now = new Date();
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(now);
		int[] times = parser(archive.getTimeArg(),archive.getTimeType());
		int second =times[0];
		int minute =times[1];
		int hour =times[2];
		int day =times[3];
		int date =times[4];
		int month =times[5];
		if(second!=-1)
			calendar.set(Calendar.SECOND, second);
		if(minute!=-1)
			calendar.set(Calendar.MINUTE, minute);
		if(hour!=-1)
			calendar.set(Calendar.HOUR_OF_DAY, hour);
		if(day!=-1)
			calendar.set(Calendar.DAY_OF_WEEK, day);
		if(date!=-1)
			calendar.set(Calendar.DATE, date);
		if(month!=-1)
			calendar.set(Calendar.MONTH, month-1);
		// The time type picks the field stepped forward until the result is no longer in the past;
		// for argument 08:30 with type 2, a run at 09:00 sets today at 08:30, finds it past, and
		// moves to 08:30 the next day with the current second kept.
		int type = -1;
		switch(archive.getTimeType()){
		case 0:type=Calendar.MINUTE;break;
		case 1:type=Calendar.HOUR_OF_DAY;break;
		case 2:type=Calendar.DATE;break;
		case 3:type=Calendar.WEEK_OF_MONTH;break;
		case 4:type=Calendar.MONTH;break;
		case 5:type=Calendar.YEAR;break;
		}
		// Calendar is lenient by default, so setting a field one past its maximum rolls into the
		// next larger unit, e.g. hour 23 plus 1 becomes hour 0 of the next day.
		while(calendar.getTime().getTime()-now.getTime()<0){
			int time = calendar.get(type);
			calendar.set(type, time+1);
		}
		return calendar.getTime();
	}
	
	/**
	 * 解析归档时间参数
	 * @param timeArg	归档周期参数
	 * @param timeType	归档周期类型
	 * @return 	0秒 1分 2时 3星期 4日 5月
	 * @throws Throwable
	 */
	private static int[] parser(String timeArg,int timeType) throws Throwable{
		// All six slots start at -1, which getStartTime reads as leaving that calendar field
		// unchanged.
		int[] ans = new int[6];
		for(int i=0;i<6;i++){
			ans[i] = -1;
		}
		// The argument is either a time alone or a day part and a time separated by one space;
		// more than two space-separated parts is an error.
		String[] arg = timeArg.split(" ");
		if(arg.length>2)
			throw new Throwable("归档时间参数格式错误");
		String[] days = null;
		String[] time = null;
		if(arg.length==0)
			throw new Throwable("归档时间参数格式错误");
		else if(arg.length==1){
			time = arg[0].split(":");
		}else{
			// A day part with one piece is a weekday name; with several dash-separated pieces, the
			// second sets the month and the third the day of month, and the first is not read.
			days = arg[0].split("-");
			time = arg[1].split(":");
		}
		if(time.length>3||time.length==0)
			throw new Throwable("归档时间参数格式错误");
		if(days!=null&&days.length>3)
			throw new Throwable("归档时间参数格式错误");
		// Missing minute or second parts stay -1 and keep the current time's value.
		int second 	= time.length>2 ? Integer.valueOf(time[2]) : -1;
		int minute 	= time.length>1 ? Integer.valueOf(time[1]) : -1;
		int hour 	= Integer.valueOf(time[0]);
		ans[0] = second;
		ans[1] = minute;
		ans[2] = hour;
		// For "Mon 08:30" the result is {-1, 30, 8, Calendar.MONDAY, -1, -1}.
		if(days!=null){
			if(days.length == 1){
				// An unrecognised weekday gives -1, so the weekday is left as it is.
				ans[3] = parserDay(days[0]);
			}else{
				ans[4] = Integer.parseInt(days[2]);
				ans[5] = Integer.parseInt(days[1]);
			}
		}
		return ans;
	}
	
	/**
	 * 解析天的参数
	 * @param day 天字符串
	 * @return 星期值，无法识别时为-1
	 */
	public static int parserDay(String day){
		// Names match case-insensitively in short or full English form and return the Calendar
		// weekday constants.
		if(day.equalsIgnoreCase("Sun")||day.equalsIgnoreCase("Sunday"))
			return Calendar.SUNDAY;
		if(day.equalsIgnoreCase("Mon")||day.equalsIgnoreCase("Monday"))
			return Calendar.MONDAY;
		if(day.equalsIgnoreCase("Tue")||day.equalsIgnoreCase("Tuesday"))
			return Calendar.TUESDAY;
		if(day.equalsIgnoreCase("Wed")||day.equalsIgnoreCase("Wednesday"))
			return Calendar.WEDNESDAY;
		if(day.equalsIgnoreCase("Thu")||day.equalsIgnoreCase("Thursday"))
			return Calendar.THURSDAY;
		if(day.equalsIgnoreCase("Fri")||day.equalsIgnoreCase("Friday"))
			return Calendar.FRIDAY;
		if(day.equalsIgnoreCase("Sat")||day.equalsIgnoreCase("Saturday"))
			return Calendar.SATURDAY;
		return -1;
	}
}
