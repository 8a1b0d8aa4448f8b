package com.vellelia.yes.archive.normal.data;

import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/**
 * Keeps, per database table, a file of the OIDs an archive run still has to move, so an
 * interrupted run resumes with them. The files lie in the folder "archive" of the working
 * directory (setting yes.archive.dir), named after the table with the extension set by setExt. The
 * first line holds the table key, then one OID a line.
 */
public class ArchiveOIDManager {

	private static final ArchiveOIDManager INSTANCE = new ArchiveOIDManager();

	private String ext = "";

	public static ArchiveOIDManager getInstance() {
		return INSTANCE;
	}

	/**
	 * Set this before any file is read or written; files saved under another extension are no
	 * longer found.
	 */
	public void setExt(String ext) {
		this.ext = ext;
	}

	private File getFile(String tableName) {
		// Resolved on every call, so a change to yes.archive.dir takes effect at once.
		File dir = new File(System.getProperty("yes.archive.dir", new File(System.getProperty("user.dir"), "archive").getPath()));
		return new File(dir, tableName + ext);
	}

	/**
	 * True when no table of the data object has OIDs left over from an earlier run, so this run
	 * computes its OIDs afresh.
	 */
	public boolean isArchived(MetaDataObject dataObject) {
		for (MetaTable table : dataObject.getTableCollection()) {
			// The file of any one table marks the data object as still in progress.
			if (getFile(table.getBindingDBTableName()).exists()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * The OIDs stored for the table, or null when none are stored.
	 */
	public synchronized ArchiveOIDInfo loadData(String tableName) throws IOException {
		File file = getFile(tableName);
		if (!file.exists()) {
			return null;
		}
		try (BufferedReader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
			String key = reader.readLine();
			// An empty or missing first line falls back to the table name as the key.
			ArchiveOIDInfo info = new ArchiveOIDInfo(key == null || key.isEmpty() ? tableName : key);
			String line;
			while ((line = reader.readLine()) != null) {
				// Blank lines are skipped. Any other line that is not a number throws
				// NumberFormatException.
				if (!line.isEmpty()) {
					info.add(Long.valueOf(line));
				}
			}
			return info;
		}
	}

	public void saveData(String tableName, ArchiveOIDInfo info) throws IOException {
		write(tableName, info.getTableKey(), info.getOIDs());
	}

	/**
	 * Replaces the stored OIDs with the given ones (none for null), keeping the stored table key.
	 */
	public void saveData(String tableName, List<Long> oids) throws IOException {
		ArchiveOIDInfo old = loadData(tableName);
		// With no stored file, the table name serves as the key.
		write(tableName, old == null ? tableName : old.getTableKey(), oids);
	}

	private synchronized void write(String tableName, String tableKey, List<Long> oids) throws IOException {
		File file = getFile(tableName);
		// Creates the archive folder on the first write.
		file.getParentFile().mkdirs();
		// The file is truncated and rewritten as a whole.
		try (BufferedWriter writer = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8)) {
			writer.write(tableKey);
			writer.newLine();
			if (oids != null) {
				for (Long oid : oids) {
					writer.write(String.valueOf(oid));
					writer.newLine();
				}
			}
		}
	}

	/**
	 * Removes the table's file when it holds no OIDs.
	 */
	public synchronized void deleteEmptyFile(String tableName) throws IOException {
		ArchiveOIDInfo info = loadData(tableName);
		// A file that still lists OIDs is kept, so a later run resumes with them.
		if (info != null && info.isEmpty()) {
			Files.delete(getFile(tableName).toPath());
		}
	}
}
