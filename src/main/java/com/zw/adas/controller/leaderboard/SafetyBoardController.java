/*
 * Serves the safety leaderboard list page. A GET to /adas/safetyBoard/list, allowed only to
 * callers holding the board_safe authority, returns a view built from a fixed template path with
 * no model data.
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
 * Description:<br /> 安全排行榜
 * </p>
 */
@Controller
@RequestMapping("/adas/safetyBoard")
public class SafetyBoardController {

    /**
     * 安全排行榜列表
     */
    private static final String LIST_PAGE = "modules/adas/leaderboard/safetyboard/list";

    /**
     * 获取安全排行榜列表页面
     *
     * @return ModelAndView
     */
    @Auth
    @PreAuthorize("hasAuthority('board_safe')")
    @RequestMapping(value = "/list", method = RequestMethod.GET)
    public ModelAndView getListPage() {
        // A new ModelAndView is created on each request, and no attributes are put into it.
        return new ModelAndView(LIST_PAGE);
    }

}
