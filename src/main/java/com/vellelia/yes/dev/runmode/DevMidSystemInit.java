/*
 * Sets up the middle tier for a development run with in-memory cache and session cache factories
 * and no Quartz start. The solution list comes from per-solution properties files in the
 * workspace. init runs SystemPropertiesInit with its dealwithSolutions routed to this class, then
 * the inherited init, so CoreSetting already holds the solutions when the parent setup runs.
 */
package com.vellelia.yes.dev.runmode;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.init.MidSystemInit;
import com.vellelia.yes.init.SystemPropertiesInit;
import com.vellelia.yes.mid.base.CoreSetting;
import com.vellelia.yes.mid.simple.SimpleCacheFactory;
import com.vellelia.yes.mid.util.PropertyUtil;
import com.vellelia.yigo.cache.CacheFactory;
import com.vellelia.yes.tools.env.ResolverProfile;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.session.SessionCacheFactory;
import com.vellelia.yigo.session.SimpleSessionCacheFactory;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.PropertyResourceBundle;

public class DevMidSystemInit extends MidSystemInit {

  /**
   * Directory in which PropertyUtil looks for each "<name>.properties" listed in SOLUTIONS.
   */
  private String workspcePath = null;

  public DevMidSystemInit(String workspcePath) {
    this.workspcePath = workspcePath;
  }

  protected void initCacheFactory(String solutionPath, IMetaFactory metaFactory) {
    // Both arguments are ignored; the simple cache is always used.
    CacheFactory.setInstance(new SimpleCacheFactory());
  }

  protected void initSessionCacheFactory(String solutionPath, IMetaFactory metaFactory) {
    SessionCacheFactory.setInstance(new SimpleSessionCacheFactory());
  }

  /**
   * Left empty, so no scheduled jobs start in this mode.
   */
  @Override
  public void midQuartzStart(DefaultContext context) throws Throwable {
  }

  /**
   * The settings (core.properties, written by RunningEnv) are read by SystemPropertiesInit, as the
   * server does before its MidSystemInit; its solution list is read here from the workspace.
   */
  @Override
  public void init() throws Throwable {
    new SystemPropertiesInit() {
      @Override
      protected void dealwithSolutions(PropertyResourceBundle bundle, CoreSetting coreSetting) throws Throwable {
        DevMidSystemInit.this.dealwithSolutions(bundle, coreSetting);
      }
    }.init();
    super.init();
  }

  /**
   * SOLUTIONS holds comma-separated names; for example "base,ext" reads base.properties and
   * ext.properties from the workspace and builds one profile per file found.
   */
  protected void dealwithSolutions(PropertyResourceBundle bundle, CoreSetting coreSetting) throws Throwable {
    String solutions = null;
    // The value is trimmed before the blank check. A blank list returns without touching
    // CoreSetting. A missing key makes PropertyResourceBundle.getString throw
    // MissingResourceException.
    if (StringUtil.isBlankOrNull(solutions = bundle.getString("SOLUTIONS").trim())) {
      return;
    }

    // Names are not trimmed after splitting, so spaces around commas become part of the file name.
    String[] solutionSet = solutions.split(",");
    List<ResolverProfile> resolverSet = new ArrayList<ResolverProfile>();
    boolean setDefault = false;
    for (String str : solutionSet) {
      ResolverProfile resolverProfile = new ResolverProfile();
      FileInputStream inputStream = null;
      try {
        inputStream = PropertyUtil.readProperties(str + ".properties", this.workspcePath);
        // When readProperties returns null, that name contributes no profile and the next one is
        // tried.
        if (inputStream != null) {
          PropertyResourceBundle rightResource = new PropertyResourceBundle(inputStream);
          for (Enumeration<String> enum1 = rightResource.getKeys(); enum1.hasMoreElements();) {
            String type = enum1.nextElement();
            // Only IMPL, PRIMARY, DIFF and PARA.* keys are used; any other key is ignored, and
            // blank values leave the profile's defaults.
            if (type.equals("IMPL")) {
              String impl = rightResource.getString("IMPL");
              if (!StringUtil.isBlankOrNull(impl)) {
                resolverProfile.setImpl(impl);
              }
            } else if (type.equals("PRIMARY")) {
              String primary = rightResource.getString("PRIMARY");
              if (!StringUtil.isBlankOrNull(primary)) {
                // setDefault records that some file set PRIMARY to true.
                setDefault |= TypeConvertor.toBoolean(primary);
                resolverProfile.setPrimary(TypeConvertor.toBoolean(primary));
              }
            } else if (type.equals("DIFF")) {
              String diff = rightResource.getString("DIFF");
              if (!StringUtil.isBlankOrNull(diff)) {
                resolverProfile.setDiff(TypeConvertor.toBoolean(diff));
              }
            } else if (type.startsWith("PARA.")) {
              // Strips the five-character "PARA." prefix, so PARA.SOLUTIONPATH becomes the
              // parameter SOLUTIONPATH; a bare "PARA." key is dropped by the empty check.
              String paraKey = type.substring(5);
              String paraValue = rightResource.getString(type);
              if (!paraKey.isEmpty() && !StringUtil.isBlankOrNull(paraValue)) {
                if(paraKey.equals("SOLUTIONPATH")) {
                  paraValue = paraValue.trim().replaceAll("//", "/");
                }
                resolverProfile.putPara(paraKey, paraValue);
              }
            }
          }
          resolverSet.add(resolverProfile);
        }
      } finally {
        // The stream is closed even when parsing the file throws.
        if (inputStream != null) {
          inputStream.close();
        }
      }
    }

    // CoreSetting is left unchanged when no file was read.
    if (resolverSet.size() > 0) {
      coreSetting.setSolutions(resolverSet);
      // When no file sets PRIMARY to true, the first loaded solution becomes primary. This satisfies the
      // rule in DevMetaFactoryProcess that a primary must exist.
      if (!setDefault) {
        resolverSet.get(0).setPrimary(true);
      }
    }
  }

}
