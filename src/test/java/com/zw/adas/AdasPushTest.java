package com.zw.adas;

import com.zw.BaseTest;
import com.zw.platform.basic.core.RedisHelper;
import com.zw.platform.basic.core.RedisKey;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;

import static org.junit.jupiter.api.Assertions.assertTrue;

@ExtendWith(OutputCaptureExtension.class)
class AdasPushTest extends BaseTest {
    @Test
    void expiredKeyOfDatabase11ReachesHandler(CapturedOutput output) throws Exception {
        RedisHelper.setStringEx(new RedisKey("adas_expire_test", 11), "1", 1);
        for (int i = 0; i < 50 && !output.getOut().contains("redis key expired: adas_expire_test"); i++) {
            Thread.sleep(100);
        }
        assertTrue(output.getOut().contains("redis key expired: adas_expire_test"));
    }
}
