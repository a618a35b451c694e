/*
 * Serializable record for one picked image: its id, thumbnail and full paths, and a selection flag
 * that starts false.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.loctionpic;

import java.io.Serializable;

public class ImageItem implements Serializable {

  public String imageId;

  public String thumbnailPath;

  public String imagePath;

  public boolean isSelected = false;

}
