package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils;

import androidx.core.content.FileProvider;

/**
 * 数据存储FileProvider
 */
public class BuglyFileProvider extends FileProvider {

}
