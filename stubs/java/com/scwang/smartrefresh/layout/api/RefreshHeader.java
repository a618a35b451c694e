// Stand-in for SmartRefreshLayout 1.x, which no registry serves: the view above the content.
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader extends RefreshInternal {
}
