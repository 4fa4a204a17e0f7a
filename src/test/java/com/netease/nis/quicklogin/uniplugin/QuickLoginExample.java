/*
 * Runs the parser end to end and prints what it produced instead of asserting. The JSON is parsed
 * with fastjson and handed to JsonConfigParser with a callback that prints each payload, so the
 * output shows the exact payloads the JS side would receive. The config keys to print are derived
 * from the Builder's setter names by reflection, which keeps the listing in step with the builder
 * without a hand-kept list. Then the clicks, lifecycle steps and custom-view clicks are fired in
 * turn on the listeners stored in the config.
 */
package com.netease.nis.quicklogin.uniplugin;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.netease.nis.quicklogin.helper.UnifyUiConfig;
import com.netease.nis.quicklogin.listener.ActivityLifecycleCallbacks;
import com.netease.nis.quicklogin.listener.ClickEventListener;
import com.taobao.weex.bridge.JSCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Set;
import java.util.TreeSet;

/**
 * Plays the host of the plug-in: builds the login page's config from a JSON config
 * (-Dconfig=FILE, else the sample below), prints it, then plays the login page's clicks,
 * lifecycle and custom-widget clicks, printing each event that reaches the JS callback.
 * Run with: mvn -q test -Dtest=QuickLoginExample
 */
@RunWith(RobolectricTestRunner.class)
public class QuickLoginExample {

    private static final String BUNDLE_URL = "file:///android_asset/apps/UNIDEMO/www/app-service.js";

    private static final String SAMPLE_CONFIG = "{\"navTitle\": \"一键登录\", \"navTitleColor\": -1,"
            + " \"loginBtnText\": \"本机号码一键登录\", \"loginBtnWidth\": 300, \"privacyState\": true,"
            + " \"protocolText\": \"用户协议\", \"protocolLink\": \"https://example.com/terms\","
            + " \"widgets\": [{\"viewId\": \"otherLogin\", \"type\": \"Button\", \"text\": \"其他方式登录\","
            + " \"left\": 20, \"top\": 400, \"width\": 120, \"height\": 40, \"font\": 14, \"textColor\": \"#FFFFFF\","
            + " \"clickable\": true, \"positionType\": 0, \"backgroundImgPath\": \"img/bg.png\"}]}";

    @Test
    public void run() throws Exception {
        String file = System.getProperty("config");
        // The file named by the config property is read as UTF-8; without the property the
        // built-in sample is used.
        String json = file == null ? SAMPLE_CONFIG : new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
        Context context = RuntimeEnvironment.getApplication();
        // A lambda works here because JSCallback has one abstract method. Printing through
        // JSON.toJSONString shows each payload as the JSON the script would get.
        JSCallback jsCallback = data -> System.out.println("JS callback <- " + JSON.toJSONString(data));

        UnifyUiConfig config = new JsonConfigParser(BUNDLE_URL).getUiConfig(context, JSON.parseObject(json), jsCallback);

        Set<String> names = new TreeSet<>();
        // getMethods also lists Object's public methods, but none of them start with "set";
        // addCustomView is left out for the same reason.
        for (Method method : UnifyUiConfig.Builder.class.getMethods()) {
            // The listener and callbacks setters are skipped because their values are objects,
            // which are fired below rather than printed.
            if (method.getName().startsWith("set") && !method.getName().endsWith("Listener")
                    && !method.getName().endsWith("Callbacks")) {
                // Drops "set" and lowercases the next letter, so setNavigationTitle becomes
                // navigationTitle, the key the builder stores it under. The TreeSet sorts the
                // names and removes duplicates; a setter the parser never called prints as null.
                names.add(Character.toLowerCase(method.getName().charAt(3)) + method.getName().substring(4));
            }
        }
        System.out.println("Config:");
        for (String name : names) {
            System.out.println("  " + name + " = " + config.get(name));
        }
        for (UnifyUiConfig.CustomView custom : config.getCustomViews()) {
            Drawable background = custom.view.getBackground();
            // Text is shown for any TextView, and that includes a Button. The size comes from the
            // layout params, so it is in pixels after the dp conversion.
            System.out.println("Custom view " + custom.viewId + ": " + custom.view.getClass().getSimpleName()
                    + (custom.view instanceof TextView ? " \"" + ((TextView) custom.view).getText() + "\"" : "")
                    + ", " + custom.view.getLayoutParams().width + "x" + custom.view.getLayoutParams().height + "px"
                    + ", positionType " + custom.positionType + ", background "
                    + (background == null ? "none" : background.getClass().getSimpleName() + " "
                    + background.getIntrinsicWidth() + "x" + background.getIntrinsicHeight()));
        }

        System.out.println("Login page clicks:");
        ClickEventListener clicks = (ClickEventListener) config.get("clickEventListener");
        // Each pair is {viewType, checkboxStatus}. Every pair here is one the tests expect to send
        // exactly one event, so each printed line is followed by one callback line.
        int[][] clickEvents = {{1, 0}, {2, 0}, {2, 1}, {3, 0}, {4, 0}, {4, 1}};
        for (int[] click : clickEvents) {
            System.out.println(" viewType " + click[0] + ", checkboxStatus " + click[1]);
            clicks.onClick(click[0], click[1]);
        }

        System.out.println("Login page lifecycle:");
        ActivityLifecycleCallbacks lifecycle = (ActivityLifecycleCallbacks) config.get("activityLifecycleCallbacks");
        // A Robolectric activity is built only to have an Activity to pass; the lifecycle calls
        // below are made directly.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        lifecycle.onCreate(activity);
        lifecycle.onStart(activity);
        lifecycle.onResume(activity);
        lifecycle.onPause(activity);
        lifecycle.onStop(activity);
        lifecycle.onDestroy(activity);

        System.out.println("Custom view clicks:");
        for (UnifyUiConfig.CustomView custom : config.getCustomViews()) {
            // Each custom view's listener sends that view's viewId to the callback.
            custom.listener.onClick(context, custom.view);
        }
    }
}
