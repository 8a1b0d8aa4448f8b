/*
 * Resolves files needed for report printing. It first asks the VE's meta factory for the file. If
 * that yields nothing, it downloads the file from the server's /attach endpoint into the solution
 * folder and loads it again. Template resources live under a Resource folder, and data files live
 * under a form-specific attach path or, if none is configured, under Data. Any failure is printed
 * and reported as a null stream.
 */
package com.vellelia.yes.fxapp.proxy;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.fxapp.download.DownLoadFile;
import com.vellelia.yes.report.util.PrintPathUtil;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.report.delegate.IResourceResolver;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.proxy.FileServiceProxyFactory;
import com.vellelia.yigo.view.proxy.IFileServiceProxy;

import java.io.File;
import java.io.InputStream;

/**
 * 打印资源解析器
 */
public class FxReportResourceResolver implements IResourceResolver {

	/**
	 * Base URL of the attachment download endpoint, built once from the proxy settings.
	 */
	private String fileUrlString;

	private VE ve = null;

	private String formKey = null;

	private IFileServiceProxy proxy = null;

	private DownLoadFile downloader = null;

	public FxReportResourceResolver(VE ve, String formKey) {
		this.fileUrlString = ProxySetting.getURL()
				+ "/attach";
		this.ve = ve;
		this.formKey = formKey;
		this.proxy = FileServiceProxyFactory.getInstance().newProxy(ve);
		this.downloader = new DownLoadFile();
	}

	public InputStream loadResource(String fileName) {
		InputStream inputStream = null;
		IMetaFactory physicalFactory = this.ve.getMetaFactory();
		// For example, fileName logo.png gives Resource/logo.png on Unix, and the download below
		// writes it to that same relative path under the solution folder.
		String path = "Resource" + File.separatorChar + fileName;
		try {
			inputStream = physicalFactory.loadResource(path);
			// On a local miss the file is downloaded and then loaded again; if the second load
			// also misses, null is returned.
			if (inputStream == null) {
				String metaPath = physicalFactory.getSolutionPath() + File.separator + path;
				downloader.download(this.fileUrlString, path, metaPath, true);
				inputStream = physicalFactory.loadResource(path);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return inputStream;
	}

	public InputStream loadDataResource(String fileName) {
		InputStream inputStream = null;
		try {
			inputStream = this.loadInputStream(fileName);
			if (inputStream == null) {
				String path = this.getDataPath(fileName);
				IMetaFactory physicalFactory = this.ve.getMetaFactory();
				// The download target mirrors the relative data path under the solution folder, so
				// the reload below reads from the same place.
				String metaPath = physicalFactory.getSolutionPath() + File.separator + path;
				downloader.download(this.fileUrlString, path, metaPath, true);
			}
			inputStream = this.loadInputStream(fileName);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return inputStream;
	}

	private InputStream loadInputStream(String fileName) throws Throwable {
		InputStream inputStream = null;
		IMetaFactory physicalFactory = this.ve.getMetaFactory();
		String path = this.getDataPath(fileName);
		inputStream = physicalFactory.loadResource(path);
		return inputStream;
	}

	private String getDataPath(String fileName) throws Throwable {
		String path = PrintPathUtil.getAttachDataPath(this.formKey, this.ve);
		// A blank or null attach path falls back to Data/fileName; otherwise fileName is appended,
		// e.g. attach path Att/Sales with report.xml gives Att/Sales/report.xml.
		if (StringUtil.isBlankOrNull(path))
			path = "Data" + File.separatorChar + fileName;
		else {
			path = path + File.separatorChar + fileName;
		}
		return path;
	}

}
