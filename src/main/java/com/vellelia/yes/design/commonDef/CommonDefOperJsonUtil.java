/*
 * Applies edits sent as JSON to a CommonDef XML file. handleCommonDef parses the form document and
 * a JSON array of diffs. For each property diff, it rebuilds the diff's XML tree from the
 * document's tables: the StatusCollection section, the ParaTable section and the operation
 * toolbar. It then merges the fragment into the original XML and writes the file as UTF-8, but
 * only after confirming the path lies inside the solution directory. Finally it reloads the
 * definition for the project key taken from the path. The document and diffs fields are
 * overwritten on every call, so one instance should not serve concurrent calls.
 */
package com.vellelia.yes.design.commonDef;

import com.alibaba.fastjson.JSONObject;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.design.Diff;
import com.vellelia.yes.design.XmlTreeWithPath;
import com.vellelia.yes.design.cmd.CheckXMLChanged;
import com.vellelia.yes.design.cmd.CommitDiffCmd;
import com.vellelia.yes.design.cmd.CommonDefProcessor;
import com.vellelia.yes.design.cmd.XmlDiffProcessor;
import com.vellelia.yes.design.datamap.util.DataMapOperJsonUtil;
import com.vellelia.yes.design.vo.CommonDefVo;
import com.vellelia.yes.design.vo.ResponseResult;
import com.vellelia.yes.design.xml.node.TagNode;
import com.vellelia.yes.helper.DocumentHelper;
import com.vellelia.yes.helper.FilePathHelper;
import com.vellelia.yes.mid.base.CoreSetting;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.json.JSONArray;

public class CommonDefOperJsonUtil {

    private static final Logger logger = Logger.getLogger(DataMapOperJsonUtil.class.getName());
    /**
     * Filled by handleCommonDef from the request and read only during that call.
     */
    private List<Diff> diffs;
    private Document document;

