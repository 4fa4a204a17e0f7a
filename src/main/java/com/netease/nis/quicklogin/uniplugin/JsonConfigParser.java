/*
 * Turns a JSON object of login-screen settings from the JavaScript side into a UnifyUiConfig for
 * the quick-login SDK. getUiConfig runs parser, which copies each key into a field. It then runs
 * buildUiConfig, which passes those fields to a UnifyUiConfig.Builder and attaches listeners that
 * forward clicks and activity lifecycle events to one JSCallback. setCustomView then adds extra
 * widgets described by the "widgets" array. Widget background images are read from the app's
 * assets under a folder cut out of the bundle URL given to the constructor.
 */
package com.netease.nis.quicklogin.uniplugin;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.netease.nis.quicklogin.helper.UnifyUiConfig;
import com.netease.nis.quicklogin.listener.ActivityLifecycleCallbacks;
import com.netease.nis.quicklogin.listener.ClickEventListener;
import com.netease.nis.quicklogin.utils.LoginUiHelper;
import com.taobao.weex.bridge.JSCallback;

import java.io.InputStream;

/**
 * The config fields are written by parser and read by buildUiConfig, so a parse and the build that
 * follows it must not interleave with another getUiConfig call on the same instance. Each parse
 * overwrites every config field, so nothing from an earlier call carries into a later one.
 */
public class JsonConfigParser {

    /**
     * Colors are plain ints read with getIntValue, so the JSON must hold a numeric ARGB value. A
     * missing key gives 0, which Android treats as fully transparent.
     */
    private int statusBarColor;

    private String navBackIcon;
    /**
     * parser assigns this field unconditionally, so the 25 only lasts until the first parse. If
     * "navBackIconWidth" is absent from the JSON, the field becomes 0, not 25.
     */
    private int navBackIconWidth = 25;
    private int navBackIconHeight = 25;
    private int navBackgroundColor;

    private String navTitle;
    private int navTitleColor;
    private boolean isHideNav = false;

    private String logoIconName;
    private int logoWidth;
    private int logoHeight;
    private int logoTopYOffset;
    private int logoBottomYOffset;
    private int logoXOffset;
    private boolean isHideLogo = false;

    private int maskNumberColor;
    private int maskNumberSize;
    private int maskNumberDpSize;
    private int maskNumberTopYOffset;
    private int maskNumberBottomYOffset;
    private int maskNumberXOffset;

    /**
     * These initial values (size 10, blue) are replaced on every parse. An absent "sloganColor"
     * key yields 0 (transparent), not Color.BLUE.
     */
    private int sloganSize = 10;
    private int sloganDpSize;
    private int sloganColor = Color.BLUE;
    private int sloganTopYOffset;
    private int sloganBottomYOffset;
    private int sloganXOffset;

    /**
     * parser sets this field to null when "loginBtnText" is missing, and buildUiConfig then passes
     * "" instead. So this default text reaches the builder only if parser never runs.
     */
    private String loginBtnText = "本机号码一键登录";
    private int loginBtnTextSize = 15;
    private int loginBtnTextDpSize;
    private int loginBtnTextColor = Color.WHITE;
    private int loginBtnWidth;
    private int loginBtnHeight;
    private String loginBtnBackgroundRes;
    private int loginBtnTopYOffset;
    private int loginBtnBottomYOffset;
    private int loginBtnXOffset;

    /**
     * Like the other initial values here, these colors are overwritten by parser. A missing key
     * becomes 0.
     */
    private int privacyTextColor = Color.BLACK;
    private int privacyProtocolColor = Color.GRAY;
    private int privacySize;
    private int privacyDpSize;
    private int privacyTopYOffset;
    private int privacyBottomYOffset;
    private int privacyXOffset;
    private int privacyMarginRight;
    /**
     * getBooleanValue returns false for a missing key, so leaving "privacyState" out of the JSON
     * turns this true default into false.
     */
    private boolean privacyState = true;
    private boolean isHidePrivacySmh = false;
    private boolean isHidePrivacyCheckBox = false;
    private boolean isPrivacyTextGravityCenter = false;
    private int checkBoxGravity;

    /**
     * Both image names become null, and then "" in the builder, whenever their keys are absent, so
     * these defaults do not survive a parse.
     */
    private String checkedImageName = "yd_checkbox_checked";
    private String unCheckedImageName = "yd_checkbox_unchecked";

