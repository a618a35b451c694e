/*
 * One entry of an app introduction table: section name, parameter name and value, all public
 * strings.
 */
package com.lanretia.appstore.entity;

import java.io.Serializable;

/**
 * app应用介绍里面的表格实体
 */
public class TabIeTitleInfo implements Serializable
{
    
    public String strsectionname;
    
    public String strparamname;
    
    public String strvalue;
}
