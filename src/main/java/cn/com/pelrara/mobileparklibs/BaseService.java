package cn.com.pelrara.mobileparklibs;

import android.app.Service;

/**
 * 组件内服务的基类
 */
public abstract class BaseService extends Service {
}
