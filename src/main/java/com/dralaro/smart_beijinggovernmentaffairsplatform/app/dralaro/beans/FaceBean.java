/*
 * A generic result envelope that pairs a success flag and a description with a typed data payload.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans;

import java.io.Serializable;

/**
 * @description:  人脸识别返回结果
 */

public class FaceBean<T>  implements Serializable {
    public boolean success;
    public String desc;

    public T data;
}
