/*
 * Locates properties files for the server. getPropertiesFile and readProperties look first under a
 * solution path and then in the server work directory. getAllPropertiesFile instead asks the meta
 * resolver of every configured solution and allows the file to exist in at most one of them.
 * Streams returned here are opened by these methods and left for the caller to close.
 */
package com.vellelia.yes.mid.util;

import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.base.CoreSetting;
import com.vellelia.yes.mid.base.SvrInfo;
import com.vellelia.yes.tools.env.ResolverProfile;
import com.vellelia.yigo.common.util.FileUtil;
import com.vellelia.yigo.meta.factory.IMetaResolverFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.List;

import org.apache.commons.lang3.exception.ExceptionUtils;

public class PropertyUtil {
    
    /**
     * Returns the first existing file of <solution>/properties/<name> and <workDir><name>, or null
     * if neither exists; no separator is added between the work directory and name.
     */
    public static File getPropertiesFile(String name) {
        // 优先在方案目录的properties目录下寻找资源文件; 若找不到，则在系统工作目录下寻找
        String solutionPath = FileUtil.removeSlant(CoreSetting.getInstance().getSolutionPath());
        File propertiesFile = new File(solutionPath + "/properties/" + name);
        if (propertiesFile.exists()) {
            return propertiesFile;
        }
        
        propertiesFile = new File(SvrInfo.getWorkDir() + name);
        if (propertiesFile.exists()) {
            return propertiesFile;
        }
        return null;
    }
    
    /**
     * 在所有方案的properties目录下查找指定文件<br/>
     * 1.只有一处的情况下，直接返回该文件<br/>
     * 2.存在多处，则会抛出重复定义的异常<br/>
     */
    public static InputStream getAllPropertiesFile(String name) {
        List<ResolverProfile> resolverProfileList = CoreSetting.getInstance().getSolutions();
        
        InputStream input = null;
        // Each solution gets its own resolver factory, built by reflection from its impl class, or
        // from DefaultMetaResolverFactory when impl is empty, and given the solution's parameters
        // before reading.
        for(ResolverProfile resolverProfile : resolverProfileList) {
            String implClassName = resolverProfile.getImpl();
            if(StringUtil.isEmptyStr(implClassName)) {
                implClassName = "com.vellelia.yigo.meta.factory.DefaultMetaResolverFactory";               
            }
            try {
                IMetaResolverFactory metaResolverFactory = (IMetaResolverFactory) Class.forName(implClassName).newInstance();
                metaResolverFactory.initParas(resolverProfile.getParas());
                
                InputStream tempInput = metaResolverFactory.newMetaResolver("").read("properties/" + name, 0);
                // The first stream found is kept. A second hit throws; that exception passes
                // through the catch below, where it is logged and rethrown, so two solutions
                // defining the same file end the search with an error.
                if(tempInput != null && input == null) {
                    input = tempInput;
                }
                else if(tempInput != null && input != null) {
                    throw new RuntimeException("存在多个" + name + "配置");
                }
            }catch(Exception e) {
                LogSvr.getInstance().error(e.getMessage(), e);
                ExceptionUtils.rethrow(e);
            }
        }
        
        // Null when no solution has the file.
        return input;
    }

    /**
     * A null file yields a null stream rather than an exception, so readProperties(name) returns
     * null when getPropertiesFile finds nothing.
     */
    public static FileInputStream readProperties(File propertiesFile) throws Throwable {
        if (propertiesFile == null) {
            return null;
        } else {
            return new FileInputStream(propertiesFile);
        }
    }

    public static FileInputStream readProperties(String name) throws Throwable {
        return readProperties(getPropertiesFile(name));
    }

    /**
     * Unlike getPropertiesFile, this looks directly in solutionPath, not in its properties
     * subfolder, before trying the work directory.
     */
    public static FileInputStream readProperties(String name, String solutionPath) throws Throwable {
        solutionPath = FileUtil.removeSlant(solutionPath);
        File propertiesFile = new File(solutionPath + File.separator + name);
        if (propertiesFile.exists()) {
            return new FileInputStream(propertiesFile);
        }
        
        propertiesFile = new File(SvrInfo.getWorkDir() + name);
        if (propertiesFile.exists()) {
            return new FileInputStream(propertiesFile);
        }
        return null;
    }

}
