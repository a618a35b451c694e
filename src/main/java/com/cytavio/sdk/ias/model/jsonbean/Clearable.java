/*
 * Single-method contract for data holders that can be emptied.
 */
package com.cytavio.sdk.ias.model.jsonbean;

/**
 * 可清空的数据
 */
public interface Clearable {
    void clear();
}
