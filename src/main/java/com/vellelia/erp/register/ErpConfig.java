/*
 * Decides which solution projects count as ERP configuration: every project whose key is not in
 * the comma-separated ProjectKeys entry of the NotERPConfig simple setting. initExtendConfig
 * builds those keys into a static set shared by all callers, isErpConfig builds it on first use
 * and then tests membership, and notErpConfigs joins the keys that fail the test. The set is
 * rebuilt only when initExtendConfig is called again.
 */
package com.vellelia.erp.register;

import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.meta.setting.MetaSetting;
import com.vellelia.yigo.meta.setting.MetaSimpleSetting;
import com.vellelia.yigo.meta.solution.MetaProjectProfile;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.apache.commons.lang3.exception.ExceptionUtils;

//ERP配置检查

public class ErpConfig {
    /**
     * Stays null until a build succeeds; isErpConfig treats null as not yet built.
     */
    static HashSet<String> erpConfig = null;

    //判断工程是否ERP配置检查

    public static boolean isErpConfig(String projectKey) {
        if (erpConfig == null) {
            initExtendConfig();
        }
        if (erpConfig!= null && erpConfig.contains(projectKey)){
            return true;
        }
        return false;
    }

    public static String notErpConfigs() throws Throwable {
        StringBuffer sb = new StringBuffer();
        for (MetaProjectProfile projectProfile : MetaFactory.getGlobalInstance().getSolution().getProjectCollection()) {
            String projectKey = projectProfile.getKey();
            if (!isErpConfig(projectKey)){
                sb.append(",").append(projectKey);
            }
        }
        if (sb.length() > 0)
        {
            // Each key was appended with a leading comma, so the first character is dropped:
            // excluded keys A and B give ",A,B", then "A,B"; with none, the result is empty.
            return sb.toString().substring(1);
        }
        return sb.toString();
    }

    //没加到排除列表中的工程，全都认为是ERP配置
    public static void initExtendConfig() {
        HashSet<String> prjKeys = new HashSet<String>();
        MetaSetting setting = MetaFactory.getGlobalInstance().getSetting();
        MetaSimpleSetting simpleSetting =  (setting == null)? null : setting.getSimpleSetting("NotERPConfig");
        String notERP = (simpleSetting == null) ? "" : TypeConvertor.toString(simpleSetting.get("ProjectKeys"));
        // Keys are matched exactly after the split, so spaces stay in a key: "A, B" excludes A and
        // " B", not B.
        List<String> notErpProjectList = Arrays.asList(notERP.split(","));
        try {
            for (MetaProjectProfile projectProfile : MetaFactory.getGlobalInstance().getSolution().getProjectCollection()) {
                String projectKey = projectProfile.getKey();
                if (notErpProjectList.contains(projectKey)) {
                    continue;
                }
                prjKeys.add(projectKey);
            }
            erpConfig = prjKeys;
        } catch (Throwable e) {
            // rethrow throws the caught exception unchecked, so erpConfig is not replaced when
            // reading the projects fails.
            ExceptionUtils.rethrow(e);
        }
    }
}
