package com.jallaren.antivirus.ui.slidepanel;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import com.jallaren.antivirus.BaseActivity;
import com.jallaren.antivirus.HomeController;
import com.jallaren.antivirus.HomeGridPanel;
import com.jallaren.antivirus.securityreport.SecurityReportPanel;
import com.nqmobile.antivirus20.multilang.R;

/**
 * The main screen: three panels on one SlidePanelScrollbar, 0 the security report, 1 home and 2
 * the feature grid. Home shows first. The lifecycle reaches every panel; keys, the menu and the
 * dialogs go to the shown one.
 */
public class SlidePanelActivity extends BaseActivity {

    private static final int HOME = 1;

    private SlidePanelScrollbar scrollbar;

    private SlidePanel[] panels;

    private int shown = HOME;

    /** The panel that had the key pressed also gets its release, though the screen changed. */
    private SlidePanel keyPanel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SlidePanel.instance = this;
        scrollbar = (SlidePanelScrollbar) getLayoutInflater().inflate(R.layout.slide_panel, null);
        scrollbar.host = this;
        panels = new SlidePanel[] { new SecurityReportPanel(this, scrollbar),
                new HomeController(this, scrollbar), new HomeGridPanel(this, scrollbar) };
        // Home asks for its window features, which Android takes only before the content is set;
        // the other panels look up their views in onCreate.
        panels[HOME].onCreate(savedInstanceState);
        setContentView(scrollbar);
        panels[0].onCreate(savedInstanceState);
        panels[2].onCreate(savedInstanceState);
        for (SlidePanel panel : panels) {
            panel.onInit(savedInstanceState);
        }
        scrollbar.setDisplayedChild(HOME);
        panels[HOME].onShow();
    }

    /** Called by the scrollbar after it moved to another screen. */
    void onScreenChanged(int screen) {
        panels[shown].onHide();
        shown = screen;
        panels[shown].onShow();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        for (SlidePanel panel : panels) {
            panel.onNewIntent(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        SlidePanel.needsRestart = true;
        for (SlidePanel panel : panels) {
            panel.onResume();
        }
    }

    @Override
    protected void onPause() {
        SlidePanel.needsRestart = false;
        for (SlidePanel panel : panels) {
            panel.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        for (SlidePanel panel : panels) {
            panel.onStop();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        for (SlidePanel panel : panels) {
            panel.onDestroy();
        }
        if (SlidePanel.instance == this) {
            SlidePanel.instance = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        keyPanel = panels[shown];
        return keyPanel.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        SlidePanel panel = keyPanel != null ? keyPanel : panels[shown];
        keyPanel = null;
        return panel.onKeyUp(keyCode, event) || super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /** The menu is built anew each time it opens, by the panel shown then. */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.clear();
        SlidePanel panel = panels[shown];
        return panel.onCreateOptionsMenu(menu) && panel.onPrepareMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return panels[shown].onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        return panels[shown].onCreateDialog(id);
    }
}
