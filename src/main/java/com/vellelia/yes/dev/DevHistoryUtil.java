/*
 * Keeps the recent solution folders, the common database chosen for each, and a sorted set of
 * database names, all loaded from the ResourcePreference properties when the singleton is first
 * created. configHistory and configCommonDB are parallel lists: index i of one belongs to index i
 * of the other, and every change updates both. Each public change calls save(), which clears the
 * properties object and rewrites these entries before ResourcePreference persists it, so other
 * keys in that object are not kept.
 */
package com.vellelia.yes.dev;

import com.vellelia.yes.design.basis.global.GlobalSetting;
import com.vellelia.yes.dev.base.DevException;
import com.vellelia.yes.dev.resource.ResourcePreference;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.PropertyResourceBundle;
import java.util.TreeSet;

public class DevHistoryUtil {

	public final static int CONFIG_HIS_LENGTH = 8;
	public final static int DB_HIS_LENGTH = 12;

	private static DevHistoryUtil INSTANCE = null;

	/**
	 * Newest first; each entry pairs with the configCommonDB entry at the same index, which is ""
	 * when no database is set.
	 */
	private ArrayList<String> configHistory = null;
	private ArrayList<String> configCommonDB = null;

	/**
	 * Sorted and duplicate-free; stored as one colon-joined DBInfo property.
	 */
	private TreeSet<String> DBHistory = null;

	public final static DevHistoryUtil getInstance() {

		if (INSTANCE == null) {
			INSTANCE = new DevHistoryUtil();
		}

		return INSTANCE;
	}

	public static List<String> getHistoryConfig() {
		return getInstance().configHistory;
	}

	public static void saveHistoryConfig(String configPath) {
		getInstance().setHistoryConfig(configPath);
		getInstance().save();
	}

	public static void removeHistoryConfig(String configPath) {
		getInstance().removeConfig(configPath);
		getInstance().save();
	}

	public static void removeHistoryALL() {
		getInstance().removeALL();
		getInstance().save();
	}

	private DevHistoryUtil() {
		read();
	}

	private void read() {

		configHistory = new ArrayList<String>();
		configCommonDB = new ArrayList<String>();
		DBHistory = new TreeSet<String>();
		String solution;
		String DBInfo;
		String commonDB;
		Properties prop = ResourcePreference.getProperties();
		// With no properties the lists stay empty rather than null, so callers can still iterate
		// them.
		if (prop == null) {
			return;
		}
		// Only indexes 0 to CONFIG_HIS_LENGTH-1 are read and empty entries are skipped, so the
		// lists are compacted: RecentConfig_0=A and RecentConfig_2=B give [A, B].
		for (int i = 0; i < CONFIG_HIS_LENGTH; i++) {
			solution = prop.getProperty("RecentConfig_" + i);

			if (solution != null && !solution.isEmpty()) {
				configHistory.add(solution);
				commonDB = prop.getProperty("ConfigCommonDB_" + i);
				if (commonDB == null || commonDB.isEmpty()) {
					configCommonDB.add("");
				} else {
					configCommonDB.add(commonDB);
				}
			}
		}

		DBInfo = prop.getProperty("DBInfo");

		if (DBInfo != null && !DBInfo.isEmpty()) {
			// For example "db1:db2" yields {db1, db2}.
			String[] DBs = DBInfo.split(":");
			for (String db : DBs) {
				DBHistory.add(db);
			}
		}
	}

	private void save() {
		Properties prop = ResourcePreference.getProperties();
		prop.clear();
		for (int i = 0; i < configHistory.size(); i++) {
			prop.setProperty("RecentConfig_" + i, configHistory.get(i));
			prop.setProperty("ConfigCommonDB_" + i, configCommonDB.get(i));
		}
		String DBInfo = "";

		// Builds ":a:b" for {a, b} and strips the leading colon to store "a:b"; an empty set
		// stores "".
		for (String DB : DBHistory) {
			DBInfo += ":" + DB;
		}
		if (DBInfo.length() > 0) {
			DBInfo = DBInfo.substring(1);
		}

		prop.setProperty("DBInfo", DBInfo);
		ResourcePreference.save();
	}

