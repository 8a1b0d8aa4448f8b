/*
 * Reloads data migration profiles from one project file into the factory's shared migration list,
 * or removes one profile by key. reload builds a scan loader over a fresh list, loads only the
 * named file, and fails if that yields nothing. Each scanned profile is checked with
 * checkProjectKey against the shared list and then added to it. A conflict raises a
 * repeat-migration error partway through, so profiles handled before the conflict remain
 * registered.
 */
package com.vellelia.yigo.mid.reload.meta;

import com.vellelia.yes.meta.i18n.StringTable;
import com.vellelia.yes.meta.persist.dom.solution.MetaDataMigrationScanLoad;
import com.vellelia.yigo.common.util.FileUtil;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.datamigration.MetaDataMigrationList;
import com.vellelia.yigo.meta.datamigration.MetaDataMigrationProfile;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.solution.MetaProject;

import java.io.File;
import java.util.Iterator;

public class MetaDataMigrationReloader implements IMetaReloader{
    @Override
    public boolean reload(IMetaFactory metaFactory, String solutionName, String projectKey, String fileKey) 
            throws Throwable {
        MetaDataMigrationList metaObject = new MetaDataMigrationList();
        IMetaResolver metaResolver = metaFactory.getProjectResolver(projectKey);
        MetaProject metaProject = metaFactory.getMetaProject(projectKey);
        // An unknown project returns false before any scanning.
        if (metaProject == null) return false;
        
        MetaDataMigrationScanLoad scanLoad = new MetaDataMigrationScanLoad(metaObject, metaResolver, metaProject, null, 1);
        // A null or empty fileKey loads nothing and returns false.
        if (fileKey != null && !fileKey.isEmpty()) {
            // The profile key is the file-name part of fileKey and relativeDir is its parent path;
            // both go to the scan loader together with the full fileKey.
            String profileKey = FileUtil.getFileName(fileKey);
            String relativeDir = FileUtil.getParentPath(fileKey);
            scanLoad.loadMetaData(null, relativeDir, fileKey, profileKey);
            // An empty result is raised as error 133, naming the file as projectKey followed by
            // the platform separator and fileKey.
            if (metaObject.size() == 0) {
                throw new MetaException(133, SimpleStringFormat.format(StringTable.getString(null, "", "FileNotExists"), projectKey + File.separator + fileKey));
            }
            for (Iterator<MetaDataMigrationProfile> it = metaObject.iterator(); it.hasNext();) {
                MetaDataMigrationProfile tmp = it.next();
                // A migration key already registered by another project stops the loop with a
                // repeat-definition error.
                if (!this.checkProjectKey(metaFactory, projectKey, tmp.getKey())) {
                    throw new MetaException(MetaException.REPEAT_DATA_MIGRATION_DEFINED, SimpleStringFormat.format(StringTable.getString(null, "", "RepeatDataMigrationDefined"), projectKey, tmp.getKey()));
                }
                metaFactory.getDataMigrationList().add(tmp);
            }
            return true;
        }
        return false;
    }
    
    @Override
    public void remove(IMetaFactory metaFactory, String solutionName, String projectKey, String fileKey) throws Throwable {
        // Removal looks the profile up by fileKey as given, independent of projectKey.
        metaFactory.getDataMigrationList().remove(fileKey);
    }
    
    /**
     * A key passes if no profile holds it yet or its current owner is projectKey; only ownership
     * by a different project fails.
     */
    private boolean checkProjectKey(IMetaFactory metaFactory, String projectKey, String keyString) throws Throwable {
    	MetaDataMigrationProfile metaDataMigrationProfile = metaFactory.getDataMigrationList().get(keyString);
        if (metaDataMigrationProfile != null && !metaDataMigrationProfile.getProject().getKey().equals(projectKey)) {
        	return false;
        }
        return true;
    }
}
