/*
 * Builds one CSS text and one JSON class map covering all icon sources, and keeps both in static
 * fields that the two getters return. generateCssSource first clears the old results. It then
 * merges the meta factory's icon sources with those of every registered provider and hands them to
 * generateCss, which picks a generator per source by its scene. Sources with no generator, a
 * thrown Exception or empty CSS are left out of both results. Both fields stay null until a run
 * yields at least one rule, and the getters ignore their meta factory argument.
 */
package com.vellelia.yigo.mid.util.resource.icon;

import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yigo.meta.commondef.resource.MetaIconSource;
import com.vellelia.yigo.meta.commondef.resource.MetaIconSourceCollection;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.mid.util.resource.icon.css.CssSourceGeneratorFactory;
import com.vellelia.yigo.mid.util.resource.icon.css.generator.ICSSSourceGenerator;
import com.vellelia.yigo.mid.util.resource.icon.provider.IIconSourceProvider;
import com.vellelia.yigo.mid.util.resource.icon.provider.IconSourceProviderRegistry;

import java.util.Date;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class IconSourceUtil {

    /**
     * Combined CSS from the last run. It is null before any run, right after clearing, or when no
     * source produced CSS.
     */
    private static String cssData;
    /**
     * JSON array text with key, scene, className and an optional displayMode for each source whose
     * CSS was kept.
     */
    private static String cssClassInfo;

    public static void generateCssSource(IMetaFactory mf) throws Throwable {
        LogSvr.getInstance().info("开始生成IconSource css文件");
        Date d1 = new Date();
        // Clearing first means a run that yields no CSS leaves both getters returning null rather
        // than the previous run's data.
        clearFile(mf);
        MetaIconSourceCollection iconSources = new MetaIconSourceCollection();
        iconSources.merge(mf.getIconSourceCollection());
        // Provider sources are merged into the same collection after the meta factory's own
        // sources.
        iconSources.merge(getIconSourceCollectionByProvider(mf));
        
        generateCss(iconSources, mf);

        Date d2 = new Date();
        long cost = d2.getTime() - d1.getTime();
        LogSvr.getInstance().info("结束生成IconSource css文件。生成数：" + iconSources.size() + ",耗时：" + cost);
    }

    private static void generateCss(MetaIconSourceCollection iconSources, IMetaFactory mf) throws Throwable {
        StringBuilder sb = new StringBuilder();
        if (iconSources == null) return;
        JSONArray classInfo = new JSONArray();
        for (int i = 0; i < iconSources.size(); i++) {
            MetaIconSource source = (MetaIconSource) iconSources.get(i);
            String key = source.getKey();
            String scene = source.getScene();
            // This local shadows the static field, so the static field is written only through the
            // class name once the loop ends.
            String cssData = "";
            JSONObject info = new JSONObject();
            try {
                ICSSSourceGenerator generator = CssSourceGeneratorFactory.getGenerator(scene);
                if (generator == null) {
                    // Scenes with no generator are skipped silently, with no log entry.
                    continue;
                }
                cssData = generator.generateIcon(mf, source);
                info.put("key", source.getKey());
                info.put("scene", source.getScene());
                info.put("className", generator.getIconClassName(mf, source));
                if(source.getDisplayMode() != null) {
                    info.put("displayMode", source.getDisplayMode());
                }
            } catch (Exception e) {
                // Any Exception from a generator, such as a missing resource file, is logged and
                // drops only this source. A Throwable that is not an Exception passes up to the
                // caller.
                cssData = null;
                LogSvr.getInstance().error("generate failed, IconSource:" + key + " scene:" + scene, e);
            }
            if (cssData == null || cssData.isEmpty()) {
                continue;
            }
            sb.append("\r\n");
            sb.append(cssData);
            // The info entry is added only when CSS was appended, so the class map and the CSS
            // always list the same sources.
            classInfo.put(info);
        }
        if (sb.length() > 0) {
            // Shared rules for every class name containing isc-, the prefix DefaultGenerator gives
            // its class names. They are appended once, after all icon rules.
            sb.append("[class*=isc-]");
            sb.append("{");
            sb.append("background-repeat: no-repeat;");
            sb.append("background-size: cover;");
            sb.append("background-position: center center;");
            sb.append("}");
            sb.append("[class*=isc-]::before");
            sb.append("{");
            sb.append("align-items: center;");
            sb.append("justify-content: center;");
            sb.append("display: flex;");
            sb.append("height: 100%;");
            sb.append("width: 100%;");
            sb.append("}");
            IconSourceUtil.cssData = sb.toString();
            IconSourceUtil.cssClassInfo = classInfo.toString();
            // The size in bytes sums both strings, encoded with the platform's default charset by
            // getBytes.
            LogSvr.getInstance().info("IconSource资源占用内存大小：" + (IconSourceUtil.cssData.getBytes().length + IconSourceUtil.cssClassInfo.getBytes().length) + "byte");
        }

    }

    /**
     * 清理资源
     * 
     * @throws Throwable
     */
    private static void clearFile(IMetaFactory mf) throws Throwable {
        cssData = null;
        cssClassInfo = null;
    }

    public static String getIconSourceCss(IMetaFactory mf) throws Throwable {
        return cssData;
    }

    public static String getIconSourceClassMap(IMetaFactory mf) throws Throwable {
        return cssClassInfo;
    }

    /**
     * Collects sources from every registered provider in the map's key order. A provider that
     * returns null is skipped.
     */
    private static MetaIconSourceCollection getIconSourceCollectionByProvider(IMetaFactory metaFactory) throws Throwable {
        Map<String, IIconSourceProvider> providers = IconSourceProviderRegistry.getProviders();
        MetaIconSourceCollection iconSources = new MetaIconSourceCollection();
        Set<String> keys = providers.keySet();
        for(String key : keys) {
            IIconSourceProvider provider = providers.get(key);
            MetaIconSourceCollection icons = provider.getIconSourceCollection(metaFactory);
            if(icons != null) iconSources.merge(icons);
        }
        return iconSources;
    }

}
