// Stand-in for SmartRefreshLayout 1.x, which no registry serves: the view below the content.
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter extends RefreshInternal {
}
