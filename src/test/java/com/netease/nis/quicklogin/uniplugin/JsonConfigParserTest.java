/*
 * Drives JsonConfigParser under Robolectric at xhdpi, where one dp is two pixels, and checks the
 * UnifyUiConfig it builds from fastjson objects. Each test parses a JSON string and then reads
 * back what reached each builder setter, through config.get(name) or getCustomViews(). The
 * listeners the parser installs are fired by hand. Every payload they hand to the JS callback is
 * collected in events, in order, for assertEvents to compare. Widget tests inspect the real
 * Android views the parser creates: their layout params, text, colors, backgrounds and click
 * behavior.
 */
package com.netease.nis.quicklogin.uniplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nis.quicklogin.helper.UnifyUiConfig;
import com.netease.nis.quicklogin.listener.ActivityLifecycleCallbacks;
import com.netease.nis.quicklogin.listener.ClickEventListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class JsonConfigParserTest {

    /**
     * The bundle location handed to every parser; the background-image tests expect relative paths
     * such as img/bg.png to load from the bundle's assets.
     */
    private static final String BUNDLE_URL = "file:///android_asset/apps/UNIDEMO/www/app-service.js";

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * JUnit builds a new instance for each test, so this list starts empty every time and holds
     * only that test's payloads, in the order they were sent.
     */
    private final List<Object> events = new ArrayList<>();

    private UnifyUiConfig config(String json) {
        // events::add serves as the JSCallback because that interface's single method takes one
        // Object, so every payload the parser sends is appended to events.
        return new JsonConfigParser(BUNDLE_URL).getUiConfig(context, JSON.parseObject(json), events::add);
    }

    private UnifyUiConfig.CustomView widget(String widgetJson) {
        // Wraps the given text in a widgets array and returns the first custom view. Passing two
        // objects joined by a comma gives a two-element array, which the Switch case below relies
        // on.
        return config("{\"widgets\": [" + widgetJson + "]}").getCustomViews().get(0);
    }

    private void assertEvents(String... expected) {
        List<Object> want = new ArrayList<>();
        for (String e : expected) {
            want.add(JSON.parseObject(e));
        }
        // fastjson JSONObjects compare as maps, so the order of keys inside a payload doesn't
        // matter, but the order of the payloads does. Called with no arguments, this asserts that
        // nothing was sent.
        assertEquals(want, events);
    }

    @Test
    public void configKeysReachTheirSetters() {
        // JSON keys and setter names differ: navTitle reaches navigationTitle, isHideLogo reaches
        // hideLogo and protocolNavHeight reaches protocolPageNavHeight.
        UnifyUiConfig config = config("{\"navTitle\": \"Login\", \"navBackIconWidth\": 30, \"isHideLogo\": true,"
                + " \"loginBtnTextColor\": -16776961, \"privacyState\": true, \"protocolNavHeight\": 48,"
                + " \"backgroundVideo\": \"v.mp4\", \"isDialogMode\": true, \"dialogWidth\": 300, \"dialogY\": 10}");
        assertEquals("Login", config.get("navigationTitle"));
        assertEquals(30, config.get("navigationBackIconWidth"));
        assertEquals(true, config.get("hideLogo"));
        // -16776961 is 0xFF0000FF read as a signed int, which is Color.BLUE, so the color integer
        // passes through unchanged.
        assertEquals(Color.BLUE, config.get("loginBtnTextColor"));
        assertEquals(true, config.get("privacyState"));
        assertEquals(48, config.get("protocolPageNavHeight"));
        // Setters that take several arguments are read back as a list in argument order. The
        // absent video image becomes "", and for the dialog the missing height and X become 0 and
        // the missing bottom flag becomes false.
        assertEquals(Arrays.<Object>asList("v.mp4", ""), config.get("backgroundVideo"));
        assertEquals(Arrays.<Object>asList(true, 300, 0, 0, 10, false), config.get("dialogMode"));
    }

    @Test
    public void absentKeysGiveEmptyTextAndZeroValues() {
        UnifyUiConfig config = config("{}");
        // Every string setter still receives a value when its key is absent: the empty string,
        // never null.
        for (String name : new String[]{"navigationIcon", "navigationTitle", "logoIconName", "loginBtnText",
                "loginBtnBackgroundRes", "checkedImageName", "unCheckedImageName", "privacyTextStart",
                "protocolText", "protocolLink", "protocol2Text", "protocol2Link", "privacyTextEnd",
                "backgroundImage", "backgroundGif", "protocolPageNavTitle", "protocolPageNavBackIcon"}) {
            assertEquals(name, "", config.get(name));
        }
        assertEquals(false, config.get("privacyState"));
        assertEquals(0, config.get("sloganColor"));
        // With no widgets key, the custom-view list is empty rather than null.
        assertTrue(config.getCustomViews().isEmpty());
    }

    @Test
    public void clicksReachTheJsCallback() {
        ClickEventListener listener = (ClickEventListener) config("{}").get("clickEventListener");
        // viewType 1 is the privacy text, 2 the checkbox, 3 the back button and 4 the login
        // button. The second argument is the checkbox state, 0 for unchecked and 1 for checked.
        listener.onClick(1, 0);
        listener.onClick(2, 0);
        listener.onClick(2, 1);
        listener.onClick(3, 1);
        listener.onClick(4, 0);
        listener.onClick(4, 1);
        // Only the checkbox and login button events carry isCheckboxChecked. The back button click
        // sends none, even though it was fired with status 1.
        assertEvents("{\"clickViewType\": \"privacy\"}",
                "{\"clickViewType\": \"checkbox\", \"isCheckboxChecked\": false}",
                "{\"clickViewType\": \"checkbox\", \"isCheckboxChecked\": true}",
                "{\"clickViewType\": \"leftBackButton\"}",
                "{\"clickViewType\": \"loginButton\", \"isCheckboxChecked\": false}",
                "{\"clickViewType\": \"loginButton\", \"isCheckboxChecked\": true}");
    }

    @Test
    public void unknownClickTypeOrCheckboxStatusSendsNothing() {
        ClickEventListener listener = (ClickEventListener) config("{}").get("clickEventListener");
        // A checkbox status other than 0 or 1 drops events that would carry it. A viewType outside
        // 1 to 4 is dropped whatever its status.
        listener.onClick(2, 2);
        listener.onClick(4, -1);
        listener.onClick(0, 1);
        listener.onClick(5, 1);
        assertEvents();
    }

    @Test
    public void lifecycleStepsReachTheJsCallback() {
        ActivityLifecycleCallbacks callbacks = (ActivityLifecycleCallbacks) config("{}").get("activityLifecycleCallbacks");
        // The activity only serves as an argument. The callbacks are not registered with it, so
        // only the six direct calls below produce events.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        callbacks.onCreate(activity);
        callbacks.onStart(activity);
        callbacks.onResume(activity);
        callbacks.onPause(activity);
        callbacks.onStop(activity);
        callbacks.onDestroy(activity);
        assertEvents("{\"lifecycle\": \"onCreate\"}", "{\"lifecycle\": \"onStart\"}", "{\"lifecycle\": \"onResume\"}",
                "{\"lifecycle\": \"onPause\"}", "{\"lifecycle\": \"onStop\"}", "{\"lifecycle\": \"onDestroy\"}");
    }

    @Test
    public void widgetBecomesViewWhoseClickSendsItsViewId() {
        UnifyUiConfig.CustomView custom = widget("{\"viewId\": \"help\", \"type\": \"button\", \"text\": \"Help\","
                + " \"width\": 80, \"height\": 30, \"left\": 10, \"top\": 20, \"font\": 14, \"textColor\": \"#FF0000\","
                + " \"backgroundColor\": \"#00FF00\", \"clickable\": true, \"positionType\": 0}");
        Button button = (Button) custom.view;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) button.getLayoutParams();
        // At xhdpi, width 80 becomes 160 px, height 30 becomes 60, left 10 becomes 20 and top 20
        // becomes 40.
        assertEquals(160, params.width);
        assertEquals(60, params.height);
        assertEquals(20, params.leftMargin);
        assertEquals(40, params.topMargin);
        // A left value anchors the view to the parent's left edge and sets no right rule; getRule
        // returns 0 for an unset rule.
        assertTrue(params.getRule(RelativeLayout.ALIGN_PARENT_LEFT) != 0);
        assertEquals(0, params.getRule(RelativeLayout.ALIGN_PARENT_RIGHT));
        assertEquals("Help", button.getText().toString());
        // Font 14 gives a text size of 28 px at density 2, so halving it recovers the 14.
        assertEquals(14f, button.getTextSize() / 2, 0.01f);
        // "#FF0000" and "#00FF00" are parsed into Color.RED and Color.GREEN.
        assertEquals(Color.RED, button.getCurrentTextColor());
        assertEquals(Color.GREEN, ((ColorDrawable) button.getBackground()).getColor());
        assertTrue(button.isClickable());
        assertEquals("help", custom.viewId);
        assertEquals(0, custom.positionType);

        // The widget's listener sends only its viewId, so the JS side can tell which custom view
        // was tapped.
        custom.listener.onClick(context, button);
        assertEvents("{\"viewId\": \"help\"}");
    }

    @Test
    public void widgetTypesSidesClickabilityAndPositionType() {
        UnifyUiConfig.CustomView text = widget("{\"viewId\": \"t\", \"type\": \"TextView\", \"right\": 5,"
                + " \"bottom\": 7, \"positionType\": 2}");
        assertTrue(text.view instanceof TextView && !(text.view instanceof Button));
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) text.view.getLayoutParams();
        assertTrue(params.getRule(RelativeLayout.ALIGN_PARENT_RIGHT) != 0);
        assertEquals(0, params.getRule(RelativeLayout.ALIGN_PARENT_LEFT));
        // right 5 and bottom 7 become margins of 10 and 14 px. With no width key the layout width
        // is 0.
        assertEquals(10, params.rightMargin);
        assertEquals(14, params.bottomMargin);
        assertEquals(0, params.width);
        // A positionType of 2 in the JSON comes back as 1 on the custom view.
        assertEquals(1, text.positionType);

        // Widget types are matched regardless of case: "IMAGEVIEW" here, "button" in the test
        // above.
        assertTrue(widget("{\"viewId\": \"i\", \"type\": \"IMAGEVIEW\"}").view instanceof ImageView);
        // Without a clickable key, even a Button is left not clickable.
        assertFalse(widget("{\"viewId\": \"b\", \"type\": \"Button\"}").view.isClickable());
        // The Switch widget yields no custom view ahead of the TextView, so get(0) is the
        // TextView's.
        assertEquals("t", widget("{\"viewId\": \"s\", \"type\": \"Switch\"},"
                + " {\"viewId\": \"t\", \"type\": \"TextView\"}").viewId);
    }

    @Test
    public void widgetBackgroundImageComesFromTheBundleAssets() {
        UnifyUiConfig.CustomView custom = widget("{\"viewId\": \"bg\", \"type\": \"ImageView\","
                + " \"backgroundColor\": \"#00FF00\", \"backgroundImgPath\": \"img/bg.png\"}");
        // The image replaces the background color. The 4 by 3 bitmap size shows it was loaded from
        // img/bg.png.
        BitmapDrawable background = (BitmapDrawable) custom.view.getBackground();
        assertEquals(4, background.getBitmap().getWidth());
        assertEquals(3, background.getBitmap().getHeight());
    }

    @Test
    public void missingBackgroundImageLeavesNoBackground() {
        UnifyUiConfig config = config("{\"widgets\": [{\"viewId\": \"bg\", \"type\": \"ImageView\","
                + " \"backgroundColor\": \"#00FF00\", \"backgroundImgPath\": \"img/none.png\"}]}");
        // A background path that names no file neither fails the parse nor falls back to
        // backgroundColor; the view ends up with no background at all.
        assertNotNull(config);
        assertNull(config.getCustomViews().get(0).view.getBackground());
    }

    @Test
    @Config(qualifiers = "440dpi")
    public void dip2pxRoundsAtTheDisplayDensity() {
        // 440dpi is a density of 2.75. 10 dp is 27.5 px, expected as 28, and -10 dp is -27.5,
        // expected as -27, so halves round upward.
        assertEquals(28, JsonConfigParser.dip2px(context, 10));
        assertEquals(-27, JsonConfigParser.dip2px(context, -10));
    }
}
