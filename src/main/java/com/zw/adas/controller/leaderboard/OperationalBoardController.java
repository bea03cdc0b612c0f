/*
 * Serves the operational leaderboard list page. A GET to /adas/operationalBoard/list, allowed only
 * to callers holding the board_operate authority, returns a view built from a fixed template path
 * with no model data.
 */
package com.zw.adas.controller.leaderboard;

import com.zw.common.annotation.Auth;

import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.servlet.ModelAndView;

/**
 * <p>
 * Description:<br /> 运营排行榜
 * </p>
 */
@Controller
@RequestMapping("/adas/operationalBoard")
public class OperationalBoardController {

    /**
     * 运营排行榜列表
     */
    private static final String LIST_PAGE = "modules/adas/leaderboard/operationalboard/list";

    /**
     * 获取运营排行榜列表页面
     *
     * @return ModelAndView
     */
    @Auth
    @PreAuthorize("hasAuthority('board_operate')")
    @RequestMapping(value = "/list", method = RequestMethod.GET)
    public ModelAndView getListPage() {
        // No model attributes are added, so the view receives only what its template path resolves
        // to.
        return new ModelAndView(LIST_PAGE);
    }

}
