/*
 * Declares a class with no fields or methods, so its instances carry no data.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans;

public class FriendRequestBean {

}
