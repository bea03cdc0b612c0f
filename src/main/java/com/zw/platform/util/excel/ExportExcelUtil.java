/*
 * Builds an Excel export from an ExportExcelParam, writes it to the param's output stream and
 * reports success as a boolean. A second helper sets the HTTP response headers so the browser
 * saves the result as an .xlsx attachment.
 */
package com.zw.platform.util.excel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import javax.servlet.http.HttpServletResponse;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 通用导出工具
 */
public class ExportExcelUtil {
    private static final Logger log = LogManager.getLogger(ExportExcelUtil.class);

    private ExportExcelUtil() {
    }

    public static boolean export(ExportExcelParam<?> param) {
        try {
            new ExportExcel(param.getTitle(), param.getCls(), param.getHeaders(), param.getType())
                .setDataList(param.getDataList()).write(param.getOutputStream());
            return true;
        } catch (Exception e) {
            log.error("导出Excel异常", e);
            return false;
        }
    }

    public static void setResponseHead(HttpServletResponse response, String fileName)
        throws UnsupportedEncodingException {
        response.setContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        response.setCharacterEncoding("UTF-8");
        // URLEncoder turns spaces into '+', and these are rewritten as %20 for the filename. For
        // example, "my report" becomes my%20report.xlsx.
        response.setHeader("Content-Disposition",
            "attachment;filename=" + URLEncoder.encode(fileName, "UTF-8").replace("+", "%20") + ".xlsx");
    }
}
