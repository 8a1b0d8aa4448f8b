package com.vellelia.yes.mid.mobile.web.cmd.attachment;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.vellelia.yes.meta.json.UIJSONHandlerMapTest;
import com.vellelia.yes.mid.base.CoreSetting;
import com.vellelia.yes.mid.dict.DictCacheProxyFactory;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.mobile.file.provider.IAttachmentProvider;

import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The mobile default attachment provider, named by class by the mobile AttachmentUtil, stores a file
 * of the sample Customer form under the solution's Data folder, in the series folder, by data object
 * and bill, and gives the same bytes back.
 */
public class AttachmentUtilTest {

	@Test
	public void defaultProviderUploadsIntoTheSeriesPathAndDownloads(@TempDir Path solution) throws Throwable {
		// The dictionary cache factory is set only while the context is built and is cleared right
		// after.
		DictCacheProxyFactory.setInstance(ctx -> null);
		DefaultContext context = new DefaultContext(UIJSONHandlerMapTest.sampleVE());
		DictCacheProxyFactory.setInstance(null);
		// The global meta factory and the solution path are process-wide. Both are saved here and
		// restored in finally, so other tests see the old values.
		IMetaFactory oldFactory = MetaFactory.getGlobalInstance();
		MetaFactory.setGlobalInstance(context.getVE().getMetaFactory());
		String oldPath = CoreSetting.getInstance().getSolutionPath();
		CoreSetting.getInstance().setSolutionPath(solution.toString());
		try {
			IAttachmentProvider provider = AttachmentUtil.newDefaultProvider();
			byte[] data = { 1, 2, 3 };
			// The returned path is series, data object, bill OID and file name: "2026" +
			// "Customer" + 7 + "note.txt".
			String path = provider.upload(context, "note.txt", "Customer", 7L, "2026", data);
			assertEquals("2026/Customer/7/note.txt", path);
			// The stored file lies under the solution's Data folder, and its length equals the 3
			// bytes uploaded.
			assertEquals(3, new File(solution.toFile(), "Data/" + path).length());
			assertArrayEquals(data, provider.download(context, "Customer", path));
		} finally {
			CoreSetting.getInstance().setSolutionPath(oldPath);
			MetaFactory.setGlobalInstance(oldFactory);
		}
	}
}
