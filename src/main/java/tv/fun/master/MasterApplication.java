/*
 * Application subclass holding the process-wide thread pool and application context used by code
 * that has no activity.
 */
package tv.fun.master;

import android.app.Application;
import android.content.Context;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 应用入口，持有后台任务共用的线程池
 */
public class MasterApplication extends Application {
    /** 扫描、载入和图片处理共用的后台线程池 */
    public static final Executor executor = Executors.newCachedThreadPool();

    /** 应用上下文，供没有界面的扫描引擎查询已安装的应用 */
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set here, so MasterApplication.context is null until the application has been created.
        context = getApplicationContext();
    }
}
