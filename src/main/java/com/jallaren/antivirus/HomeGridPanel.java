/*
 * Home panel that fills a GridView with feature tiles. Each tile is a HomeGridItem subclass that
 * opens its screen when tapped. onCreate builds the list once through createItem in a fixed order.
 * onResume then drops tiles, matched by title, whose feature is unavailable on this device or in
 * settings, and refreshes the adapter. The adapter holds the same list object, so removals show up
 * after notifyDataSetChanged. The back key switches the scrollbar's panel rather than leaving.
 */
package com.jallaren.antivirus;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.GridView;

import com.jallaren.antivirus.cloud.model.CloudApkCache;
import com.jallaren.antivirus.mobilepay.MobilePayHelper;
import com.jallaren.antivirus.prefs.SettingsHelper;
import com.jallaren.antivirus.ui.slidepanel.SlidePanel;
import com.jallaren.antivirus.ui.slidepanel.SlidePanelScrollbar;
import com.jallaren.antivirus.common.DeviceInfo;
import com.jallaren.util.PackageInfoUtil;
import com.nqmobile.antivirus20.multilang.R;

import java.util.ArrayList;

public class HomeGridPanel extends SlidePanel {
    private GridView gridView;
    private HomeGridAdapter adapter;
    private ArrayList items;

    /**
     * Supplied by the owning activity. onKeyDown uses it to switch panels.
     */
    private SlidePanelScrollbar scrollbar = null;

    public HomeGridPanel(BaseActivity activity, SlidePanelScrollbar scrollbar) {
        super(activity);

        this.scrollbar = scrollbar;
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        return super.onCreateDialog(id);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Both references are nulled here, so any method that touches adapter or gridView must not
        // run after onDestroy.
        adapter = null;
        gridView.setAdapter(null);
        gridView = null;
    }

    @Override
    protected void onNewIntent(Intent intent) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // R.id.gridview must be in the activity's current layout, because findViewById returns
        // null otherwise.
        gridView = (GridView) activity.findViewById(R.id.gridview);

        // Tile order on screen follows these calls: protection, traffic monitor, privacy call,
        // secret box, software manager, SD package manager, then ROM software manager.
        // createItem(3) is not requested here.
        items = new ArrayList();
        items.add(createItem(0));
        items.add(createItem(7));
        items.add(createItem(5));
        items.add(createItem(6));
        items.add(createItem(2));
        items.add(createItem(1));
        items.add(createItem(4));
        // The payment tile is added only if MobilePayHelper reports it enabled at creation.
        // onResume does not recheck this.
        if (MobilePayHelper.isEnabled(activity)) {
        	items.add(createItem(8));
		}

        adapter = new HomeGridAdapter(activity);
        adapter.setItems(items);
        gridView.setAdapter(adapter);
    }

    @Override
    protected void onSaveState(boolean save) {
        super.onSaveState(save);
    }

    @Override
    protected boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent msg) {
        boolean result = true;

        // Back key scrolls to the first panel instead of leaving
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // result stays true, so the back key press is consumed here.
            scrollbar.showPanel(1);
        } else {
            result = super.onKeyDown(keyCode, msg);
        }

        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Each filter below first collects its matches and then calls removeAll. Removing inside
        // the indexed loop would shift later items and change the size the loop relies on.
        boolean supportJallarenPrivateSpace = DeviceInfo.isPrivateSpaceSupported();
        if (!supportJallarenPrivateSpace) {
            ArrayList removeList = new ArrayList();
            HomeGridItem item;
            int length = items.size();
            for (int i = 0; i < length; i++) {
                item = (HomeGridItem) items.get(i);
                // Tiles are matched by their localized title string, so a tile whose title changes
                // would no longer be filtered.
                if (activity.getString(R.string.privacy_call_title).equals(item.getTitle())) {
                    removeList.add(item);
                }
            }
            // Removal is permanent for this panel instance. items is built only in onCreate, so a
            // dropped tile does not return if the condition later changes.
            items.removeAll(removeList);
        }
        // The secret box entry is dropped only when it is hidden in settings and package
        // com.jallaren.ps is installed.
        if (SettingsHelper.isSecretBoxHidden(activity) && PackageInfoUtil.getPackageInfo(activity, "com.jallaren.ps") != null) {
            ArrayList removeList = new ArrayList();
            HomeGridItem item;
            int length = items.size();
            for (int i = 0; i < length; i++) {
                item = (HomeGridItem) items.get(i);
                if (activity.getString(R.string.secret_box_image_txt).equals(item.getTitle())) {
                    removeList.add(item);

                }
            }
            items.removeAll(removeList);
            adapter.notifyDataSetChanged();
        }

        // Without CloudApkCache support, the ROM software tile is removed by the same title match.
        if (!CloudApkCache.isSupported()) {
			ArrayList removeList = new ArrayList();
			HomeGridItem item;
			int length = items.size();
			for (int i = 0; i < length; i++) {
				item = (HomeGridItem) items.get(i);
				if (activity.getString(R.string.rom_software_manage).equals(item.getTitle())) {
					removeList.add(item);
				}
			}
			items.removeAll(removeList);
		}
        // This single refresh covers all three filters. The secret box branch also refreshes on
        // its own.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onStop() {

    }

    /**
     * Maps an index to a tile built with this panel, a title string, and pressed and normal icons.
     * Indices 0 to 8 each produce a tile, and any other index returns null.
     */
    private HomeGridItem createItem(int index) {
        HomeGridItem item = null;

        switch (index) {
        case 0: {
            item = new ProtectionEntry(this, activity.getString(R.string.internet_protection), R.drawable.home_icon_traffic_sel,
                    R.drawable.home_icon_traffic);
            break;
        }

        case 1: {
            item = new SdPackageEntry(this, activity.getString(R.string.package_manager_sdcard_pkg_manager), R.drawable.packagemanagersel,
                    R.drawable.packagemanagericon);
            break;
        }

        case 2: {
            item = new SoftwareManageEntry(this, activity.getString(R.string.software_manage), R.drawable.softwaremanagersel,
                    R.drawable.softwaremanagericon);
            break;
        }

        case 3: {
            item = new AutobootEntry(this, activity.getString(R.string.autoboot_manager_image_txt), R.drawable.autobootmanagersel,
                    R.drawable.autobootmanagericon);
            break;
        }

        case 4: {
            item = new RomSoftwareEntry(this, activity.getString(R.string.rom_software_manage), R.drawable.romsoftmanagersel,
                    R.drawable.romsoftmanagericon);
            break;
        }

        case 5: {
            item = new PrivacyCallEntry(this, activity.getString(R.string.privacy_call_title), R.drawable.privacycallsel,
                    R.drawable.privacycallicon);
            break;
        }

        case 6: {
            item = new SecretBoxEntry(this, activity.getString(R.string.secret_box_image_txt), R.drawable.simibaohuiconsel,
                    R.drawable.simibaohuicon);
            break;
        }

        case 7: {
            item = new NetTrafficEntry(this, activity.getString(R.string.home_trafic_monitor), R.drawable.traficmonitosel,
                    R.drawable.traficmonitoicon);
            break;
        }
        // Case 8 has no break and falls into default, which only breaks, so item keeps the payment
        // tile.
        case 8: {
        	item = new MobilePaymentEntry(this, activity.getString(R.string.huafubao), R.drawable.mobile_payment_press,
                     R.drawable.mobile_payment);
		}
        default:
            break;
        }

        return item;
    }
}
