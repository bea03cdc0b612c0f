package com.zw.platform.util.common;

import javax.validation.groups.Default;

/**
 * 校验分组: 修改(含默认分组的校验)
 */
public interface ValidGroupUpdate extends Default {
}
