/*
 * Keeps the string file profiles of a solution at three solution-wide levels and per form, process
 * and data object key. It also keeps a cache of string tables built from them. Each add method
 * appends a profile and drops the matching cached table. The next getter call then builds the
 * table again from every profile of that name, in the order they were added. loadAll calls every
 * getter once, so each table is built ahead of use.
 */
package com.vellelia.yigo.meta.factory;

import com.vellelia.yigo.meta.strings.MetaStringTable;
import com.vellelia.yigo.meta.strings.MetaStringTableProfile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The string files of a solution that the i18n scans found, by what they translate; each string
 * table is read on first use.
 */
public class GlobalI18N {
	private List<MetaStringTableProfile> solutionProfiles = new ArrayList<MetaStringTableProfile>();
	private List<MetaStringTableProfile> solutionMapProfiles = new ArrayList<MetaStringTableProfile>();
	private List<MetaStringTableProfile> solutionMigrationProfiles = new ArrayList<MetaStringTableProfile>();
	/**
	 * Maps a form key to its profiles; the process and data object maps below work the same way.
	 */
	private Map<String, List<MetaStringTableProfile>> formProfiles = new HashMap<String, List<MetaStringTableProfile>>();
	private Map<String, List<MetaStringTableProfile>> processProfiles = new HashMap<String, List<MetaStringTableProfile>>();
	private Map<String, List<MetaStringTableProfile>> dataObjectProfiles = new HashMap<String, List<MetaStringTableProfile>>();

	/**
	 * The cache key is "Solution", "SolutionMap" or "SolutionMigration", or a prefix plus the
	 * object key, for example "Form:Order".
	 */
	private Map<String, MetaStringTable> tables = new HashMap<String, MetaStringTable>();

	/** Drops the solution level files and tables before the solution's i18n folder is scanned again. */
	public synchronized void clearSolutionI18N() {
		// Only the three solution-level lists and their tables are dropped; form, process and data
		// object profiles and tables stay.
		this.solutionProfiles.clear();
		this.solutionMapProfiles.clear();
		this.solutionMigrationProfiles.clear();
		this.tables.remove("Solution");
		this.tables.remove("SolutionMap");
		this.tables.remove("SolutionMigration");
	}

	public synchronized void addSolutionProfile(MetaStringTableProfile profile) {
		this.solutionProfiles.add(profile);
		this.tables.remove("Solution");
	}

	public synchronized void addSolutionMapProfile(MetaStringTableProfile profile) {
		this.solutionMapProfiles.add(profile);
		this.tables.remove("SolutionMap");
	}

	public synchronized void addSolutionMigrationProfile(MetaStringTableProfile profile) {
		this.solutionMigrationProfiles.add(profile);
		this.tables.remove("SolutionMigration");
	}

	/**
	 * Not synchronized itself; each public caller holds the lock. The first profile for a key
	 * creates its list.
	 */
	private void add(Map<String, List<MetaStringTableProfile>> map, String prefix, String key, MetaStringTableProfile profile) {
		List<MetaStringTableProfile> list = map.get(key);
		if (list == null) {
			list = new ArrayList<MetaStringTableProfile>();
			map.put(key, list);
		}
		list.add(profile);
		// Dropping the cached table makes the next getter include the new file. For example, after
		// addFormProfile("Order", p1) and getFormStrings("Order"), the table under "Form:Order"
		// holds p1. A later addFormProfile("Order", p2) removes that entry, and the next call
		// loads p1 then p2 into a new table.
		this.tables.remove(prefix + key);
	}

	public synchronized void addFormProfile(String formKey, MetaStringTableProfile profile) {
		add(this.formProfiles, "Form:", formKey, profile);
	}

	public synchronized void addProcessProfile(String processKey, MetaStringTableProfile profile) {
		add(this.processProfiles, "Process:", processKey, profile);
	}

	public synchronized void addDataObjectProfile(String dataObjectKey, MetaStringTableProfile profile) {
		add(this.dataObjectProfiles, "DataObject:", dataObjectKey, profile);
	}

	/** The table read from the profiles, cached under name; null when there are no files. */
	private synchronized MetaStringTable table(String name, List<MetaStringTableProfile> profiles) throws Throwable {
		// With no profiles nothing is cached, so a later add followed by a get still builds the
		// table.
		if (profiles == null || profiles.isEmpty()) {
			return null;
		}
		MetaStringTable table = this.tables.get(name);
		if (table == null) {
			table = new MetaStringTable();
			// Every profile is loaded into one table, in the order the profiles were added.
			for (MetaStringTableProfile profile : profiles) {
				table.load(profile);
			}
			this.tables.put(name, table);
		}
		return table;
	}

	public MetaStringTable getSolutionStrings() throws Throwable {
		return table("Solution", this.solutionProfiles);
	}

	public MetaStringTable getSolutionMapStrings() throws Throwable {
		return table("SolutionMap", this.solutionMapProfiles);
	}

	public MetaStringTable getSolutionMigrationStrings() throws Throwable {
		return table("SolutionMigration", this.solutionMigrationProfiles);
	}

	public MetaStringTable getFormStrings(String formKey) throws Throwable {
		return table("Form:" + formKey, this.formProfiles.get(formKey));
	}

	public MetaStringTable getProcessStrings(String processKey) throws Throwable {
		return table("Process:" + processKey, this.processProfiles.get(processKey));
	}

	public MetaStringTable getDataObjectStrings(String dataObjectKey) throws Throwable {
		return table("DataObject:" + dataObjectKey, this.dataObjectProfiles.get(dataObjectKey));
	}

	/** Reads every string file found, so later look-ups need no reading. */
	public void loadAll() throws Throwable {
		getSolutionStrings();
		getSolutionMapStrings();
		getSolutionMigrationStrings();
		// The loop runs over a copy of the keys taken when it starts, so it works through the keys
		// that existed at that moment.
		for (String key : new ArrayList<String>(this.formProfiles.keySet())) {
			getFormStrings(key);
		}
		for (String key : new ArrayList<String>(this.processProfiles.keySet())) {
			getProcessStrings(key);
		}
		for (String key : new ArrayList<String>(this.dataObjectProfiles.keySet())) {
			getDataObjectStrings(key);
		}
	}
}
