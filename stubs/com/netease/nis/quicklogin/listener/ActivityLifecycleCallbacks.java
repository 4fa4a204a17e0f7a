// Stand-in for the one-click login SDK's login-page lifecycle callbacks (a sign-in service, not
// rebuilt); only the members that JsonConfigParser implements.
package com.netease.nis.quicklogin.listener;

import android.app.Activity;

public interface ActivityLifecycleCallbacks {

    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);
}
