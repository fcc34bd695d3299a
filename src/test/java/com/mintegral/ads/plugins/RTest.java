/*
 * Runs under Robolectric against the packaged resources and uses reflection over R's nested
 * classes to check that each id resolves to a resource with the same entry and type name. It also
 * checks that strings, colours, dimensions, layouts, drawables, themes, animations and XML files
 * load through the usual Android APIs. The tests share the app and res fields taken from the
 * Robolectric application, and small helpers collect ids, read a theme flag and find an XML root
 * tag.
 */
package com.mintegral.ads.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.view.LayoutInflater;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

@RunWith(RobolectricTestRunner.class)
public class RTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Resources res = app.getResources();

    /**
     * Reads every public field of the class as an int; the null receiver works only because R's
     * fields are static.
     */
    private static List<Integer> ids(Class<?> type) throws IllegalAccessException {
        List<Integer> ids = new ArrayList<>();
        for (Field field : type.getFields()) {
            ids.add(field.getInt(null));
        }
        return ids;
    }

    @Test
    public void everyIdNamesItsResource() throws Exception {
        int count = 0;
        for (Class<?> type : R.class.getDeclaredClasses()) {
            for (Field field : type.getFields()) {
                int id = field.getInt(null);
                assertEquals(field.getName(), res.getResourceEntryName(id));
                // Checking the type name as well as the entry name fails when a type's id and name
                // are paired wrongly in the resource table, as anim and attr would be.
                assertEquals(type.getSimpleName(), res.getResourceTypeName(id));
                count++;
            }
        }
        // 267 is the total field count across all R classes, so adding or removing a resource
        // changes it.
        assertEquals(267, count);
    }

    @Test
    public void textsColoursAndDimensionsResolve() throws Exception {
        for (int id : ids(R.string.class)) {
            assertFalse(res.getString(id).isEmpty());
        }
        for (int id : ids(R.color.class)) {
            // There is no assertion here; the check passes as long as resolving the colour does
            // not throw.
            res.getColor(id, null);
        }
        for (int id : ids(R.dimen.class)) {
            assertTrue(res.getDimension(id) > 0);
        }
    }

    @Test
    public void layoutsInflateAndDrawablesLoad() throws Exception {
        LayoutInflater inflater = LayoutInflater.from(app);
        for (int id : ids(R.layout.class)) {
            // A parent with attachToRoot false lets the root's layout params be built without
            // adding the view.
            assertNotNull(inflater.inflate(id, new FrameLayout(app), false));
        }
        for (int id : ids(R.drawable.class)) {
            assertNotNull(res.getDrawable(id, null));
        }
    }

    @Test
    public void themesApply() {
        assertTrue(themeFlag(R.style.mintegral_transparent_theme, android.R.attr.windowIsTranslucent));
        assertTrue(themeFlag(R.style.mintegral_reward_theme, android.R.attr.windowFullscreen));
        assertFalse(themeFlag(R.style.MintegralAppTheme, android.R.attr.windowFullscreen));
    }

    private boolean themeFlag(int style, int attr) {
        Resources.Theme theme = res.newTheme();
        theme.applyStyle(style, true);
        TypedArray values = theme.obtainStyledAttributes(new int[] {attr});
        // The false default means an attribute the style leaves unset reads the same as one set to
        // false.
        return values.getBoolean(0, false);
    }

    @Test
    public void animationsLoad() throws Exception {
        for (int id : ids(R.anim.class)) {
            assertNotNull(AnimationUtils.loadAnimation(app, id));
        }
        // loadAnimation returns an Animation for any anim resource, so this checks the concrete
        // class.
        assertTrue(AnimationUtils.loadAnimation(app, R.anim.mintegral_anim_scale) instanceof ScaleAnimation);
    }

    @Test
    public void xmlFilesParseAndTheManifestHandsOnTheNetworkConfig() throws Exception {
        assertEquals("paths", rootTag(R.xml.mtg_provider_paths));
        assertEquals("network-security-config", rootTag(R.xml.network_security_config));
        // networkSecurityConfigRes is filled from the manifest's networkSecurityConfig attribute,
        // so this ties that reference to the same id.
        assertEquals(R.xml.network_security_config, app.getApplicationInfo().networkSecurityConfigRes);
    }

    private String rootTag(int id) throws Exception {
        XmlResourceParser parser = res.getXml(id);
        // Skips START_DOCUMENT and any other events that come before the root element.
        while (parser.next() != XmlPullParser.START_TAG) {
        }
        return parser.getName();
    }
}
