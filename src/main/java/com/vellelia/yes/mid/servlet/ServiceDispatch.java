/*
 * Adds optional per-request timing to the service servlet. createRequest records the client id and
 * the service and cmd parameters in instance fields. After the base handling returns, doGet
 * appends a line with the elapsed time to a text file named after the client id, but only when the
 * request carries a non-empty tick parameter.
 */
package com.vellelia.yes.mid.servlet;

import com.vellelia.yes.mid.base.CoreSetting;
import com.vellelia.yigo.mid.server.IServiceRequest;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ServiceDispatch extends ServiceServlet {

    private static final long serialVersionUID = 1L;

    private String clientID = null;
    private String service = null;
    private String cmd = null;

    protected IServiceRequest createRequest(HttpServletRequest httpRequest, HttpServletResponse response) throws Throwable {
        IServiceRequest request = super.createRequest(httpRequest, response);
        clientID = request.getClientID();
        // 服务标识
        service = TypeConvertor.toString(request.getParameter("service"));
        // 操作标识
        cmd = TypeConvertor.toString(request.getParameter("cmd"));
        return request;
    }

    public void doGet(HttpServletRequest httpRequest, HttpServletResponse httpResponse) throws ServletException,
            IOException {
        String tick = httpRequest.getParameter("tick");
        // Timing covers the whole base doGet, including dispatch and writing the response.
        long before = System.currentTimeMillis();
        super.doGet(httpRequest, httpResponse);
        if (tick != null && !tick.isEmpty()) {
            long after = System.currentTimeMillis();
            // 按clientID记录每次请求的耗时、服务和操作
            if (clientID != null && !clientID.isEmpty()) {
                RandomAccessFile randomFile = null;
                StringBuilder sb = new StringBuilder();
                String path = CoreSetting.getInstance().getSolutionPath() + File.separator + "diagnosis"
                        + File.separator + "server";
                // Only the last name segment of the clientID is used as the file name, so "a/b" is
                // written to b.txt under solutionPath/diagnosis/server.
                path += File.separator + new File(this.clientID).getName() + ".txt";
                File file = new File(path);
                if (!file.exists()) {
                    if (!file.getParentFile().exists()) {
                        file.getParentFile().mkdirs();
                    }
                    file.createNewFile();
                }
                // For tick 7, 35 ms elapsed, service S and cmd C, the line is
                // "tick:7:35ms:service:S:cmd:C" followed by CRLF.
                sb.append("tick:").append(tick).append(":").append(after - before).append("ms:service:")
                        .append(this.service).append(":cmd:").append(this.cmd).append("\r\n");
                try {
                    randomFile = new RandomAccessFile(file, "rw");
                    long fileLength = randomFile.length();
                    // Seeking to the current length appends rather than overwrites; the bytes use
                    // the platform default charset.
                    randomFile.seek(fileLength);
                    randomFile.write(sb.toString().getBytes());
                } catch (Throwable e) {
                    // 写诊断记录失败时忽略
                }
                if (randomFile != null) {
                    randomFile.close();
                }
            }
        }
    }

}
