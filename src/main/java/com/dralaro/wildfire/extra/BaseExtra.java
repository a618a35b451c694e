/*
 * Keeps a mutable JSON object of key/value extras, parsed from a string or started empty, which
 * subclasses fill, trim and read through fluent calls that return the subclass type T. Strings,
 * numbers and booleans are stored as JSON primitives, other objects as Gson trees, and BaseEnum
 * constants as their getValue() result. Reads turn that value back into a BaseEnum constant
 * through BaseEnum.find, or into any other class through Gson.
 */
package com.dralaro.wildfire.extra;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.dralaro.wildfire.extra.enums.BaseEnum;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

abstract class BaseExtra<T> {
    private static final Gson GSON = new GsonBuilder().create();
    private static final JsonParser JSONPARSER = new JsonParser();

    private final JsonObject extra;

    public BaseExtra(String extra) {
        // Null or empty input starts an empty object; any other string must parse to a JSON
        // object, or getAsJsonObject throws.
        this.extra = (Objects.isNull(extra) || "".equals(extra)) ? new JsonObject() : JSONPARSER.parse(extra).getAsJsonObject();
    }

    public T addExtra(String key, String extra) {
        this.extra.addProperty(key, extra);
        // The unchecked cast assumes T is the concrete subclass, so chained calls keep the
        // subclass type.
        return (T) this;
    }

    public T addExtra(String key, Number extra) {
        this.extra.addProperty(key, extra);
        return (T) this;
    }

    public T addExtra(String key, Boolean extra) {
        this.extra.addProperty(key, extra);
        return (T) this;
    }

    public T addExtra(String key, JsonElement extra) {
        this.extra.add(key, extra);
        return (T) this;
    }

    public T addExtra(String key, BaseEnum extra) {
        Map<String, Object> map = new HashMap<>(1);
        // Stores getValue() rather than the constant, so the map overload picks the JSON type from
        // that value.
        map.put(key, extra.getValue());
        return this.addExtra(map);
    }

    public T addExtra(Map<String, Object> extraMap) {
        // Each entry is chosen by runtime type: a List value, for example, matches none of the
        // three checks and goes to GSON.toJsonTree.
        extraMap.forEach((k, v) -> {
            if (v instanceof Number) {
                this.addExtra(k, (Number) v);
                return;
            }
            if (v instanceof Boolean) {
                this.addExtra(k, (Boolean) v);
                return;
            }
            if (v instanceof String) {
                this.addExtra(k, (String) v);
                return;
            }
            this.addExtra(k, GSON.toJsonTree(v));
        });
        return (T) this;
    }

    public T removeExtra(String key) {
        this.extra.remove(key);
        return (T) this;
    }

    public <E> E getExtra(String key, Class<E> extraClass) {
        JsonElement jsonElement = extra.get(key);

        Object elObj = jsonElement;
        if (extraClass.isEnum() && BaseEnum.class.isAssignableFrom(extraClass)) {
            // Enum targets are matched against the raw primitive value
            if (Objects.nonNull(elObj) && jsonElement.isJsonPrimitive()) {
                JsonPrimitive jsonPrimitive = (JsonPrimitive) elObj;
                if (jsonPrimitive.isBoolean()) {
                    elObj = jsonPrimitive.getAsBoolean();
                } else if (jsonPrimitive.isNumber()) {
                    elObj = jsonPrimitive.getAsNumber();
                } else {
                    elObj = jsonPrimitive.getAsString();
                }
            }
            // A value with no matching constant returns null.
            return BaseEnum.find(extraClass, elObj).map(extraClass::cast).orElse(null);
        }
        // Non-enum targets deserialize through Gson; a missing key gives a null element, which
        // fromJson returns as null.
        return GSON.fromJson(jsonElement, extraClass);
    }

    @Override
    public String toString() {
        return GSON.toJson(this.extra);
    }

}
