package com.zw.platform.util.common;

import javax.validation.groups.Default;

/**
 * 校验分组: 新增(含默认分组的校验)
 */
public interface ValidGroupAdd extends Default {
}
