/*
 * Spring Condition that matches when the property named by the annotation's value attribute equals
 * its havingValue, ignoring case.
 */
package com.zw.config.condition;

import org.springframework.context.annotation.Condition;
import org.springframework.context.annotation.ConditionContext;
import org.springframework.core.type.AnnotatedTypeMetadata;

import java.util.Map;

/**
 * {@link ConditionalOnProperty} 的判断: 配置项存在且等于havingValue(忽略大小写)
 */
public class OnPropertyCondition implements Condition {

    @Override
    public boolean matches(ConditionContext context, AnnotatedTypeMetadata metadata) {
        Map<String, Object> attributes = metadata.getAnnotationAttributes(ConditionalOnProperty.class.getName());
        // If the element has no ConditionalOnProperty annotation, there are no attributes, and the
        // result is no match.
        if (attributes == null) {
            return false;
        }
        String value = context.getEnvironment().getProperty((String) attributes.get("value"));
        // A missing property never matches, and a null havingValue never matches either. For
        // example, property "TRUE" with havingValue "true" matches.
        return value != null && value.equalsIgnoreCase((String) attributes.get("havingValue"));
    }
}
