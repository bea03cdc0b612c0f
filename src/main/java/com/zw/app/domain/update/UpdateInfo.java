package com.zw.app.domain.update;

import lombok.Data;

/**
 * 版本更新信息 (UpdateAppDao 的返回类型)
 */
@Data
public class UpdateInfo {
}
