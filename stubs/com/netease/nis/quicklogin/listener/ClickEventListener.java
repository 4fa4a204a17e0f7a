// Stand-in for the one-click login SDK's click listener (a sign-in service, not rebuilt); only
// the member that JsonConfigParser implements.
package com.netease.nis.quicklogin.listener;

public interface ClickEventListener {

    void onClick(int viewType, int checkboxStatus);
}
