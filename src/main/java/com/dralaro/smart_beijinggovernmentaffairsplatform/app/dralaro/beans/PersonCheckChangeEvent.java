package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans;

/**
 * @description: 联系人被选择改变事件推送
 */

public class PersonCheckChangeEvent {

}
