package com.lanretia.base.model;

/**
 * Global options选择器model
 */

public interface IPickerViewData {
    /**
     * 显示数据
     *
     * @return
     */
    String getPickerViewText();
}
