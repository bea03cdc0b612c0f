/*
 * Static helpers run a controller's work inside one uniform try/catch and wrap the outcome in a
 * JsonResultBean or a PageGridBean. In every helper except export, a BusinessException passes its
 * message to the client without logging. Any other exception is logged with the caller's error
 * text, and only that text is returned. export instead sets xlsx download headers and signals
 * failure by HTTP status. The offline helpers save export records through OfflineExportService.
 */
package com.zw.talkback.common;

import com.github.pagehelper.Page;
import com.zw.common.domain.BaseQueryBean;
import com.zw.common.domain.JsonResultBean;
import com.zw.common.domain.PageGridBean;
import com.zw.common.domain.PassCloudResultBean;
import com.zw.common.exception.BusinessException;
import com.zw.platform.domain.basicinfo.OfflineExportInfo;
import com.zw.platform.service.offlineExport.OfflineExportService;
import com.zw.platform.util.common.SpringBindingResultWrapper;
import com.zw.talkback.util.common.ExecuteFunction;
import com.zw.talkback.util.common.QueryFunction;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.validation.BindingResult;

import javax.servlet.http.HttpServletResponse;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 控制层通用模板：统一异常处理及返回结构
 */
public class ControllerTemplate {
    private static final Logger log = LogManager.getLogger(ControllerTemplate.class);

    private static final String DEFAULT_ERROR_MSG = "系统异常";

    /**
     * Private constructor; the class is used only through its static methods.
     */
    private ControllerTemplate() {
    }

    public static JsonResultBean getResultBean(ExecuteFunction function, String errorMsg) {
        try {
            // Only completion is reported: the function returns nothing, so the success reply
            // carries no data.
            function.execute();
            return new JsonResultBean(true);
        } catch (BusinessException e) {
            return new JsonResultBean(false, e.getMessage());
        } catch (Exception e) {
            log.error(errorMsg, e);
            return new JsonResultBean(false, errorMsg);
        }
    }

    public static <T> JsonResultBean getResultBean(QueryFunction<T> function, String errorMsg) {
        try {
            // The query's return value goes straight into the result bean.
            return new JsonResultBean(function.execute());
        } catch (BusinessException e) {
            return new JsonResultBean(false, e.getMessage());
        } catch (Exception e) {
            log.error(errorMsg, e);
            return new JsonResultBean(false, errorMsg);
        }
    }

    public static <T> JsonResultBean getResultBean(QueryFunction<T> function) {
        // Uses the generic system-error text both for the log and for the reply.
        return getResultBean(function, DEFAULT_ERROR_MSG);
    }

    public static <T> JsonResultBean getResultBean(QueryFunction<T> function, String errorMsg,
        BindingResult bindingResult) {
        // Validation errors cut the call short: the function never runs, and the wrapped binding
        // messages are returned instead.
        if (bindingResult.hasErrors()) {
            return new JsonResultBean(false, SpringBindingResultWrapper.warpErrors(bindingResult));
        }
        return getResultBean(function, errorMsg);
    }

    public static <T> PageGridBean getPageGridBean(QueryFunction<Page<T>> function, BaseQueryBean query,
        String errorMsg) {
        try {
            // The query bean is passed along with the returned page to build the grid reply.
            return new PageGridBean(query, function.execute(), true);
        } catch (BusinessException e) {
            return new PageGridBean(false, e.getMessage());
        } catch (Exception e) {
            log.error(errorMsg, e);
            return new PageGridBean(false, errorMsg);
        }
    }

    /**
     * paas云端分页查询结果转分页返回
     */
    public static PageGridBean getPassPageBean(QueryFunction<PassCloudResultBean> function, String errorMsg) {
        try {
            PassCloudResultBean result = function.execute();
            // A failed cloud reply is logged with its own message, but the client sees only
            // errorMsg.
            if (!result.isSuccess()) {
                log.error("{}: {}", errorMsg, result.getMessage());
                return new PageGridBean(false, errorMsg);
            }
            return new PageGridBean(result.getItems(), result.getPageInfo());
        } catch (BusinessException e) {
            return new PageGridBean(false, e.getMessage());
        } catch (Exception e) {
            log.error(errorMsg, e);
            return new PageGridBean(false, errorMsg);
        }
    }

    public static PageGridBean getPageResult(QueryFunction<PageGridBean> function, String errorMsg) {
        try {
            // The function builds the PageGridBean itself; this wrapper only translates
            // exceptions.
            return function.execute();
        } catch (BusinessException e) {
            return new PageGridBean(false, e.getMessage());
        } catch (Exception e) {
            log.error(errorMsg, e);
            return new PageGridBean(false, errorMsg);
        }
    }

    public static void export(ExecuteFunction function, String fileName, HttpServletResponse response,
        String errorMsg) {
        try {
            // The headers are set before the function writes the body, because writing output can
            // commit the response.
            response.setContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
            response.setCharacterEncoding("UTF-8");
            // The extension is always appended; for example, fileName "a b" gives a%20b.xlsx.
            response.setHeader("Content-Disposition", "attachment;filename=" + encode(fileName) + ".xlsx");
            function.execute();
        } catch (Exception e) {
            log.error(errorMsg, e);
            // No body is written on failure, so only the 500 status signals the error. A
            // BusinessException is handled like any other exception here.
            response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
        }
    }

    /**
     * 记录一条离线导出(导出由其业务的导出程序执行, 或已完成)
     */
    public static JsonResultBean addExportOffline(OfflineExportService exportService, OfflineExportInfo info,
        String errorMsg) {
        try {
            // The reply reflects the boolean returned by addOfflineExport.
            return new JsonResultBean(exportService.addOfflineExport(info));
        } catch (BusinessException e) {
            return new JsonResultBean(false, e.getMessage());
        } catch (Exception e) {
            log.error(errorMsg, e);
            return new JsonResultBean(false, errorMsg);
        }
    }

    /**
     * 平台本地生成文件的离线导出: 第一个函数给出导出记录(模块、文件名、条件), 第二个生成并上传文件,
     * 其结果(路径、大小、完成时间、状态)合入记录后保存
     */
    public static JsonResultBean addLocalOfflineExport(OfflineExportService exportService,
        QueryFunction<OfflineExportInfo> infoFunction, QueryFunction<OfflineExportInfo> exportFunction,
        String errorMsg) {
        try {
            // The record is built first and the file produced second; if either step throws,
            // nothing is saved.
            OfflineExportInfo info = infoFunction.execute();
            OfflineExportInfo result = exportFunction.execute();
            // Only path, size, finish time and status are copied from the export result; the other
            // fields of info are kept.
            info.setRealPath(result.getRealPath());
            info.setFileSize(result.getFileSize());
            info.setFinishTime(result.getFinishTime());
            info.setStatus(result.getStatus());
            exportService.addOfflineExport(info);
            // Success means status 2 (succeeded), whatever addOfflineExport returns; status 3
            // saves the record but replies false.
            return new JsonResultBean(Integer.valueOf(2).equals(info.getStatus()));
        } catch (BusinessException e) {
            return new JsonResultBean(false, e.getMessage());
        } catch (Exception e) {
            log.error(errorMsg, e);
            return new JsonResultBean(false, errorMsg);
        }
    }

    private static String encode(String fileName) throws UnsupportedEncodingException {
        // URLEncoder turns spaces into +, which is replaced by %20 so browsers show spaces: "a b"
        // gives a%20b. A literal + in the name is already encoded as %2B, so it is unaffected.
        return URLEncoder.encode(fileName, "UTF-8").replace("+", "%20");
    }
}
