/*
 * Activity that keeps the BingActivity setup from super.onCreate and then shows the activityMain
 * layout.
 */
package com.jd.lib.bing;

import android.os.Bundle;

import com.jd.lib.bing.activity.BingActivity;

public class MainActivity extends BingActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.activityMain);

    }
}
