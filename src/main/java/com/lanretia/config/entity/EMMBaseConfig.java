/*
 * Plain serializable holder filled from one XML element's attributes; which fields get set depends
 * on whether the element sits in a color, module or menu section.
 */
package com.lanretia.config.entity;

import java.io.Serializable;

public class EMMBaseConfig implements Serializable {
    public String color;
    public String titleStrKey;
    public String emmonly;
    public String id;
    public String icon;


    public String topTitle;
    public String norIcon;
    public String selIcon;
    public String norTextColor;
    public String sellTextColor;
    public String titleEmmonly;

}
