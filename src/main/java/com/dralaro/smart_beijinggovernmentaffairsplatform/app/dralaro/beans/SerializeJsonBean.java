/*
 * A JSONObject subtype that declares Serializable, so Serializable beans can have fields of this
 * type.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans;

import java.io.Serializable;

import org.json.JSONObject;

public class SerializeJsonBean extends JSONObject implements Serializable {

}
