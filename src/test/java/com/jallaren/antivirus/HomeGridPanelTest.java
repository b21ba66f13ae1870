/*
 * Robolectric tests of the home screen's grid: each reads the grid's titles in order and then
 * clicks entries to see which activity each one opens. The grid is taken from a freshly set-up
 * SlidePanelActivity, so locale, settings and installed packages must be arranged before
 * startGrid() is called. The default locale is changed by one test and restored after each.
 */
package com.jallaren.antivirus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.jallaren.antivirus.packagemanager.PackageROMFirstActivity;
import com.jallaren.antivirus.packagemanager.PackageSDActivity;
import com.jallaren.antivirus.packagemanager.SoftwareManageActivity;
import com.jallaren.antivirus.payment.PaymentGuide;
import com.jallaren.antivirus.prefs.SettingsHelper;
import com.jallaren.antivirus.privacyspace.PrivacyMemberIntroduce;
import com.jallaren.antivirus.protection.ProtectionMainActivity;
import com.jallaren.antivirus.ui.NetTrafficActivity;
import com.jallaren.antivirus.ui.slidepanel.SlidePanelActivity;
import com.nqmobile.antivirus20.multilang.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class HomeGridPanelTest {

    /**
     * Captured when the test instance is created, before any test changes it, so tearDown can
     * restore it.
     */
    private final Locale locale = Locale.getDefault();

    private Context context;

    @Before
    public void setUp() {
        TestSupport.reset();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        Locale.setDefault(locale);
    }

    private GridView startGrid() {
        SlidePanelActivity activity = Robolectric.buildActivity(SlidePanelActivity.class).setup().get();
        return (GridView) activity.findViewById(R.id.gridview);
    }

    /**
     * The grid's items are HomeGridItem objects; their titles in order give the expected layout.
     */
    private List<String> titles(GridView grid) {
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < grid.getCount(); i++) {
            titles.add(((HomeGridItem) grid.getItemAtPosition(i)).getTitle());
        }
        return titles;
    }

    /**
     * Builds the entry's view through the adapter and clicks it, then idles the main looper and
     * reads the launch from the application's shadow, which returns the class name of the started
     * screen.
     */
    private String opened(GridView grid, int position) {
        ListAdapter adapter = grid.getAdapter();
        adapter.getView(position, null, grid).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next.getComponent().getClassName();
    }

    @Test
    public void eachEntryOpensItsScreen() {
        GridView grid = startGrid();
        // Private space needs an SDK below 19, so private calls are dropped here.
        assertEquals(Arrays.asList("Internet protection", "Traffic monitor", "Secret box", "Software manager",
                "SD card packages", "ROM software"), titles(grid));
        // Paired by index with the titles above, so each position's click is checked against its
        // screen.
        Class<?>[] screens = { ProtectionMainActivity.class, NetTrafficActivity.class, PrivacyMemberIntroduce.class,
                SoftwareManageActivity.class, PackageSDActivity.class, PackageROMFirstActivity.class };
        for (int i = 0; i < screens.length; i++) {
            assertEquals(screens[i].getName(), opened(grid, i));
        }
    }

    @Test
    public void aHiddenInstalledSecretBoxIsDroppedAndPaymentAddedOnAChineseLocale() {
        // The Chinese locale, the hidden flag and the installed com.jallaren.ps package together
        // remove Secret box and add Mobile payment last.
        Locale.setDefault(Locale.CHINA);
        SettingsHelper.setSecretBoxHidden(context, true);
        PackageInfo secretBox = new PackageInfo();
        secretBox.packageName = "com.jallaren.ps";
        shadowOf(context.getPackageManager()).installPackage(secretBox);
        GridView grid = startGrid();
        assertEquals(Arrays.asList("Internet protection", "Traffic monitor", "Software manager", "SD card packages",
                "ROM software", "Mobile payment"), titles(grid));
        // Mobile payment is sixth, so position 5 opens PaymentGuide.
        assertEquals(PaymentGuide.class.getName(), opened(grid, 5));
    }
}
