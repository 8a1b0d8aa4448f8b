/*
 * Finds the data directory for a form. It loads the form's metadata from the global MetaFactory
 * and takes its project's data path, falling back to the solution-wide data path when the
 * project's path is empty.
 */
package com.vellelia.yes.report.util;

import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.intf.IMetaProject;

public class PrintPathUtil {
    public static String getAttachDataPath(String formKey) throws Throwable {
        IMetaFactory metaFactory = MetaFactory.getGlobalInstance();
        MetaForm metaForm = metaFactory.getMetaForm(formKey);
        IMetaProject metaProject = metaForm.getProject();

        String dirPath = metaProject.getDataPath();

        if (dirPath.isEmpty()) {
            dirPath = metaFactory.getSolution().getDataPath();
        }

        return dirPath;
    }
}