    /**
     * The privacy sentence is assembled from privacyTextStart, the protocol texts and
     * privacyTextEnd. Any part missing from the JSON is passed to the builder as "".
     */
    private String privacyTextStart = "登录即同意";
    private String protocolText;
    private String protocolLink;
    private String protocol2Text;
    private String protocol2Link;
    private String privacyTextEnd = "且授权使用本机号码登录";

    private String protocolNavTitle;
    private String protocolNavBackIcon;

    private int protocolNavHeight;
    private int protocolNavTitleSize;
    private int protocolNavTitleDpSize;
    /**
     * The 25 defaults are overwritten by parser, as with navBackIconWidth.
     */
    private int protocolNavBackIconWidth = 25;
    private int protocolNavBackIconHeight = 25;
    private int protocolNavColor;

    private String backgroundImage;
    private String backgroundGif;
    private String backgroundVideo;
    private String backgroundVideoImage;

    private boolean isLandscape;
    private boolean isDialogMode;
    private int dialogWidth;
    private int dialogHeight;
    private int dialogX;
    private int dialogY;
    private boolean isBottomDialog;


    /**
     * Raw "widgets" array, or null when the key is absent; in that case setCustomView adds no
     * custom views.
     */
    private JSONArray fastJsonWidget;

    private Context context;
    /**
     * getDrawable cuts the asset folder out of this URL, so it needs to contain both "apps/" and
     * "www/" for widget background images to load.
     */
    private String bundleUrl;

    public JsonConfigParser(String bundleUrl) {
        this.bundleUrl = bundleUrl;
    }

