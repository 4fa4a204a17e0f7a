// Stand-in for the one-click login SDK's UnifyUiConfig and its Builder (a sign-in service, not
// rebuilt). It shows no login page: the config keeps what each setter is given, unchanged, so
// that the page's side can read it back with get(name) and getCustomViews().
package com.netease.nis.quicklogin.helper;

import android.content.Context;
import android.view.View;

import com.netease.nis.quicklogin.listener.ActivityLifecycleCallbacks;
import com.netease.nis.quicklogin.listener.ClickEventListener;
import com.netease.nis.quicklogin.utils.LoginUiHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each Builder setter stores its argument in a map under its own name and returns the same builder
 * so calls can be chained, and addCustomView appends entries in call order. Calling a setter again
 * replaces the value it stored before. build ignores its Context and copies both collections, so
 * later calls on the builder leave an already built config unchanged. A name that was never set
 * reads back as null, and the list from getCustomViews throws UnsupportedOperationException on any
 * attempt to change it.
 */
public class UnifyUiConfig {

    private final Map<String, Object> values;
    private final List<CustomView> customViews;

    private UnifyUiConfig(Builder builder) {
        values = new HashMap<>(builder.values);
        customViews = Collections.unmodifiableList(new ArrayList<>(builder.customViews));
    }

    /**
     * What the setter set&lt;Name&gt; received, under name; a setter with several arguments
     * keeps them as a List in argument order.
     */
    public Object get(String name) {
        return values.get(name);
    }

    public List<CustomView> getCustomViews() {
        return customViews;
    }

    public static class CustomView {
        public final View view;
        public final String viewId;
        public final int positionType;
        public final LoginUiHelper.CustomViewListener listener;

        CustomView(View view, String viewId, int positionType, LoginUiHelper.CustomViewListener listener) {
            this.view = view;
            this.viewId = viewId;
            this.positionType = positionType;
            this.listener = listener;
        }
    }

    public static class Builder {
        private final Map<String, Object> values = new HashMap<>();
        private final List<CustomView> customViews = new ArrayList<>();

        private Builder keep(String name, Object value) {
            values.put(name, value);
            return this;
        }

        public Builder setStatusBarColor(int statusBarColor) {
            return keep("statusBarColor", statusBarColor);
        }

        public Builder setNavigationIcon(String navigationIcon) {
            return keep("navigationIcon", navigationIcon);
        }

        public Builder setNavigationBackIconWidth(int navigationBackIconWidth) {
            return keep("navigationBackIconWidth", navigationBackIconWidth);
        }

        public Builder setNavigationBackIconHeight(int navigationBackIconHeight) {
            return keep("navigationBackIconHeight", navigationBackIconHeight);
        }

        public Builder setNavigationBackgroundColor(int navigationBackgroundColor) {
            return keep("navigationBackgroundColor", navigationBackgroundColor);
        }

        public Builder setNavigationTitle(String navigationTitle) {
            return keep("navigationTitle", navigationTitle);
        }

        public Builder setNavigationTitleColor(int navigationTitleColor) {
            return keep("navigationTitleColor", navigationTitleColor);
        }

        public Builder setHideNavigation(boolean hideNavigation) {
            return keep("hideNavigation", hideNavigation);
        }

        public Builder setLogoIconName(String logoIconName) {
            return keep("logoIconName", logoIconName);
        }

        public Builder setLogoWidth(int logoWidth) {
            return keep("logoWidth", logoWidth);
        }

        public Builder setLogoHeight(int logoHeight) {
            return keep("logoHeight", logoHeight);
        }

        public Builder setLogoTopYOffset(int logoTopYOffset) {
            return keep("logoTopYOffset", logoTopYOffset);
        }

        public Builder setLogoBottomYOffset(int logoBottomYOffset) {
            return keep("logoBottomYOffset", logoBottomYOffset);
        }

        public Builder setLogoXOffset(int logoXOffset) {
            return keep("logoXOffset", logoXOffset);
        }

        public Builder setHideLogo(boolean hideLogo) {
            return keep("hideLogo", hideLogo);
        }

        public Builder setMaskNumberSize(int maskNumberSize) {
            return keep("maskNumberSize", maskNumberSize);
        }

        public Builder setMaskNumberDpSize(int maskNumberDpSize) {
            return keep("maskNumberDpSize", maskNumberDpSize);
        }

