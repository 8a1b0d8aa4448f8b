package com.vellelia.yes.meta.persist.dom.solution;

import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.factory.GlobalI18N;
import com.vellelia.yigo.meta.solution.MetaProject;
import com.vellelia.yigo.meta.strings.MetaStringTable;
import com.vellelia.yigo.meta.strings.MetaStringTableProfile;

/**
 * Registers the string tables of an i18n folder: the files directly in the scanned folder, named
 * "<name>-<lang>.xml" (e.g. strings-zh-CN.xml gives zh-CN). Files in its sub-folders (Form,
 * DataMap, ...) belong to the other i18n scans and are left out here. Built with a GlobalI18N the
 * files become solution profiles; built with a string table they are read into that table.
 */
public class MetaI18NScanLoad extends BaseMetaScanLoad {

	private GlobalI18N globalI18N = null;

	private MetaStringTable strings = null;

	/**
	 * Solution form: strings stays null, which sends every file to globalI18N as a solution
	 * profile.
	 */
	public MetaI18NScanLoad(GlobalI18N globalI18N, IMetaResolver resolver, MetaProject metaProject, Object context) {
		super(resolver, metaProject, "", context);
		this.globalI18N = globalI18N;
	}

	/**
	 * Table form for the i18n folder itself (empty sub-folder). Files are read into the given
	 * table.
	 */
	public MetaI18NScanLoad(MetaStringTable strings, IMetaResolver resolver, MetaProject metaProject, Object context) {
		this(strings, resolver, metaProject, "", context);
	}

	/**
	 * Lets subclasses name the sub-folder, such as DataMap or DataMigration, whose files are read
	 * into the table.
	 */
	protected MetaI18NScanLoad(MetaStringTable strings, IMetaResolver resolver, MetaProject metaProject, String folder,
			Object context) {
		super(resolver, metaProject, folder, context);
		this.strings = strings;
	}

	@Override
	public void loadMetaData(Object parent, String parentPath, String filePath, String fileName) throws Exception {
		// A parentPath other than resourcePath means the file sits in a sub-folder, so it is left
		// to another scan.
		if (!resourcePath.equals(parentPath)) {
			return;
		}
		// The language runs from the first '-' to the last '.'. For "strings-zh-CN.xml", '-' is at
		// 7 and '.' at 13, giving substring(8, 13) = "zh-CN".
		int firstIndex = fileName.indexOf('-');
		int secondIndex = fileName.lastIndexOf('.');
		// A name with no '-', no '.', or a '.' before the '-' (for example "a.b-c") carries no
		// language, so it is skipped.
		if (firstIndex < 0 || secondIndex < firstIndex) {
			return;
		}
		MetaStringTableProfile profile = new MetaStringTableProfile();
		profile.setFilePath(filePath);
		profile.setLang(fileName.substring(firstIndex + 1, secondIndex));
		profile.setResolver(resolver);
		// Only one of strings and globalI18N is set, depending on the constructor. A given table
		// takes the profile.
		if (strings != null) {
			strings.load(profile);
		} else {
			globalI18N.addSolutionProfile(profile);
		}
	}
}
