/*
 * Converts the bytes of a binary Word (.doc) document into an HTML string for preview. preview
 * parses the bytes with POI's HWPFDocument and lets WordToHtmlConverter build a DOM. A JAXP
 * Transformer then writes that DOM as UTF-8 HTML. Pictures are put inline as base64 data URLs, so
 * the markup needs no separate image files. The other methods report that the suffix "doc" is
 * accepted, and that the result is neither a blob nor shown in PDF.
 */
package com.vellelia.yes.mid.cmd.attachmentPreview;

import com.vellelia.yes.common.util.StringUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Base64;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.poi.hwpf.HWPFDocument;
import org.apache.poi.hwpf.converter.PicturesManager;
import org.apache.poi.hwpf.converter.WordToHtmlConverter;
import org.apache.poi.hwpf.usermodel.PictureType;
import org.apache.poi.poifs.filesystem.OfficeXmlFileException;
import org.apache.poi.util.IOUtils;
import org.w3c.dom.Document;

/**
 * doc格式转为html
 */
public class DocAttachmentPreview implements IAttachmentPreview {
    @Override
    public boolean isSupport(String postFix) throws Throwable {
        // The match ignores case, so "DOC" also qualifies; a null suffix throws
        // NullPointerException.
        return postFix.equalsIgnoreCase("doc");
    }

    @Override
    public boolean isBlob() {
        return false;
    }

    @Override
    public boolean isShowInPDF() {
        return false;
    }

    @Override
    public String preview(byte[] file) throws Throwable {
        ByteArrayInputStream in = null;
        ByteArrayOutputStream out = null;
        // 放宽POI字节数组大小限制
        IOUtils.setByteArrayMaxOverride(100_000_000);

        try {
            in = new ByteArrayInputStream(file);
            out = new ByteArrayOutputStream();
            HWPFDocument document = new HWPFDocument(in);
            WordToHtmlConverter resultConverter = new WordToHtmlConverter(
                    DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument());

            resultConverter.setPicturesManager(new PicturesManager() {
                public String savePicture(byte[] bytes, PictureType pt, String name, float width, float height) {
                    // The data URL uses pt.toString() as its type text; name, width and height are
                    // ignored.
                    String imageUrl = "data:" + pt.toString() + ";base64,"
                            + Base64.getEncoder().encodeToString(bytes);
                    return imageUrl;
                }
            });
            resultConverter.processDocument(document);
            Document htmlDocument = resultConverter.getDocument();
            DOMSource domSource = new DOMSource(htmlDocument);
            StreamResult streamResult = new StreamResult(out);

            TransformerFactory tf = TransformerFactory.newInstance();
            Transformer serializer = tf.newTransformer();
            serializer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
            serializer.setOutputProperty(OutputKeys.INDENT, "yes");
            serializer.setOutputProperty(OutputKeys.METHOD, "html");
            serializer.transform(domSource, streamResult);
            String str = "";
            // If the transform wrote nothing, str stays "" and the link rewrite below is skipped.
            if (out.size() > 0) {
                str = out.toString("UTF-8");
            }
            if (!StringUtil.isBlankOrNull(str)) {
                // Each anchor start tag gains target="_blank", so a link opens a new window
                // instead of replacing the preview.
                str = str.replaceAll("<a ", "<a target=\"_blank\" ");
            }
            return str;
        } catch (OfficeXmlFileException ofe) {
            throw new Exception("当前预览附件不是97-2003格式Word文档，请检查文件格式", ofe);
        } catch (Exception e) {
            throw new Exception("预览数据出现错误", e);
        } finally {
            // in is still null when the file argument is null, because that constructor throws
            // before the assignment.
            if (in != null) {
                in.close();
            }
            if (out != null) {
                out.close();
            }
        }
    }
}