        public Builder setMaskNumberColor(int maskNumberColor) {
            return keep("maskNumberColor", maskNumberColor);
        }

        public Builder setMaskNumberXOffset(int maskNumberXOffset) {
            return keep("maskNumberXOffset", maskNumberXOffset);
        }

        public Builder setMaskNumberTopYOffset(int maskNumberTopYOffset) {
            return keep("maskNumberTopYOffset", maskNumberTopYOffset);
        }

        public Builder setMaskNumberBottomYOffset(int maskNumberBottomYOffset) {
            return keep("maskNumberBottomYOffset", maskNumberBottomYOffset);
        }

        public Builder setSloganSize(int sloganSize) {
            return keep("sloganSize", sloganSize);
        }

        public Builder setSloganDpSize(int sloganDpSize) {
            return keep("sloganDpSize", sloganDpSize);
        }

        public Builder setSloganColor(int sloganColor) {
            return keep("sloganColor", sloganColor);
        }

        public Builder setSloganTopYOffset(int sloganTopYOffset) {
            return keep("sloganTopYOffset", sloganTopYOffset);
        }

        public Builder setSloganXOffset(int sloganXOffset) {
            return keep("sloganXOffset", sloganXOffset);
        }

        public Builder setSloganBottomYOffset(int sloganBottomYOffset) {
            return keep("sloganBottomYOffset", sloganBottomYOffset);
        }

        public Builder setLoginBtnText(String loginBtnText) {
            return keep("loginBtnText", loginBtnText);
        }

        public Builder setLoginBtnBackgroundRes(String loginBtnBackgroundRes) {
            return keep("loginBtnBackgroundRes", loginBtnBackgroundRes);
        }

        public Builder setLoginBtnTextColor(int loginBtnTextColor) {
            return keep("loginBtnTextColor", loginBtnTextColor);
        }

        public Builder setLoginBtnTextSize(int loginBtnTextSize) {
            return keep("loginBtnTextSize", loginBtnTextSize);
        }

        public Builder setLoginBtnTextDpSize(int loginBtnTextDpSize) {
            return keep("loginBtnTextDpSize", loginBtnTextDpSize);
        }

        public Builder setLoginBtnHeight(int loginBtnHeight) {
            return keep("loginBtnHeight", loginBtnHeight);
        }

        public Builder setLoginBtnWidth(int loginBtnWidth) {
            return keep("loginBtnWidth", loginBtnWidth);
        }

        public Builder setLoginBtnTopYOffset(int loginBtnTopYOffset) {
            return keep("loginBtnTopYOffset", loginBtnTopYOffset);
        }

        public Builder setLoginBtnBottomYOffset(int loginBtnBottomYOffset) {
            return keep("loginBtnBottomYOffset", loginBtnBottomYOffset);
        }

        public Builder setLoginBtnXOffset(int loginBtnXOffset) {
            return keep("loginBtnXOffset", loginBtnXOffset);
        }

        public Builder setPrivacyTextColor(int privacyTextColor) {
            return keep("privacyTextColor", privacyTextColor);
        }

        public Builder setPrivacyProtocolColor(int privacyProtocolColor) {
            return keep("privacyProtocolColor", privacyProtocolColor);
        }

        public Builder setPrivacySize(int privacySize) {
            return keep("privacySize", privacySize);
        }

        public Builder setPrivacyDpSize(int privacyDpSize) {
            return keep("privacyDpSize", privacyDpSize);
        }

        public Builder setPrivacyTopYOffset(int privacyTopYOffset) {
            return keep("privacyTopYOffset", privacyTopYOffset);
        }

        public Builder setPrivacyBottomYOffset(int privacyBottomYOffset) {
            return keep("privacyBottomYOffset", privacyBottomYOffset);
        }

        public Builder setPrivacyXOffset(int privacyXOffset) {
            return keep("privacyXOffset", privacyXOffset);
        }

        public Builder setPrivacyMarginRight(int privacyMarginRight) {
            return keep("privacyMarginRight", privacyMarginRight);
        }

        public Builder setPrivacyState(boolean privacyState) {
            return keep("privacyState", privacyState);
        }

        public Builder setHidePrivacySmh(boolean hidePrivacySmh) {
            return keep("hidePrivacySmh", hidePrivacySmh);
        }