    /**
     * Copies each key into its field using fastjson's value getters. getIntValue gives 0 and
     * getBooleanValue gives false for a missing or null key, and getString gives null. No key is
     * checked for presence, so an empty object resets every field.
     */
    void parser(JSONObject json) {
        statusBarColor = json.getIntValue("statusBarColor");

        navBackIcon = json.getString("navBackIcon");
        navBackIconWidth = json.getIntValue("navBackIconWidth");
        navBackIconHeight = json.getIntValue("navBackIconHeight");
        navBackgroundColor = json.getIntValue("navBackgroundColor");

        navTitle = json.getString("navTitle");
        navTitleColor = json.getIntValue("navTitleColor");
        isHideNav = json.getBooleanValue("isHideNav");

        logoIconName = json.getString("logoIconName");
        logoWidth = json.getIntValue("logoWidth");
        logoHeight = json.getIntValue("logoHeight");
        logoTopYOffset = json.getIntValue("logoTopYOffset");
        logoBottomYOffset = json.getIntValue("logoBottomYOffset");
        logoXOffset = json.getIntValue("logoXOffset");
        isHideLogo = json.getBooleanValue("isHideLogo");

        maskNumberColor = json.getIntValue("maskNumberColor");
        maskNumberSize = json.getIntValue("maskNumberSize");
        maskNumberDpSize = json.getIntValue("maskNumberDpSize");
        maskNumberTopYOffset = json.getIntValue("maskNumberTopYOffset");
        maskNumberBottomYOffset = json.getIntValue("maskNumberBottomYOffset");
        maskNumberXOffset = json.getIntValue("maskNumberXOffset");

        sloganSize = json.getIntValue("sloganSize");
        sloganDpSize = json.getIntValue("sloganDpSize");
        sloganColor = json.getIntValue("sloganColor");
        sloganTopYOffset = json.getIntValue("sloganTopYOffset");
        sloganBottomYOffset = json.getIntValue("sloganBottomYOffset");
        sloganXOffset = json.getIntValue("sloganXOffset");

        loginBtnText = json.getString("loginBtnText");
        loginBtnTextSize = json.getIntValue("loginBtnTextSize");
        loginBtnTextDpSize = json.getIntValue("loginBtnTextDpSize");
        loginBtnTextColor = json.getIntValue("loginBtnTextColor");
        loginBtnWidth = json.getIntValue("loginBtnWidth");
        loginBtnHeight = json.getIntValue("loginBtnHeight");
        loginBtnBackgroundRes = json.getString("loginBtnBackgroundRes");
        loginBtnTopYOffset = json.getIntValue("loginBtnTopYOffset");
        loginBtnBottomYOffset = json.getIntValue("loginBtnBottomYOffset");
        loginBtnXOffset = json.getIntValue("loginBtnXOffset");

        privacyTextColor = json.getIntValue("privacyTextColor");
        privacyProtocolColor = json.getIntValue("privacyProtocolColor");
        privacySize = json.getIntValue("privacySize");
        privacyDpSize = json.getIntValue("privacyDpSize");
        privacyTopYOffset = json.getIntValue("privacyTopYOffset");
        privacyBottomYOffset = json.getIntValue("privacyBottomYOffset");
        privacyXOffset = json.getIntValue("privacyXOffset");
        privacyMarginRight = json.getIntValue("privacyMarginRight");
        privacyState = json.getBooleanValue("privacyState");
        isHidePrivacySmh = json.getBooleanValue("isHidePrivacySmh");
        isHidePrivacyCheckBox = json.getBooleanValue("isHidePrivacyCheckBox");
        isPrivacyTextGravityCenter = json.getBooleanValue("isPrivacyTextGravityCenter");
        checkBoxGravity = json.getIntValue("checkBoxGravity");


        checkedImageName = json.getString("checkedImageName");
        unCheckedImageName = json.getString("unCheckedImageName");

        privacyTextStart = json.getString("privacyTextStart");
        protocolText = json.getString("protocolText");
        protocolLink = json.getString("protocolLink");
        protocol2Text = json.getString("protocol2Text");
        protocol2Link = json.getString("protocol2Link");
        privacyTextEnd = json.getString("privacyTextEnd");

        protocolNavTitle = json.getString("protocolNavTitle");
        protocolNavBackIcon = json.getString("protocolNavBackIcon");

        protocolNavHeight = json.getIntValue("protocolNavHeight");
        protocolNavTitleSize = json.getIntValue("protocolNavTitleSize");
        protocolNavTitleDpSize = json.getIntValue("protocolNavTitleDpSize");
        protocolNavBackIconWidth = json.getIntValue("protocolNavBackIconWidth");
        protocolNavBackIconHeight = json.getIntValue("protocolNavBackIconHeight");
        protocolNavColor = json.getIntValue("protocolNavColor");

        backgroundImage = json.getString("backgroundImage");
        backgroundGif = json.getString("backgroundGif");
        backgroundVideo = json.getString("backgroundVideo");
        backgroundVideoImage = json.getString("backgroundVideoImage");

        isLandscape = json.getBooleanValue("isLandscape");
        isDialogMode = json.getBooleanValue("isDialogMode");
        dialogWidth = json.getIntValue("dialogWidth");
        dialogHeight = json.getIntValue("dialogHeight");
        dialogX = json.getIntValue("dialogX");
        dialogY = json.getIntValue("dialogY");
        isBottomDialog = json.getBooleanValue("isBottomDialog");

        // Only the array reference is kept; each widget object is read later, in setCustomView.
        fastJsonWidget = json.getJSONArray("widgets");
        Log.d("QuickLogin", "json config parser finished");
    }

    /**
     * parser has to run before buildUiConfig, because the build reads nothing from the JSON
     * itself, only the fields parser filled. The same jsCallback is captured by every listener, so
     * it must stay usable for the life of the login screen.
     */
    public UnifyUiConfig getUiConfig(Context context, JSONObject json, JSCallback jsCallback) {
        this.context = context;
        parser(json);
        return buildUiConfig(context, jsCallback);
    }

