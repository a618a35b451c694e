/*
 * Contract for enums that carry a value and a display text, plus static lookups that scan an
 * enum's constants in declaration order and return the first match.
 */
package com.dralaro.wildfire.extra.enums;

import java.util.Optional;
import java.util.function.Predicate;

import java.util.Arrays;
import java.util.Collection;
import java.util.Map;
import java.util.Objects;

public interface BaseEnum<V> {
    V getValue();

    String getText();

    default boolean eq(Object obj) {
        if (Objects.isNull(obj)) {
            return false;
        }
        // Arrays are turned into lists so that the collection branch below matches if any element
        // matches; for example, ["x", 2] equals a constant whose value is 2.
        if (obj instanceof Object[]) {
            obj = Arrays.asList((Object[]) obj);
        }
        if (obj instanceof Collection) {
            return ((Collection<?>) obj).stream().anyMatch(this::eq);
        }
        if (obj instanceof Map) {
            Map map = (Map) obj;
            // Maps are unwrapped to their "value" entry, falling back to "text" only when no
            // "value" key is present.
            obj = map.getOrDefault("value", map.get("text"));
        }
        return this == obj || this.getValue() == obj || this.getValue().equals(obj) || String.valueOf(this.getValue()).equalsIgnoreCase(String.valueOf(obj)) || this.getText().equalsIgnoreCase(String.valueOf(obj));
    }

    static <T> Optional<T> find(Class<T> enumClass, Predicate<BaseEnum<?>> predicate) {
        if (enumClass.isEnum()) {
            for (T constant : enumClass.getEnumConstants()) {
                // The cast requires the enum to implement BaseEnum; a non-enum class gives an
                // empty result.
                if (predicate.test((BaseEnum<?>) constant)) {
                    return Optional.of(constant);
                }
            }
        }
        return Optional.empty();
    }

    static <T> Optional<T> findByValue(Class<T> enumClass, Object value) {
        // Matches by value only, including its case-insensitive string form, so 1 matches "1" but
        // the text is not checked.
        return BaseEnum.find(enumClass, e -> e.getValue() == value || e.getValue().equals(value) || String.valueOf(e.getValue()).equalsIgnoreCase(String.valueOf(value)));
    }

    static <T> Optional<T> findByText(Class<T> enumClass, String text) {
        return BaseEnum.find(enumClass, e -> e.getText().equalsIgnoreCase(text));
    }

    static <T> Optional<T> find(Class<T> enumClass, Object value) {
        return BaseEnum.find(enumClass, e -> e.eq(value));
    }
}