        public Builder setHidePrivacyCheckBox(boolean hidePrivacyCheckBox) {
            return keep("hidePrivacyCheckBox", hidePrivacyCheckBox);
        }

        public Builder setPrivacyTextGravityCenter(boolean privacyTextGravityCenter) {
            return keep("privacyTextGravityCenter", privacyTextGravityCenter);
        }

        public Builder setCheckBoxGravity(int checkBoxGravity) {
            return keep("checkBoxGravity", checkBoxGravity);
        }

        public Builder setCheckedImageName(String checkedImageName) {
            return keep("checkedImageName", checkedImageName);
        }

        public Builder setUnCheckedImageName(String unCheckedImageName) {
            return keep("unCheckedImageName", unCheckedImageName);
        }

        public Builder setPrivacyTextStart(String privacyTextStart) {
            return keep("privacyTextStart", privacyTextStart);
        }

        public Builder setProtocolText(String protocolText) {
            return keep("protocolText", protocolText);
        }

        public Builder setProtocolLink(String protocolLink) {
            return keep("protocolLink", protocolLink);
        }

        public Builder setProtocol2Text(String protocol2Text) {
            return keep("protocol2Text", protocol2Text);
        }

        public Builder setProtocol2Link(String protocol2Link) {
            return keep("protocol2Link", protocol2Link);
        }

        public Builder setPrivacyTextEnd(String privacyTextEnd) {
            return keep("privacyTextEnd", privacyTextEnd);
        }

        public Builder setBackgroundImage(String backgroundImage) {
            return keep("backgroundImage", backgroundImage);
        }

        public Builder setBackgroundGif(String backgroundGif) {
            return keep("backgroundGif", backgroundGif);
        }

        public Builder setProtocolPageNavTitle(String protocolPageNavTitle) {
            return keep("protocolPageNavTitle", protocolPageNavTitle);
        }

        public Builder setProtocolPageNavBackIcon(String protocolPageNavBackIcon) {
            return keep("protocolPageNavBackIcon", protocolPageNavBackIcon);
        }

        public Builder setProtocolPageNavColor(int protocolPageNavColor) {
            return keep("protocolPageNavColor", protocolPageNavColor);
        }

        public Builder setProtocolPageNavHeight(int protocolPageNavHeight) {
            return keep("protocolPageNavHeight", protocolPageNavHeight);
        }

        public Builder setProtocolPageNavTitleSize(int protocolPageNavTitleSize) {
            return keep("protocolPageNavTitleSize", protocolPageNavTitleSize);
        }

        public Builder setProtocolPageNavTitleDpSize(int protocolPageNavTitleDpSize) {
            return keep("protocolPageNavTitleDpSize", protocolPageNavTitleDpSize);
        }

        public Builder setProtocolPageNavBackIconWidth(int protocolPageNavBackIconWidth) {
            return keep("protocolPageNavBackIconWidth", protocolPageNavBackIconWidth);
        }

        public Builder setProtocolPageNavBackIconHeight(int protocolPageNavBackIconHeight) {
            return keep("protocolPageNavBackIconHeight", protocolPageNavBackIconHeight);
        }

        public Builder setLandscape(boolean landscape) {
            return keep("landscape", landscape);
        }

        public Builder setBackgroundVideo(String backgroundVideo, String backgroundVideoImage) {
            return keep("backgroundVideo", Arrays.<Object>asList(backgroundVideo, backgroundVideoImage));
        }

        public Builder setDialogMode(boolean isDialogMode, int dialogWidth, int dialogHeight, int dialogX, int dialogY, boolean isBottomDialog) {
            return keep("dialogMode", Arrays.<Object>asList(isDialogMode, dialogWidth, dialogHeight, dialogX, dialogY, isBottomDialog));
        }

        public Builder setClickEventListener(ClickEventListener clickEventListener) {
            return keep("clickEventListener", clickEventListener);
        }

        public Builder setActivityLifecycleCallbacks(ActivityLifecycleCallbacks activityLifecycleCallbacks) {
            return keep("activityLifecycleCallbacks", activityLifecycleCallbacks);
        }

        public Builder addCustomView(View view, String viewId, int positionType, LoginUiHelper.CustomViewListener listener) {
            customViews.add(new CustomView(view, viewId, positionType, listener));
            return this;
        }

        public UnifyUiConfig build(Context context) {
            return new UnifyUiConfig(this);
        }
    }
}
