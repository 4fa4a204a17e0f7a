// Stand-in for the one-click login SDK's LoginUiHelper (a sign-in service, not rebuilt); only the
// nested listener that JsonConfigParser implements.
package com.netease.nis.quicklogin.utils;

import android.content.Context;
import android.view.View;

public class LoginUiHelper {

    public interface CustomViewListener {

        void onClick(Context context, View view);
    }
}
