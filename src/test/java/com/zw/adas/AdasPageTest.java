/*
 * Checks access to the report pages through MockMvc: a user signed in through BaseTest opens each
 * page and sees its heading, while a guest holding one other authority gets 403 on the three ADAS
 * pages.
 */
package com.zw.adas;

import com.zw.BaseTest;
import org.junit.jupiter.api.Test;

import static org.hamcrest.Matchers.containsString;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.user;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

class AdasPageTest extends BaseTest {

    @Test
    void pagesOpenForUserWithAuthority() throws Exception {
        // Each pair is a URL and the text expected inside its h1; the last page is only checked on
        // the allowed side.
        String[][] pages = {{"/adas/operationalBoard/list", "运营排行榜"}, {"/adas/safetyBoard/list", "安全排行榜"},
            {"/adas/aebs/list", "AEBS明细报表"}, {"/cb/terminalFailure/list", "终端失效统计"}};
        for (String[] page : pages) {
            mockMvc.perform(get(page[0]).with(signedIn())).andExpect(status().isOk())
                .andExpect(content().string(containsString("<h1>" + page[1] + "</h1>")));
        }
    }

    @Test
    void pagesRefusedWithoutAuthority() throws Exception {
        for (String url : new String[] {"/adas/operationalBoard/list", "/adas/safetyBoard/list", "/adas/aebs/list"}) {
            // The guest's single authority is report_adas_other, so a 403 here shows that this
            // authority alone does not open the page.
            mockMvc.perform(get(url).with(user("guest").authorities(() -> "report_adas_other")))
                .andExpect(status().isForbidden());
        }
    }
}