	/**
	 * Returns the database paired with the first matching path, or "" when the path is not in the
	 * history.
	 */
	public String getCommonDBByConfig(String config) {
		for (int i = 0; i < configHistory.size(); i++) {
			if (configHistory.get(i).equals(config)) {
				return configCommonDB.get(i);
			}
		}
		return "";
	}

	public void setDBByConfig(String config, String commonDB) {
		for (int i = 0; i < configHistory.size(); i++) {
			if (configHistory.get(i).equals(config)) {
				configCommonDB.set(i, commonDB);
			}
		}
		save();
	}

	/**
	 * Moves an existing path to index 0 along with its common-DB entry, or inserts a new path at
	 * index 0; a path already at index 0 is left as is.
	 */
	private void setHistoryConfig(String configName) {

		int idx = -1;

		for (int i = 0; i < configHistory.size(); i++) {
			if (configHistory.get(i).equals(configName)) {
				idx = i;
			}
		}

		if (idx > 0) {
			configHistory.remove(idx);
			configHistory.add(0, configName); // 插在数组最上面
			// Example: [A, B, C] with C gives idx 2 and [C, A, B]; remove(idx) returns C's
			// database, which is reinserted at 0 so the pairing holds.
			configCommonDB.add(0, configCommonDB.remove(idx));
		}

		if (idx == -1) {
			// new config
			configHistory.add(0, configName);
			configCommonDB.add(0, "");
		}

	}

	private void removeConfig(String configName) {
		int idx = -1;
		for (int i = 0; i < configHistory.size(); i++) {
			if (configHistory.get(i).equals(configName)) {
				idx = i;
			}
		}
		// Only the last matching index is removed, from both lists at once.
		if (idx >= 0) {
			configHistory.remove(idx);
			configCommonDB.remove(idx);
		}
	}

	/**
	 * The database set is left as it is.
	 */
	private void removeALL() {
		configHistory.clear();
		configCommonDB.clear();
	}

	public TreeSet<String> getDBHistory() {
		return DBHistory;
	}

	public void addDB(String name) {
		DBHistory.add(name);
		save();
	}

	/**
	 * Also clears the name from every configuration that used it, saves, then deletes its
	 * .properties file and its .db file when they exist.
	 */
	public void removeDB(String name) {

		DBHistory.remove(name);

		for (int i = 0; i < configCommonDB.size(); i++) {
			if (name.equals(configCommonDB.get(i))) {
				configCommonDB.set(i, "");
			}

		}

		save();

		File file = new File(filePath(name));

		if (file.exists()) {
			file.delete();
		}
		file = new File(dbpath(name));
		if (file.exists()) {
			file.delete();
		}
	}

	public boolean nameConflict(String name) {
		return DBHistory.contains(name);
	}

	/**
	 * With checkTag set, a name already in the database set raises DevException code 3; this
	 * method does not add the name to the set, addDB does.
	 */
	public void save(boolean checkTag, String name, Properties properties) throws Exception {
		if (checkTag) {
			if (DBHistory.contains(name)) {
				throw DevException.getException(3);
			}
		}

		FileOutputStream stream = new FileOutputStream(filePath(name));
		properties.store(stream, "");
		stream.flush();
		stream.close();
	}

	/**
	 * Reads the file written by save for this name; a missing file makes the FileInputStream
	 * constructor throw.
	 */
	public PropertyResourceBundle getDBProperty(String name) throws Throwable {
		FileInputStream stream = new FileInputStream(filePath(name));
		PropertyResourceBundle result = new PropertyResourceBundle(stream);
		stream.close();
		return result;
	}

	private String filePath(String name) {
		return GlobalSetting.getAppPath() + File.separator + name + ".properties";
	}

	private String dbpath(String name) {
		// Drops the last 16 characters of the app path, then appends the lowercased name, so
		// "Demo" maps to demo.db in that folder.
		String str = GlobalSetting.getAppPath().substring(0, (GlobalSetting.getAppPath().length() - 16));
		return str + File.separator + name.toLowerCase() + ".db";
	}
}