    /**
     * Every String field goes through a null check and is passed as "" when absent, while ints and
     * booleans are passed as they are. The builder therefore never receives a null string from
     * this method.
     */
    private UnifyUiConfig buildUiConfig(Context context, final JSCallback jsCallback) {
        UnifyUiConfig.Builder builder = new UnifyUiConfig.Builder()
                .setStatusBarColor(statusBarColor)
                .setNavigationIcon(null == navBackIcon ? "" : navBackIcon)
                .setNavigationBackIconWidth(navBackIconWidth)
                .setNavigationBackIconHeight(navBackIconHeight)
                .setNavigationBackgroundColor(navBackgroundColor)
                .setNavigationTitle(null == navTitle ? "" : navTitle)
                .setNavigationTitleColor(navTitleColor)
                .setHideNavigation(isHideNav)
                .setLogoIconName(null == logoIconName ? "" : logoIconName)
                .setLogoWidth(logoWidth)
                .setLogoHeight(logoHeight)
                .setLogoTopYOffset(logoTopYOffset)
                .setLogoBottomYOffset(logoBottomYOffset)
                .setLogoXOffset(logoXOffset)
                .setHideLogo(isHideLogo)
                .setMaskNumberSize(maskNumberSize)
                .setMaskNumberDpSize(maskNumberDpSize)
                .setMaskNumberColor(maskNumberColor)
                .setMaskNumberXOffset(maskNumberXOffset)
                .setMaskNumberTopYOffset(maskNumberTopYOffset)
                .setMaskNumberBottomYOffset(maskNumberBottomYOffset)
                .setSloganSize(sloganSize)
                .setSloganDpSize(sloganDpSize)
                .setSloganColor(sloganColor)
                .setSloganTopYOffset(sloganTopYOffset)
                .setSloganXOffset(sloganXOffset)
                .setSloganBottomYOffset(sloganBottomYOffset)
                .setLoginBtnText(null == loginBtnText ? "" : loginBtnText)
                .setLoginBtnBackgroundRes(null == loginBtnBackgroundRes ? "" : loginBtnBackgroundRes)
                .setLoginBtnTextColor(loginBtnTextColor)
                .setLoginBtnTextSize(loginBtnTextSize)
                .setLoginBtnTextDpSize(loginBtnTextDpSize)
                .setLoginBtnHeight(loginBtnHeight)
                .setLoginBtnWidth(loginBtnWidth)
                .setLoginBtnTopYOffset(loginBtnTopYOffset)
                .setLoginBtnBottomYOffset(loginBtnBottomYOffset)
                .setLoginBtnXOffset(loginBtnXOffset)
                .setPrivacyTextColor(privacyTextColor)
                .setPrivacyProtocolColor(privacyProtocolColor)
                .setPrivacySize(privacySize)
                .setPrivacyDpSize(privacyDpSize)
                .setPrivacyTopYOffset(privacyTopYOffset)
                .setPrivacyBottomYOffset(privacyBottomYOffset)
                .setPrivacyXOffset(privacyXOffset)
                .setPrivacyMarginRight(privacyMarginRight)
                .setPrivacyState(privacyState)
                .setHidePrivacySmh(isHidePrivacySmh)
                .setHidePrivacyCheckBox(isHidePrivacyCheckBox)
                .setPrivacyTextGravityCenter(isPrivacyTextGravityCenter)
                .setCheckBoxGravity(checkBoxGravity)
                .setCheckedImageName(null == checkedImageName ? "" : checkedImageName)
                .setUnCheckedImageName(null == unCheckedImageName ? "" : unCheckedImageName)
                .setPrivacyTextStart(null == privacyTextStart ? "" : privacyTextStart)
                .setProtocolText(null == protocolText ? "" : protocolText)
                .setProtocolLink(null == protocolLink ? "" : protocolLink)
                .setProtocol2Text(null == protocol2Text ? "" : protocol2Text)
                .setProtocol2Link(null == protocol2Link ? "" : protocol2Link)
                .setPrivacyTextEnd(null == privacyTextEnd ? "" : privacyTextEnd)
                .setBackgroundImage(null == backgroundImage ? "" : backgroundImage)
                .setBackgroundVideo(null == backgroundVideo ? "" : backgroundVideo, null == backgroundVideoImage ? "" : backgroundVideoImage)
                .setBackgroundGif(null == backgroundGif ? "" : backgroundGif)
                .setProtocolPageNavTitle(protocolNavTitle == null ? "" : protocolNavTitle)
                .setProtocolPageNavBackIcon(protocolNavBackIcon == null ? "" : protocolNavBackIcon)
                .setProtocolPageNavColor(protocolNavColor)
                .setProtocolPageNavHeight(protocolNavHeight)
                .setProtocolPageNavTitleSize(protocolNavTitleSize)
                .setProtocolPageNavTitleDpSize(protocolNavTitleDpSize)
                .setProtocolPageNavBackIconWidth(protocolNavBackIconWidth)
                .setProtocolPageNavBackIconHeight(protocolNavBackIconHeight)
                .setLandscape(isLandscape)
                .setDialogMode(isDialogMode, dialogWidth, dialogHeight, dialogX, dialogY, isBottomDialog)
                .setClickEventListener(new ClickEventListener() {
                    // Maps the SDK's numeric codes to a JSON event: 1 sends "privacy", 2 sends
                    // "checkbox", 3 sends "leftBackButton" and 4 sends "loginButton". The checkbox
                    // and login-button events add isCheckboxChecked, true for checkboxStatus 1 and
                    // false for 0. Any other viewType, or a checkboxStatus other than 0 or 1 for
                    // codes 2 and 4, sends nothing. invokeAndKeepAlive keeps the Weex callback
                    // registered, so it can fire again on later clicks.
                    @Override
                    public void onClick(int viewType, int checkboxStatus) {
                        if (viewType == 1) { //隐私条款
                            Log.d("QuickLogin", "点击了隐私协议");
                            JSONObject resultObj = new JSONObject();
                            resultObj.put("clickViewType", "privacy");
                            jsCallback.invokeAndKeepAlive(resultObj);
                        } else if (viewType == 2) { //复选框
                            // Both checkbox branches build the same object and differ only in the
                            // isCheckboxChecked value.
                            if (checkboxStatus == 0) { //未勾选
                                Log.d("QuickLogin", "点击了复选框,且复选框未勾选");
                                JSONObject resultObj = new JSONObject();
                                resultObj.put("clickViewType", "checkbox");
                                resultObj.put("isCheckboxChecked", false);
                                jsCallback.invokeAndKeepAlive(resultObj);
                            } else if (checkboxStatus == 1) { //已勾选
                                Log.d("QuickLogin", "点击了复选框,且复选框已勾选");
                                JSONObject resultObj = new JSONObject();
                                resultObj.put("clickViewType", "checkbox");
                                resultObj.put("isCheckboxChecked", true);
                                jsCallback.invokeAndKeepAlive(resultObj);
                            }
                        } else if (viewType == 4) { //登录按钮
                            // The login-button event reports the checkbox state, so the JavaScript
                            // side can react when login is tapped before the box is ticked.
                            if (checkboxStatus == 0) { //未勾选
                                Log.d("QuickLogin", "点击了登录按钮,且复选框未勾选");
                                JSONObject resultObj = new JSONObject();
                                resultObj.put("clickViewType", "loginButton");
                                resultObj.put("isCheckboxChecked", false);
                                jsCallback.invokeAndKeepAlive(resultObj);
                            } else if (checkboxStatus == 1) { //已勾选
                                Log.d("QuickLogin", "点击了登录按钮,且复选框已勾选");
                                JSONObject resultObj = new JSONObject();
                                resultObj.put("clickViewType", "loginButton");
                                resultObj.put("isCheckboxChecked", true);
                                jsCallback.invokeAndKeepAlive(resultObj);
                            }
                        } else if (viewType == 3) { //左上角返回
                            Log.d("QuickLogin", "点击了左上角返回");
                            JSONObject resultObj = new JSONObject();
                            resultObj.put("clickViewType", "leftBackButton");
                            jsCallback.invokeAndKeepAlive(resultObj);
                        }
                    }
                })
                .setActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
                    // Each lifecycle method sends {"lifecycle": name} through the same callback
                    // that carries click events. The JavaScript side tells them apart by key:
                    // lifecycle events use "lifecycle", SDK clicks use "clickViewType" and custom
                    // widgets use "viewId". The activity's class name is only logged.
                    @Override
                    public void onCreate(Activity activity) {
                        Log.d("QuickLogin", "lifecycle onCreate回调------>" + activity.getLocalClassName());
                        JSONObject resultObj = new JSONObject();
                        resultObj.put("lifecycle", "onCreate");
                        jsCallback.invokeAndKeepAlive(resultObj);
                    }

                    @Override
                    public void onResume(Activity activity) {
                        Log.d("QuickLogin", "lifecycle onResume回调------>" + activity.getLocalClassName());
                        JSONObject resultObj = new JSONObject();
                        resultObj.put("lifecycle", "onResume");
                        jsCallback.invokeAndKeepAlive(resultObj);
                    }

                    @Override
                    public void onStart(Activity activity) {
                        Log.d("QuickLogin", "lifecycle onStart回调------>" + activity.getLocalClassName());
                        JSONObject resultObj = new JSONObject();
                        resultObj.put("lifecycle", "onStart");
                        jsCallback.invokeAndKeepAlive(resultObj);
                    }

                    @Override
                    public void onPause(Activity activity) {
                        Log.d("QuickLogin", "lifecycle onPause回调------>" + activity.getLocalClassName());
                        JSONObject resultObj = new JSONObject();
                        resultObj.put("lifecycle", "onPause");
                        jsCallback.invokeAndKeepAlive(resultObj);
                    }

                    @Override
                    public void onStop(Activity activity) {
                        Log.d("QuickLogin", "lifecycle onStop回调------>" + activity.getLocalClassName());
                        JSONObject resultObj = new JSONObject();
                        resultObj.put("lifecycle", "onStop");
                        jsCallback.invokeAndKeepAlive(resultObj);
                    }

                    @Override
                    public void onDestroy(Activity activity) {
                        Log.d("QuickLogin", "lifecycle onDestroy回调------>" + activity.getLocalClassName());
                        JSONObject resultObj = new JSONObject();
                        resultObj.put("lifecycle", "onDestroy");
                        jsCallback.invokeAndKeepAlive(resultObj);
                    }
                });

        // Custom views are added after all the other builder settings and before build, since
        // build(context) produces the final config from whatever the builder holds at that point.
        setCustomView(context, builder, fastJsonWidget, jsCallback);
        return builder.build(context);

    }


    /**
     * Builds one Android view per entry in the widget array and registers it with the builder. A
     * null array returns at once.
     */
    private void setCustomView(Context context, UnifyUiConfig.Builder builder, JSONArray fastJsonArray, final JSCallback jsCallback) {
        if (fastJsonArray == null) {
            return;
        }
        for (int i = 0; i < fastJsonArray.size(); i++) {
            JSONObject widgetJson = fastJsonArray.getJSONObject(i);
            ViewParams viewParams = new ViewParams();
            viewParams.viewId = widgetJson.getString("viewId");
            viewParams.type = widgetJson.getString("type");
            // The type is compared case-insensitively. Only Button, TextView and ImageView create
            // a view, and every later step in the loop uses that view, so any other or missing
            // type skips the widget.
            if ("Button".equalsIgnoreCase(viewParams.type)) {
                viewParams.view = new Button(context);
            } else if ("TextView".equalsIgnoreCase(viewParams.type)) {
                viewParams.view = new TextView(context);
            } else if ("ImageView".equalsIgnoreCase(viewParams.type)) {
                viewParams.view = new ImageView(context);
            }
            if (viewParams.view == null) {
                continue;
            }
            // getBooleanValue gives false when "clickable" is missing, so the ViewParams default
            // of true is always replaced here. A widget without that key ends up not clickable.
            viewParams.text = widgetJson.getString("text");
            viewParams.left = widgetJson.getIntValue("left");
            viewParams.top = widgetJson.getIntValue("top");
            viewParams.right = widgetJson.getIntValue("right");
            viewParams.bottom = widgetJson.getIntValue("bottom");
            viewParams.width = widgetJson.getIntValue("width");
            viewParams.height = widgetJson.getIntValue("height");
            viewParams.font = widgetJson.getIntValue("font");
            viewParams.textColor = widgetJson.getString("textColor");
            viewParams.clickable = widgetJson.getBooleanValue("clickable");
            viewParams.backgroundColor = widgetJson.getString("backgroundColor");
            viewParams.positionType = widgetJson.getIntValue("positionType");
            viewParams.backgroundImgPath = widgetJson.getString("backgroundImgPath");

            // Width and height are given in dp and converted with dip2px. A missing size gives 0
            // px, so the view takes no space. Example: width 100 on a 3.0-density screen becomes
            // 300 px.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(dip2px(context, viewParams.width), dip2px(context, viewParams.height));
            // An offset of 0 counts as unset: no rule or margin is added for it. left and right
            // add an align-to-parent rule along with their margin.
            if (viewParams.left != 0) {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.CENTER_VERTICAL);
                layoutParams.leftMargin = dip2px(context, viewParams.left);
            }
            // top and bottom only set margins. No vertical alignment rule is added for them.
            if (viewParams.top != 0) {
                layoutParams.topMargin = dip2px(context, viewParams.top);
            }
            if (viewParams.right != 0) {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.CENTER_VERTICAL);
                layoutParams.rightMargin = dip2px(context, viewParams.right);
            }
            if (viewParams.bottom != 0) {
                layoutParams.bottomMargin = dip2px(context, viewParams.bottom);
            }
            // The tag carries viewId so the click listener below can read it back from the view
            // and report which widget was tapped.
            viewParams.view.setLayoutParams(layoutParams);
            viewParams.view.setTag(viewParams.viewId);
            // Button extends TextView, so this covers both.
            if (viewParams.view instanceof TextView) {
                ((TextView) viewParams.view).setText(viewParams.text);
                // setTextSize(float) interprets the value in sp. A font of 0 keeps the view's
                // default size.
                if (viewParams.font != 0) {
                    ((TextView) viewParams.view).setTextSize(viewParams.font);
                }
                // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
                // IllegalArgumentException for anything else. Nothing here catches it, so the
                // exception leaves getUiConfig and no config is returned.
                if (!TextUtils.isEmpty(viewParams.textColor)) {
                    ((TextView) viewParams.view).setTextColor(Color.parseColor(viewParams.textColor));
                }
            }
            // Only turns clickability off; when clickable is true, the view keeps its own default.
            if (!viewParams.clickable) {
                viewParams.view.setClickable(false);
            }
            // The same parseColor rule applies to the background color string.
            if (!TextUtils.isEmpty(viewParams.backgroundColor)) {
                viewParams.view.setBackgroundColor(Color.parseColor(viewParams.backgroundColor));
            }
            // This runs after the color step, so an image replaces any background color. If the
            // image fails to load, getDrawable returns null and setBackground(null) clears the
            // background, removing the color as well.
            if (!TextUtils.isEmpty(viewParams.backgroundImgPath)) {
                viewParams.view.setBackground(getDrawable(viewParams.backgroundImgPath, context));
            }

            // positionType 0 is passed as 0 and any other value as 1; for example, 2 and -1 both
            // become 1. The listener sends {"viewId": tag} through the shared callback on each
            // tap.
            builder.addCustomView(viewParams.view, viewParams.viewId, viewParams.positionType == 0 ? 0 : 1, new LoginUiHelper.CustomViewListener() {
                @Override
                public void onClick(Context context, View view) {
                    Log.d("QuickLogin", "CustomViewListener onClick:" + view.getTag());
                    JSONObject resultObj = new JSONObject();
                    resultObj.put("viewId", view.getTag());
                    jsCallback.invokeAndKeepAlive(resultObj);
                }
            });
        }
        Log.d("QuickLogin", "set custom view finished");
    }

    /**
     * Converts dp to pixels by multiplying by the display density and adding 0.5 before the int
     * cast, which rounds positive values to the nearest pixel. Example: 25 dp at density 2.75
     * gives 68.75 + 0.5 = 69.25, so 69 px. For negatives the cast truncates toward zero: -10 dp at
     * density 2 gives -19.5, so -19.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Resolves an image path relative to the bundle's www folder inside the app's assets and
     * decodes it into a drawable. Any exception, including a failed path cut or a missing asset,
     * is printed and results in null.
     */
    private Drawable getDrawable(String path, Context context) {
        Bitmap bmp;
        Drawable drawable = null;
        try {
            // Keeps bundleUrl from "apps/" up to and including "www/" (the + 4 covers the four
            // characters of "www/"), then appends the given path. Example:
            // ".../apps/X/www/index.js" with "img/bg.png" becomes "apps/X/www/img/bg.png". If
            // either marker is missing, indexOf returns -1, the substring call throws and the
            // method returns null.
            path = bundleUrl.substring(bundleUrl.indexOf("apps/"), bundleUrl.indexOf("www/") + 4) + path;
            Log.d("QuickLogin", "drawable path: " + path);
            // try-with-resources closes the asset stream even when decoding throws.
            try (InputStream inputStream = context.getAssets().open(path)) {
                bmp = BitmapFactory.decodeStream(inputStream);
            }
            drawable = new BitmapDrawable(context.getResources(), bmp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return drawable;
    }

    /**
     * Holds the values read for one widget while setCustomView builds it; view stays null for an
     * unsupported type, and that entry is then skipped.
     */
    public static class ViewParams {
        String viewId;
        View view;
        String type;
        String text;
        int left;
        int top;
        int right;
        int bottom;
        int width;
        int height;
        int font;
        String textColor;
        boolean clickable = true;
        String backgroundColor;
        int positionType;
        String backgroundImgPath;
    }
}
