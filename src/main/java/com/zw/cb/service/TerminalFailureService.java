package com.zw.cb.service;

import com.zw.cb.vo.TerminalFailureDetailVO;
import com.zw.cb.vo.TerminalFailureVO;
import com.zw.common.domain.JsonResultBean;

/**
 * 类的描述：终端失效统计
 */
public interface TerminalFailureService {
    /**
     * @param vo 查询条件
     * @return 查询es 查询详情
     */
    JsonResultBean detail(TerminalFailureDetailVO vo);

    /**
     * @param terminalFailureVO 查询入参
     * @return 终端失效列表
     */
    JsonResultBean queryList(TerminalFailureVO terminalFailureVO);

    /**
     * 导出
     */
    JsonResultBean export(TerminalFailureVO terminalFailureVO);

}
