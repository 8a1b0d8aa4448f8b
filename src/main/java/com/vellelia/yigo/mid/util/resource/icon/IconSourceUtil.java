/*
 * Builds one shared stylesheet and a JSON class map covering every icon source, and reads both
 * back. generateCssSource deletes the previous output files, merges the meta factory's icon
 * sources with those returned by registered providers, and hands the result to generateCss.
 * generateCss picks a generator per icon by its scene, concatenates the rules, appends shared
 * styling and writes both files through a meta resolver. getIconSourceCss and
 * getIconSourceClassMap return the stored text, or null when no stream is available, so generation
 * has to run before they return anything.
 */
package com.vellelia.yigo.mid.util.resource.icon;

import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.commondef.resource.MetaIconSource;
import com.vellelia.yigo.meta.commondef.resource.MetaIconSourceCollection;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.mid.util.resource.icon.css.CssSourceGeneratorFactory;
import com.vellelia.yigo.mid.util.resource.icon.css.generator.ICSSSourceGenerator;
import com.vellelia.yigo.mid.util.resource.icon.provider.IIconSourceProvider;
import com.vellelia.yigo.mid.util.resource.icon.provider.IconSourceProviderRegistry;

import java.io.File;
import java.io.InputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class IconSourceUtil {

	/**
	 * Resolved relative to the resolver created with an empty key; the separator comes from
	 * File.separator, so the path form follows the host platform.
	 */
	private static final String CSS_FILE_PATH = "Resource" + File.separator + "icon-source-temp.css";

	/**
	 * Holds the JSON array of class info written next to the stylesheet.
	 */
	private static final String CSS_CLASS_INFO_PATH = "Resource" + File.separator + "icon-source-info-temp";

	/**
	 * 生成css
	 * 
	 * @param metaFactory
	 * @throws Throwable
	 */
	public static String generateCssSource(IMetaFactory metaFactory) throws Throwable {
		LogSvr.getInstance().info("开始生成IconSource css文件");
		Date start = new Date();
		// Clearing first matters because generateCss writes nothing when no icon produces output,
		// so old files would otherwise still be served.
		clearFile(metaFactory);
		MetaIconSourceCollection collection = new MetaIconSourceCollection();
		// Definitions from the meta factory are merged first and provider definitions second; the
		// merged size is the count reported in the end log.
		collection.merge(metaFactory.getIconSourceCollection());
		collection.merge(getIconSourceCollectionByProvider(metaFactory));
		String gspath = generateCss(collection, metaFactory);
		// Elapsed time in milliseconds.
		long time = new Date().getTime() - start.getTime();
		LogSvr.getInstance().info(
				"结束生成IconSource css文件。生成数：" + collection.size() + ",耗时：" + time + ",路径：" + gspath);
		return gspath;
	}

	/**
	 * generate sourcecode
	 * 
	 * @param collection
	 * @param metaFactory
	 * @return
	 * @throws Throwable
	 */
	private static String generateCss(MetaIconSourceCollection collection, IMetaFactory metaFactory) throws Throwable {
		StringBuilder totalStr = new StringBuilder();
		if (collection == null) {
			return null;
		}
		MetaIconSource iconSource = null;
		JSONArray classInfoArr = new JSONArray();
		// generate icon one by one
		for (int i = 0; i < collection.size(); i++) {
			iconSource = collection.get(i);
			String iconkey = iconSource.getKey();
			String scene = iconSource.getScene();
			String sourceStr = "";
			JSONObject classInfo = new JSONObject();
			try {
				// The generator is chosen from the scene; when none exists for it, sourceStr stays
				// empty and the icon is left out with no log entry.
				ICSSSourceGenerator dg = CssSourceGeneratorFactory.getGenerator(scene);
				if (dg != null) {
					sourceStr = dg.generateIcon(metaFactory, iconSource);
					classInfo.put("key", iconSource.getKey());
					classInfo.put("scene", iconSource.getScene());
					classInfo.put("className", dg.getIconClassName(metaFactory, iconSource));
					if(iconSource.getDisplayMode() != null) {
						classInfo.put("displayMode", iconSource.getDisplayMode());
					}
				}
			} catch (Exception e) {
				sourceStr = null;
				LogSvr.getInstance().error("generate failed, IconSource:" + iconkey + " scene:" + scene, e);
			}
			// The class info entry is added only together with its CSS, so both files list the
			// same icons in the same order.
			if (sourceStr != null && !sourceStr.isEmpty()) {
				totalStr.append("\r\n");
				totalStr.append(sourceStr);
				classInfoArr.put(classInfo);
			}
		}
		if (totalStr.length() > 0) {
			// add style info
			totalStr.append("[class*=isc-]");
			totalStr.append("{");
			totalStr.append("background-repeat: no-repeat;");
			totalStr.append("background-size: cover;");
			totalStr.append("background-position: center center;");
			totalStr.append("}");
			totalStr.append("[class*=isc-]::before");
			totalStr.append("{");
			totalStr.append("align-items: center;");// center content vertically
			totalStr.append("justify-content: center;");// center content horizontally
			totalStr.append("display: flex;");// display by flex
			totalStr.append("height: 100%;");// div height
			totalStr.append("width: 100%;");// div width
			totalStr.append("}");
			// write to file
			IMetaResolver resolver = metaFactory.getMetaResolverFactory().newMetaResolver("");
			resolver.write(CSS_FILE_PATH, totalStr.toString().getBytes(StandardCharsets.UTF_8));
			resolver.write(CSS_CLASS_INFO_PATH, classInfoArr.toString().getBytes(StandardCharsets.UTF_8));
			// Returns the relative path of the stylesheet, not its content; null means nothing was
			// written.
			return CSS_FILE_PATH;
		} else {
			return null;
		}
	}

	/**
	 * Clean files
	 * 
	 * @param metaFactory
	 * @throws Throwable
	 */
	private static void clearFile(IMetaFactory metaFactory) throws Throwable {
		IMetaResolver res = metaFactory.getMetaResolverFactory().newMetaResolver("");
		// delete file
		URI uri = res.getURI(CSS_FILE_PATH, 0);
		if (uri != null) {
			File cssfile = new File(uri);
			if (cssfile.exists()) {
				cssfile.delete();
			}
		}
		// delete class info
		uri = res.getURI(CSS_CLASS_INFO_PATH, 0);
		if (uri != null) {
			File cssClassInfofile = new File(uri);
			if (cssClassInfofile.exists()) {
				cssClassInfofile.delete();
			}
		}
	}

	/**
	 * Get css generated
	 * 
	 * @return
	 * @throws Throwable
	 */
	public static String getIconSourceCss(IMetaFactory metaFactory) throws Throwable {
		IMetaResolver resolver = metaFactory.getMetaResolverFactory().newMetaResolver("");
		String css = null;
		// A null stream is allowed as a try-with-resources resource and is simply not closed.
		try (InputStream in = resolver.read(CSS_FILE_PATH, 0)) {
			if (in != null) {
				css = IOUtils.toString(in, StandardCharsets.UTF_8);
			}
		}
		return css;
	}

	/**
	 * Returns the JSON array text written by generateCss, e.g.
	 * [{"key":"save","scene":"Menu","className":"isc-save-Menu"}], or null when no stream is
	 * returned.
	 */
	public static String getIconSourceClassMap(IMetaFactory metaFactory) throws Throwable {
		IMetaResolver resolver = metaFactory.getMetaResolverFactory().newMetaResolver("");
		String classInfoStr = null;
		try (InputStream in = resolver.read(CSS_CLASS_INFO_PATH, 0)) {
			if (in != null) {
				classInfoStr = IOUtils.toString(in, StandardCharsets.UTF_8);
			}
		}
		return classInfoStr;
	}
	
	/**
	 * generate source collection by provider
	 * @param metaFactory
	 * @return
	 * @throws Throwable
	 */
	private static MetaIconSourceCollection getIconSourceCollectionByProvider(IMetaFactory metaFactory) throws Throwable {
		Map<String, IIconSourceProvider> prividerMap = IconSourceProviderRegistry.getProviders();
		MetaIconSourceCollection collection = new MetaIconSourceCollection();
		// Providers are merged in the map's iteration order, and a provider returning null
		// contributes nothing.
		for(String key : prividerMap.keySet()) {
			IIconSourceProvider provider = prividerMap.get(key);
			MetaIconSourceCollection tmpCollection = provider.getIconSourceCollection(metaFactory);
			if(tmpCollection != null) {
				collection.merge(tmpCollection);
			}
		}
		return collection;
		
	}

}
