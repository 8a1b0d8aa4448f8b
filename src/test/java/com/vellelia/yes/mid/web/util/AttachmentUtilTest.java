/*
 * Points the process-wide solution path at a JUnit temporary folder and asks the default
 * attachment provider to store three bytes as note.txt for data object Customer and bill 7. The
 * test checks the returned path, the file's size on disk and the bytes downloaded back. The old
 * solution path is restored afterwards.
 */
package com.vellelia.yes.mid.web.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.vellelia.yes.meta.json.UIJSONHandlerMapTest;
import com.vellelia.yes.mid.base.CoreSetting;
import com.vellelia.yes.mid.dict.DictCacheProxyFactory;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.file.provider.IAttachmentProvider;

import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The default attachment provider stores a file of the sample Customer form under the solution's
 * Data folder, by data object and bill, and gives the same bytes back.
 */
public class AttachmentUtilTest {

	@Test
	public void defaultProviderUploadsAndDownloadsAFile(@TempDir Path solution) throws Throwable {
		// The null-answering dict cache proxy is installed only while the context is built, and is
		// cleared straight after.
		DictCacheProxyFactory.setInstance(ctx -> null);
		DefaultContext context = new DefaultContext(UIJSONHandlerMapTest.sampleVE());
		DictCacheProxyFactory.setInstance(null);
		String oldPath = CoreSetting.getInstance().getSolutionPath();
		CoreSetting.getInstance().setSolutionPath(solution.toString());
		// CoreSetting is a single shared instance, so the finally puts the earlier path back even
		// when an assertion fails.
		try {
			IAttachmentProvider provider = AttachmentUtil.newDefaultProvider();
			byte[] data = { 1, 2, 3 };
			String path = provider.upload(context, "note.txt", "Customer", 7L, "", "", data, false);
			assertEquals("Customer/7/note.txt", path);
			// The returned path is relative to the solution's Data folder: Customer/7/note.txt is
			// found at <temp>/Data/Customer/7/note.txt, with a length of 3 bytes.
			assertEquals(3, new File(solution.toFile(), "Data/" + path).length());
			assertArrayEquals(data, provider.download(context, "Customer", path));
		} finally {
			CoreSetting.getInstance().setSolutionPath(oldPath);
		}
	}
}
