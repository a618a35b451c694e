/*
 * Turns an object graph into JSON text by reflection, without a JSON library. toJSONString clears
 * the shared buffer and calls appendObject, which walks the class and then its superclasses field
 * by field. appendValue dispatches on each value's runtime type: it recurses into appendObject for
 * nested beans and into itself for collection elements, while appendString writes escaped, quoted
 * text. All output goes into one instance buffer, so an instance serializes one object at a time.
 */
package com.cytavio.sdk.ias.utils;

import com.cytavio.sdk.ias.model.jsonbean.OuterBean;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * 不依赖 JSON 库，用反射把数据对象转成 JSON 文本：输出每个非静态字段（含父类字段），
 * 集合输出为数组。子类字段与父类字段同名时只输出子类的。
 */
public class JsonCreatorWithoutLib {

    /**
     * Reused across calls. toJSONString resets it first, so output from the previous call never
     * leaks into the next result.
     */
    private final StringBuilder sb = new StringBuilder();

    /**
     * @param withOuterFields 是否输出 OuterBean 的公共头字段（启动次数、开机时间、屏幕尺寸等）
     */
    public String toJSONString(Object bean, boolean withOuterFields) {
        sb.setLength(0);
        try {
            appendObject(bean, withOuterFields);
        } catch (IllegalAccessException e) {
            // setAccessible(true) runs before each read, and any IllegalAccessException that still
            // occurs is rethrown unchecked instead of returning partial JSON.
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    private void appendValue(Object value) throws IllegalAccessException {
        if (value == null) {
            sb.append("null");
        } else if (value instanceof String) {
            appendString((String) value);
        } else if (value instanceof Float || value instanceof Double) {
            // A float is widened to double only for the check. The printed text is still
            // value.toString(), e.g. 1.5f prints 1.5.
            double d = ((Number) value).doubleValue();
            // JSON 没有 NaN 和无穷大
            sb.append(Double.isNaN(d) || Double.isInfinite(d) ? "null" : value.toString());
        } else if (value instanceof Number || value instanceof Boolean) {
            // Integers, longs and booleans print through toString, e.g. 42 and true.
            sb.append(value);
        } else if (value instanceof Collection) {
            sb.append('[');
            boolean first = true;
            for (Object item : (Collection<?>) value) {
                if (!first) {
                    sb.append(',');
                }
                first = false;
                appendValue(item);
            }
            sb.append(']');
        } else {
            // Any other type is treated as a bean. Nested beans always include their OuterBean
            // fields, because withOuterFields is true here.
            appendObject(value, true);
        }
    }

    private void appendObject(Object bean, boolean withOuterFields) throws IllegalAccessException {
        if (bean == null) {
            sb.append("null");
            return;
        }
        sb.append('{');
        Set<String> names = new HashSet<>();
        boolean first = true;
        // Walks up from the runtime class and stops before Object, so Object's own fields are
        // never visited.
        for (Class<?> c = bean.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            // With outer fields off, the walk stops at OuterBean, so its fields and those of any
            // class above it are skipped.
            if (c == OuterBean.class && !withOuterFields) {
                break;
            }
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                // Subclasses are visited first, so names.add returns false for a parent field with
                // a name already seen, and that field is dropped. Static, transient and synthetic
                // fields, such as an inner class's reference to its outer instance, are skipped
                // too.
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                        || !names.add(field.getName())) {
                    continue;
                }
                field.setAccessible(true);
                if (!first) {
                    sb.append(',');
                }
                first = false;
                appendString(field.getName());
                sb.append(':');
                appendValue(field.get(bean));
            }
        }
        sb.append('}');
    }

    private void appendString(String s) {
        sb.append('"');
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '"':
                    sb.append("\\\"");
                    break;
                case '\\':
                    sb.append("\\\\");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                case '\t':
                    sb.append("\\t");
                    break;
                default:
                    if (c < 0x20) {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
            }
        }
        sb.append('"');
    }
}
