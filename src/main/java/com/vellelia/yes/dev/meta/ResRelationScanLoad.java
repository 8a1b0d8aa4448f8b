package com.vellelia.yes.dev.meta;

import com.vellelia.yigo.common.dom.DomSAXReader;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.path.MetaRelationList;
import com.vellelia.yigo.meta.path.MetaRelationProfile;
import com.vellelia.yigo.meta.path.MetaRelationScanLoad;
import com.vellelia.yigo.meta.path.check.MetaRelationCheck;
import com.vellelia.yigo.meta.solution.MetaProject;

import java.io.InputStream;

/**
 * Scans a project's relation folder into the designer tree: each sub-folder becomes a ResFold under
 * the root folder given as context; each file's Path element is read by RelationSaxListener,
 * which adds its profile to the shared relation list and a leaf ResItem to the tree.
 */
class ResRelationScanLoad extends MetaRelationScanLoad {
	final MetaRelationList relationList;

	ResRelationScanLoad(ResMetaFactory factory, MetaRelationCheck relationCheck, MetaRelationList relationList,
			IMetaResolver resolver, MetaProject project, Object context, int runType, MetaRelationList relationList1) {
		super(relationCheck, relationList, resolver, project, context, runType);
		this.relationList = relationList1;
	}

	@Override
	protected Object getRoot() {
		return this.context;
	}

	@Override
	protected Object loadFolder(Object parent, String folder, String subPath) {
		return ((ResFold) parent).addFold(folder, subPath);
	}

	/**
	 * A file that fails to parse, or whose key is already defined, is skipped; the stream is
	 * still closed.
	 */
	@Override
	public void loadMetaData(Object parent, String parentPath, String filePath, String fileName)
			throws Exception {
		DomSAXReader reader = new DomSAXReader(parent,
				new RelationSaxListener(this, parentPath, filePath, fileName));
		InputStream in = resolver.read(filePath, 0);
		try {
			reader.start(in, filePath);
		} catch (Exception e) {
			return;
		} finally {
			if (in != null) {
				in.close();
			}
		}
	}

	void doFind(Object parent, String parentPath, String filePath, String fileName,
			MetaRelationProfile item) {
		((ResFold) parent).addFile(item.getKey(), item.getCaption(), filePath);
	}
}