    public ResponseResult<JSONObject> handleCommonDef(CommonDefVo commonDefVo) throws Throwable {
        ResponseResult<JSONObject> result = new ResponseResult<>();
        JSONObject jsonObject = new JSONObject();
        try {
            String docStr = commonDefVo.getDocument();
            document = DocumentHelper.parseDocumentFormJSON(docStr);
            String diffJsonString = commonDefVo.getDiff();
            JSONArray array = new JSONArray(diffJsonString);
            int len = array.length();
            // Diffs keep the JSON array order, which is the order they are applied and written.
            diffs = new ArrayList<>(len);
            for (int i = 0; i < len; i++) {
                diffs.add(Diff.fromJson(array.getJSONObject(i)));
            }
            for (Diff diff : diffs) {
                // Only property diffs are processed; any other diff is skipped without writing a
                // file or adding to the response.
                if (!diff.isPropertyDiff()) {
                    continue;
                }
                DataTable collecTable = document.get("D_OperationToobarDetail");// 集合
                DataTable fieldTable = document.get("D_Operations");// 字段
                DataTable macroDetail = document.get("ED_Macroformula");// 宏
                DataTable scriptList = document.get("ScriptList");// 脚本
                DataTable queryStatement = document.get("D_QueryStatement");// QueryStatement节点
                DataTable parameterCollection = document.get("D_ParameterCollection");// Parameter节点
                DataTable queryCollection = document.get("D_QueryCollection");// Query节点
                DataTable statusCollection = document.get("D_StatusList");
                DataTable paraGroupList = document.get("D_ParaGroup");
                DataTable D_ParaTable = document.get("D_ParaTable");
                // Loads the XML trees for the whole diff list before this diff's tree is read
                // below.
                CommitDiffCmd.loadXmlTrees(diffs, "" , "CommonDef");
                XmlTreeWithPath xmlTree = diff.getXmlTree();
                // A non-empty status table replaces every Status child of StatusCollection, while
                // an empty one removes the section entirely.
                if (statusCollection.size() != 0) {
                    TagNode tagNode = xmlTree.xmlTree.getRoot().getOrCreateChildByTagName("StatusCollection");
                    if (tagNode == null) {
                        tagNode = new TagNode("StatusCollection", null);
                        // A newly created section is inserted at child position 4 of the root.
                        xmlTree.xmlTree.getRoot().addNode(tagNode, 4);
                    } else {
                        tagNode.deleteChildByTagName("Status");
                    }
                    XmlDiffProcessor.dealStatusList(statusCollection, tagNode);
                } else {
                    xmlTree.xmlTree.getRoot().deleteChildByTagName("StatusCollection");
                }
                // Whether ParaTable exists depends only on D_ParaTable rows, even though
                // paraGroupList is also passed to dealParaList.
                if (D_ParaTable.size() != 0) {
                    TagNode tagNode = xmlTree.xmlTree.getRoot().findFirstTagNodeByTagName("ParaTable");
                    if (tagNode == null) {
                        tagNode = new TagNode("ParaTable", null);
                        xmlTree.xmlTree.getRoot().addNode(tagNode, 4);
                    } else {
                        tagNode.deleteChildByTagName("ParaGroup");
                    }
                    XmlDiffProcessor.dealParaList(paraGroupList, D_ParaTable, tagNode);
                } else {
                    xmlTree.xmlTree.getRoot().deleteChildByTagName("ParaTable");
                }
                XmlDiffProcessor.dealOperationToobar(xmlTree, collecTable, fieldTable, macroDetail, scriptList, queryStatement, parameterCollection, queryCollection, diff);
                String path = diff.getFilePath();
                // Throws an IOException for a null path or one outside the solution directory; the
                // catch below turns it into code 999 before anything is written.
                checkInsideSolutionPath(path);
                diff.setFilePath(path);
                String orgXml = xmlTree.xmlTree.getOrgXml();
                int startLine = diff.getStartLine();
                String orgXmlFragment = diff.getOrgXmlFragment();
                String newXmlFragment = diff.getNewXmlFragment();
                // isPropertyDiff is already true here, so indentation is inserted unless the diff
                // is a grid column drag.
                boolean insertIndent = diff.isPropertyDiff() && !diff.isGridColumnDrag();
                orgXml = CheckXMLChanged.mergeXML(orgXml, startLine, orgXmlFragment, newXmlFragment, null, insertIndent);
                // Without a new fragment, the tree's original XML is written back unchanged
                // instead of the merged text.
                if (diff.getNewXmlFragment() != null) {
                    FileUtils.writeStringToFile(new File(path), orgXml, "UTF-8");
                } else {
                    FileUtils.writeStringToFile(new File(path), xmlTree.xmlTree.getOrgXml(), "UTF-8");
                }
                // The path is normalised to backslashes: on Unix, "/sol/p1/CommonDef.xml" becomes
                // "\sol\p1\CommonDef.xml".
                jsonObject.put("xmlPath", (StringUtil.isBlankOrNull(path)) ? path : path.replace("/", File.separator).replace("\\\\", File.separator).replace(File.separator, "\\"));
                if (diff.getNewXmlFragment() != null) {
                    jsonObject.put("newXml", diff.getNewXmlFragment());
                } else {
                    jsonObject.put("newXml", xmlTree.xmlTree.getOrgXml());
                }
                String projectKey = "";
                // The project key is the text between the solution path and the file name. With
                // solution "/sol" (length 4) and path "/sol/p1/CommonDef.xml", endi is 7, so the
                // key is substring(5, 7) = "p1". A missing file name (-1) or a file directly in
                // the solution gives null.
                int endi = path.indexOf(File.separator + "CommonDef.xml");
                String solutionPath = FilePathHelper.toBackFilePath(CoreSetting.getInstance().getSolutionPath());
                int iStart = solutionPath.length();
                if (iStart < endi) {
                    projectKey = path.substring(iStart + 1, endi);
                } else {
                    projectKey = null;
                }
                CommonDefProcessor.getInstance().reloadCommonDef(projectKey);
            }
            // With several property diffs, xmlPath and newXml hold only the last diff's values,
            // because each pass overwrites them.
            result.setCode(0);
            result.setMsg("操作CommonDef成功");
            result.setData(jsonObject);
        } catch (Exception e) {
            logger.warning("操作数据对象异常，异常为:" + ExceptionUtils.getStackTrace(e));
            result.setCode(999);
            result.setMsg("操作数据对象失败，失败消息为:" +e.getMessage());
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return result;
    }

    /**
     * Both paths are canonicalised, so ".." segments and links are resolved first. Path.startsWith
     * compares whole name elements, so "/sol2/x" does not count as inside "/sol".
     */
    private static void checkInsideSolutionPath(String path) throws IOException {
        if (path == null) {
            throw new IOException("文件路径为空");
        }
        File base = new File(CoreSetting.getInstance().getSolutionPath()).getCanonicalFile();
        File target = new File(path).getCanonicalFile();
        if (!target.toPath().startsWith(base.toPath())) {
            throw new IOException("文件路径不在解决方案目录内: " + path);
        }
    }
}
