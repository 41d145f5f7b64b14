/*
 * Holds the plugin manager and starts it once, off the main thread. initLocator must be called
 * first to create the manager. createService then runs an AsyncTask whose background step inits
 * every plugin with the application context and calls releaseAll. The initializing and initialized
 * flags, set in the task's UI-thread callbacks, turn away repeat calls, and the pending activity
 * and object lists are cleared when the task finishes.
 */
package com.jd.lib.bing.storage;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.jd.lib.bing.BingApplication;
import com.jd.lib.bing.plugin.PluginManager;
import com.jingdong.corelib.utils.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务容器
 */
public final class ServiceContainer {

    private PluginManager serviceLocator = null;
    //表示是否初始化
    private boolean initialized = false;
    //表示是否初始化中,在createService下的if...else语句有用
    private boolean initializing = false;

    /**
     * 待处理的Activity列表
     */
    private List<Activity> activities = new ArrayList<Activity>();

    /**
     * 待处理的对象列表
     */
    private List<Object> objects = new ArrayList<Object>();

    /**
     * 初始化服务定位器
     */
    public void initLocator() {
        this.serviceLocator = new ServiceLocatorImpl();
    }

    /*
     * 创建服务,可能是个耗时过程,需要采用异步方式完成
     */
    public void createService() {
        // A call while the task is running, or after it has finished, starts nothing new.
        if (initialized) {
            //已经初始化，不需要再次初始化
            Log.d("ServiceContainer", "service created, return");
            return;
        } else if (initializing) {
            //已经初始化中 return
            Log.d("ServiceContainer", "service creating, return");
            return;
        } else {
            Log.d("ServiceContainer", "null service, will create");
            // execute must be called on the main thread; onPreExecute runs inside it and sets
            // initializing, so a second createService right after is turned away.
            new CreateServiceTask().execute();
        }
    }

    /**
     * 获取PluginManager插件
     *
     * @return PluginManager对象
     */
    public PluginManager getServiceLocator() {
        return this.serviceLocator;
    }


    /**
     * 异步创建服务的任务
     */
    private final class CreateServiceTask extends AsyncTask<Void, Void, Void> {

        ProgressDialog progressDialog = null;

        /*
         * 异步加载
         * @return Void
         */
        @Override
        protected Void doInBackground(Void... params) {
            Log.d("ServiceContainer", "doInBackground is in");
            // The background step inits each plugin first, which opens the reader's and writer's
            // databases, and only then calls releaseAll.
            serviceLocator.init(BingApplication.getAppContext());
            serviceLocator.releaseAll();
            return null;
        }

        /*
         *加载完成后的通知
         *@param result Void Object对象
         */
        @Override
        protected void onPostExecute(Void result) {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            // The flags change on the UI thread after the background work ends, so createService
            // calls from then on return at once.
            initializing = false;
            initialized = true;
            Log.d("ServiceContainer", "service created in async task");
            for (Activity activity : activities) {
            }
            for (Object object : objects) {
            }
            activities.clear();
            objects.clear();
            super.onPostExecute(result);
        }

        /**
         *  加载异步加载的准备
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.d("ServiceContainer", "create service in async task");
            initializing = true;
        }
    }
}
