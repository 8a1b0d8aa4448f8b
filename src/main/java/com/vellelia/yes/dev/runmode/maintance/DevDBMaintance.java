/*
 * Brings the database schema in line with the schema provider's metadata tables and logs the SQL
 * this took. maintance fills a DataBaseInfo snapshot from the manager and hands each table to
 * SchemaProcess.tableRebuild, which runs the needed statements and adds them to scriptList. When
 * any statement ran, the statements are appended to SQLScript.txt under the application path.
 */
package com.vellelia.yes.dev.runmode.maintance;

import com.vellelia.yes.design.basis.global.GlobalSetting;
import com.vellelia.yes.dev.runmode.RunningEnv;
import com.vellelia.yes.mid.schema.ISchemaProvider;
import com.vellelia.yes.mid.schema.maintance.DBMaintance;
import com.vellelia.yigo.meta.schema.MetaSchemaTable;
import com.vellelia.yigo.mid.connection.DataBaseInfo;
import com.vellelia.yigo.mid.connection.IDBManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class DevDBMaintance implements DBMaintance {
	
	/**
	 * Collects, in execution order, the statements tableRebuild ran; when it is empty the schema
	 * already matched and no file is written.
	 */
	private ArrayList<String> scriptList = new ArrayList<String>();

	@Override
	public void maintance(ISchemaProvider schemaProvider, IDBManager dbManager) throws Throwable {
		DataBaseInfo dataBaseInfo = new DataBaseInfo();
		// The snapshot is filled before the loop because SchemaCheck and tableRebuild read
		// existing tables, columns and indexes from it and update it as they change the database.
		dbManager.initDataBaseInfo(dataBaseInfo);
				
		List<MetaSchemaTable> table = schemaProvider.getAllTable();
		if (table == null) {
			return;
		}
		Iterator<MetaSchemaTable> it = table.iterator();
		SchemaProcess schemaProcess = new SchemaProcess();
		while (it.hasNext()) {
			MetaSchemaTable meta = it.next();
			schemaProcess.tableRebuild(dbManager, meta, dataBaseInfo, scriptList);
		}
		if(scriptList.size()==0){
			return;
		}else{
			String filepath=GlobalSetting.getAppPath()+File.separator+"SQLScript.txt";
			// Header written before each batch: config name, database name and current time joined
			// by "||", so config "dev" and database "erp" give "dev||erp||" followed by the date
			// text.
			String head=RunningEnv.getInstance().getConfigName()+"||"+RunningEnv.getInstance().getDBName()+"||"+new Date().toString()+"\n";
	        try {
				// The true flag opens the file in append mode, so each run adds its header and
				// statements below earlier ones; text is encoded with the platform default charset
				// and each statement ends with ";" and a newline.
				FileOutputStream out = new FileOutputStream(filepath, true);
				out.write (head.getBytes());
				for(String script:scriptList){
					out.write(script.getBytes());
					out.write(";\n".getBytes());
				}
				out.flush();
				out.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
}
