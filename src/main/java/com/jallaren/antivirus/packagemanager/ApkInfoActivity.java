/*
 * Shows the details of one installed package: its icon, name, version, requested permissions and
 * storage size, plus security and rating data from a cloud lookup. onCreate reads the
 * package_name, apk_name and hide_uninst_btn extras, fills the header from PackageManager and
 * builds the permission section. It then calls loadPackageInfo, which queries CloudQueryClient
 * using bytes cached in the app's files directory, or, failing that, bytes read from the APK, and
 * saves the answer for later opens. Rating, comment, report, uninstall and more/less actions go
 * through listener classes that call back into the package-private methods here. Progress, rating
 * and comment dialogs use the Activity's numeric managed-dialog ids 1 to 5.
 */
package com.jallaren.antivirus.packagemanager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jallaren.antivirus.cloud.net.request.CloudRatingRequest;
import com.jallaren.antivirus.cloud.model.CloudApkCache;
import com.jallaren.antivirus.cloud.model.CloudApkInfo;
import com.jallaren.antivirus.cloud.model.CloudQueryClient;
import com.jallaren.antivirus.log.LogEvents;
import com.jallaren.antivirus.prefs.LogReporter;
import com.jallaren.antivirus.ui.ReportApkActivity;
import com.jallaren.antivirus.common.DeviceInfo;
import com.jallaren.dialog.DialogFactory;
import com.nqmobile.antivirus20.multilang.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class ApkInfoActivity extends Activity {
  /**
   * Picks which toast text the result methods show: "0" for a rating, "1" for a comment; any other
   * value falls back to the rating text on failure and shows nothing on success.
   */
  String actionType;
  CloudQueryClient cloudClient = null;
  String serverId;
  private ApplicationInfo appInfo;
  private String apkName;
  private String versionName;
  private String versionCode;
  String packageName;
  private String description;
  private String dealSuggestion;
  private String threatDescription;
  private String securityLevel;
  private String rating;
  private String ratingCount;
  private String commentCount;
  private ImageView iconView;
  private TextView nameText;
  private TextView versionText;
  private Button uninstallButton;
  private boolean hideUninstall = false;
  private TextView descriptionText;
  private TextView dealSuggestText;
  TextView threatDescriptionText;
  private TextView securityText;
  private TextView moreText;
  TextView threatMoreText;
  private Button reportButton;
  private Button rateButton;
  private RatingBar ratingBar;
  private TextView rateNumText;
  Button commentButton;
  /**
   * Starts at 0.
   */
  int requestCount = 0;
  private CloudApkInfo cloudInfo;
  Handler updateHandler;
  String comment;
  String userRating;
  /**
   * Starts as an empty list in onCreate; loadPackageInfo replaces it with the cloud comments when
   * a lookup succeeds.
   */
  private List comments;
  private TextView moreCommentText;
  boolean busy;
  private CacheInfoView sizeView;
  private ListView commentListView;
  private LinearLayout threatContainer;
  private Drawable icon;
  /**
   * Stays true until a cloud answer reports this user's earlier rating; submitRating sends it as
   * "1" or "0", and dialog 2 only preselects the saved rating when it is false.
   */
  Boolean firstRate = true;
  /**
   * Starts at -1.
   */
  int pendingDialogId = -1;


  /**
   * Static, so one value is shared by every instance; initViews resets it to false,
   * loadPackageInfo may set it, and onResume reads it to color the comment button.
   */
  static boolean commentEnabled;
  public static boolean statusChanged = false;
  /** Set while the first cloud scan of the installed apps runs (FirstCloudScanCheckTask). */
  public static boolean firstCloudScanRunning;
  boolean submitted = false;
  boolean cancelled = false;
  /**
   * Created when the activity object is built, before onCreate runs.
   */
  Handler uiHandler = new MessageHandler(this);

  /**
   * Starts true, so the first onResume shows the full description with the "less" label.
   */
  boolean descriptionExpanded = true;

  PackageManager packageManager;

  /**
   * Only code 1003 shows a toast; any other code does nothing. A comment failure ("1") gets its
   * own text, and every other action type gets the rating-failed text.
   */
  void showErrorToast(int what) {
    switch (what) {
    case 1003:
      if ("0".equals(this.actionType)) {
        Toast.makeText(getApplicationContext(), R.string.rating_failed, Toast.LENGTH_SHORT).show();
      } else if ("1".equals(this.actionType)) {
        Toast.makeText(getApplicationContext(), R.string.comment_failed, Toast.LENGTH_SHORT).show();
      } else {
        Toast.makeText(getApplicationContext(), R.string.rating_failed, Toast.LENGTH_SHORT).show();
      }
    }
  }

  /**
   * Refreshes the rating bar and count label from a newer cloud answer; a null answer leaves
   * everything as it was.
   */
  private void bindCloudInfo(CloudApkInfo info) {
    if (info != null) {
      this.rating = info.getRating();
      this.ratingCount = info.getRatingCount();
      this.commentCount = info.getCommentCount();
      // Integer.parseInt throws NumberFormatException for a null or non-numeric count, and nothing
      // here catches it, unlike the guarded parse in loadPackageInfo.
      int count = Integer.parseInt(this.ratingCount);
      // The exact count is shown only for 0 to 4999, so 120 shows through ratenum_small and 5000
      // or any negative value shows the fixed ratenum_large text.
      if ((count < 5000) && (count >= 0)) {
        this.rateNumText.setText(" " + getString(R.string.ratenum_small, new Object[] { Integer.valueOf(count) }));
      } else {
        this.rateNumText.setText(" " + getString(R.string.ratenum_large));
      }
      float ratingValue = Float.parseFloat(this.rating);
      this.ratingBar.setRating(ratingValue);
      // Rebinds the comment list from the comments field, which this method does not change.
      bindComments();
    }
  }

  /**
   * Sends the user's rating and any pending comment for this package and version, together with
   * the server id taken from the last cloud answer.
   */
  final void submitRating() {
    CloudRatingRequest request =
        new CloudRatingRequest();
    request.setPackageName(this.packageName);
    request.setRequestType("0");
    request.setServerId(this.serverId);
    request.setApkName(this.apkName);
    request.setVersionCode(this.versionCode);
    request.setVersionName(this.versionName);
    request.setRating(this.userRating);
    request.setComment(this.comment);
    // The comment is cleared once it is copied, so a later rating does not send the same text
    // again.
    this.comment = null;
    if (this.firstRate) {
      request.setFirstRate("1");
    } else {
      request.setFirstRate("0");
    }
    // The request is not passed as an argument; it goes through a static field on CloudApkCache,
    // and execute is then started with code 12 and updateHandler. The result comes back as a
    // message to updateHandler.
    CloudApkCache.ratingRequest = request;
    try {
      CloudApkCache.getInstance(this).execute(null, 12, this.updateHandler);
    } catch (Exception ex) {
      // An exception thrown while starting the call shows the 1003 failure toast.
      showErrorToast(1003);
    }
  }

  /**
   * Only code 1202 produces a toast, and only when actionType is "0" or "1".
   */
  final void showSuccessToast(int what) {
    switch (what) {
    case 1202:
      if ("0".equals(this.actionType)) {
        Toast.makeText(getApplicationContext(), R.string.rating_success, Toast.LENGTH_SHORT).show();
      } else if ("1".equals(this.actionType)) {
        Toast.makeText(getApplicationContext(), R.string.comment_success, Toast.LENGTH_SHORT).show();
      }
    }

  }
  
  /**
   * Looks up every view once and stores it in a field. onCreate must call this before
   * loadPackageInfo and before any listener runs, because those use the fields set here.
   */
  private void initViews() {
    this.iconView = ((ImageView)findViewById(R.id.apk_icon));
    this.nameText = ((TextView)findViewById(R.id.apk_name));
    this.versionText = ((TextView)findViewById(R.id.apk_version));
    this.uninstallButton = ((Button)findViewById(R.id.btn_apk_uninstall));
    this.descriptionText = ((TextView)findViewById(R.id.apk_discription));
    this.dealSuggestText = ((TextView)findViewById(R.id.package_deal_suggest));
    this.threatDescriptionText = ((TextView)findViewById(R.id.threat_description));
    this.securityText = ((TextView)findViewById(R.id.apk_security));
    this.moreText = ((TextView)findViewById(R.id.txt_apk_more));
    this.threatMoreText = ((TextView)findViewById(R.id.txt_threat_more));
    this.reportButton = ((Button)findViewById(R.id.btn_apk_report));
    this.rateButton = ((Button)findViewById(R.id.btn_apk_rate));
    this.ratingBar = ((RatingBar)findViewById(R.id.apk_ratingbar));
    this.rateNumText = ((TextView)findViewById(R.id.apk_rate_num));
    this.commentButton = ((Button)findViewById(R.id.btn_apk_comment));
    // Reset before each lookup so a stale value from another instance does not enable commenting.
    commentEnabled = false;
    this.moreCommentText = ((TextView)findViewById(R.id.btn_more_comment));
    this.sizeView = ((CacheInfoView)findViewById(R.id.apk_size));

    this.commentListView = ((ListView)findViewById(R.id.apk_comment_list));
    this.threatContainer = ((LinearLayout)findViewById(R.id.threat_container));
    
    // Created here, so submitRating would pass a null handler if it ran before initViews.
    this.updateHandler = new UpdateHandler(this);

    bindListeners();
  }

  /**
   * Activity.dismissDialog throws IllegalArgumentException for an id that was never shown, and
   * this method discards that exception.
   */
  final void dismissDialogSafely(int dialogId) {
    try {
      dismissDialog(dialogId);
    } catch (Exception ex) {
    }
  }
  
  /**
   * Each listener is given this activity and calls back into it.
   */
  private void bindListeners() {
    this.uninstallButton.setOnClickListener(new UninstallButtonListener(this));
    this.threatMoreText.setOnClickListener(new ThreatMoreClickListener(this));
    this.moreText.setOnClickListener(new MoreClickListener(this));
    this.rateButton.setOnClickListener(new RateClickListener(this));
    this.commentButton.setOnClickListener(new CommentClickListener(this));
    this.reportButton.setOnClickListener(new ReportClickListener(this));
    this.moreCommentText.setOnClickListener(new MoreCommentClickListener(this));
  }

  /**
   * In the collapsed state the description is a fixed 60 pixels high, with a 20-pixel fading edge;
   * expanded, it wraps its whole text. onResume calls this after onCreate, so its layout params
   * replace the ones loadPackageInfo set.
   */
  final void updateDescriptionLayout() {
    if (this.descriptionExpanded) {
      this.moreText.setText(getResources().getString(R.string.less));
      this.descriptionText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    } else {
      this.moreText.setText(getResources().getString(R.string.more));
      this.descriptionText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 60));
      this.descriptionText.setFadingEdgeLength(20);
      this.descriptionText.setVerticalFadingEdgeEnabled(true);
    }
  }

  /**
   * If the package is gone, the stack trace is printed and no dialog appears.
   */
  final void confirmUninstall() {
    try {
      String name = this.packageName;
      // GET_META_DATA is enough to load the app label, which fills the placeholder in the confirm
      // text. OK goes to ConfirmUninstallListener and cancel goes to CancelClickListener.
      PackageInfo info = this.packageManager.getPackageInfo(name, PackageManager.GET_META_DATA);
      CharSequence label =
          info.applicationInfo.loadLabel(this.packageManager);
      String message =
          String.format(getString(R.string.confirm_uninstall_software), label);
      DialogFactory.showConfirmDialog(this, message, R.string.title_warm_reminder,
          R.string.label_ok, R.string.label_cancel,
          new ConfirmUninstallListener(this), new CancelClickListener(this));

    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Fills the security, threat, description, rating and comment parts of the screen, and records
   * serverId, firstRate and userRating for the rating and report flows.
   */
  final void loadPackageInfo() {
    try {
      PackageManager manager = this.packageManager;
      String name = this.packageName;
      // The app's own entry hides both uninstall and report. The hide_uninst_btn extra hides only
      // uninstall. INVISIBLE buttons keep their space.
      if ((this.packageName).equals(getPackageName())) {
        this.uninstallButton.setVisibility(View.INVISIBLE);
        this.reportButton.setVisibility(View.INVISIBLE);
      } else if (this.hideUninstall) {
        this.uninstallButton.setVisibility(View.INVISIBLE);
      }
      // A missing package throws into the outer catch, which skips the
      // cloud lookup, but the report button check and bindComments below still run.
      this.appInfo = manager.getApplicationInfo(name, PackageManager.GET_ACTIVITIES);
      // The "unknown" level and a zero rating count are set first, so they stay on screen when the
      // cloud lookup returns nothing or throws.
      this.securityLevel =
          getString(R.string.text_security_level_unknown);
      this.securityText.setText(getString(R.string.apk_security, new Object[] { this.securityLevel }));
      this.rateNumText.setText(" " + getString(R.string.ratenum_small, new Object[] { 0 }));

      // not connect to server also show last query record
      try {
        // The cache file is named after the package in the app's files directory. When it exists
        // and is not empty, its bytes are sent to queryApkInfo instead of reading the APK again.
        String cachePath = getFilesDir().getAbsolutePath() + "/" + this.packageName;
        byte[] cachedData = CloudApkCache.readFile(cachePath);
        if ((cachedData != null) && (cachedData.length > 0)) {
          CloudQueryClient cloudQueryClient = this.cloudClient;
          String queryPackage = this.packageName;
          String queryVersionCode = this.versionCode;
          String queryVersionName = this.versionName;
          String cacheFile = getFilesDir().getAbsolutePath() + "/" + this.packageName;
          this.cloudInfo =
              cloudQueryClient
                  .queryApkInfo(queryPackage, queryVersionCode, queryVersionName, CloudApkCache.readFile(cacheFile), true);

        } else {
          CloudQueryClient cloudQueryClient = this.cloudClient;
          String queryPackage = this.packageName;
          String queryVersionCode = this.versionCode;
          String queryVersionName = this.versionName;
          // With no cache, the bytes sent come from the APK entry ending in ".RSA" inside
          // publicSourceDir.
          String sourceDir = this.appInfo.publicSourceDir;
          String suffix = ".RSA";
          byte[] data =
              CloudApkCache.readEntry(sourceDir, suffix);
          this.cloudInfo =
              cloudQueryClient
                  .queryApkInfo(queryPackage, queryVersionCode, queryVersionName, data, true);
          CloudApkInfo cloudApk = this.cloudInfo;
          if (cloudApk != null) {
            // Raw response bytes are saved under the same path that the cache branch reads, so the
            // next open uses them.
            String savePath = getFilesDir().getAbsolutePath() + "/" + this.packageName;
            byte[] bytes = this.cloudInfo.getRawData();
            CloudApkCache.writeFile(savePath, bytes);
          }
        }
      } catch (Exception ex) {
      }

      if (this.cloudInfo != null) {
        String descriptionValue = this.cloudInfo.getDescription();
        this.description = descriptionValue;
        String levelValue = this.cloudInfo.getSecurityLevel();
        this.securityLevel = levelValue;
        String levelState = this.cloudInfo.getLevelCode();
        // Level code "50" skips the threat section entirely. For any other code the section is
        // shown only when a threat description exists, and a missing suggestion defaults to the
        // uninstall label.
        if (!"50".equals(levelState)) {
          this.dealSuggestion = this.cloudInfo.getDealSuggestion();
          if (this.dealSuggestion == null) {
            this.dealSuggestion = getString(R.string.label_uninstall);
          }
          String threatValue = this.cloudInfo.getThreatDescription();
          this.threatDescription = threatValue;
          String threat = this.threatDescription;
          if (threat != null) {
            this.threatDescriptionText.setText(threat);
            String suggestText = getString(R.string.package_deal_suggest, new Object[] { this.dealSuggestion });
            this.dealSuggestText.setText(suggestText);
            LinearLayout container = this.threatContainer;
            container.setVisibility(View.VISIBLE);
          }
        }
        String ratingValue = this.cloudInfo.getRating();
        this.rating = ratingValue;
        String ratingCountValue = this.cloudInfo.getRatingCount();
        this.ratingCount = ratingCountValue;
        String commentCountValue = this.cloudInfo.getCommentCount();
        this.commentCount = commentCountValue;
        String serverIdValue = this.cloudInfo.getServerId();
        this.serverId = serverIdValue;
        String firstRateFlag = this.cloudInfo.getFirstRateFlag();
        // Flag "0" means the server already holds a rating from this user, so commenting is
        // enabled and that rating is kept to preselect the rating dialog. Any other value,
        // including null, treats the next rating as the first.
        if ("0".equals(firstRateFlag)) {
          this.firstRate = false;
          commentEnabled = true;
          String previousRating = this.cloudInfo.getUserRating();
          this.userRating = previousRating;
        } else {
          commentEnabled = false;
          this.firstRate = true;
        }
        // An empty or null count becomes "0", and an unparsable count falls back to 0. For
        // example, "12345" parses to 12345, which is 5000 or more, so the large-count text is
        // shown.
        if (TextUtils.isEmpty(this.ratingCount)) {
          this.ratingCount = "0";
        }
        int value = 0;
        try {
          value = Integer.parseInt(this.ratingCount);
        } catch (NumberFormatException ex) {
          ex.printStackTrace();
          value = 0;
        }
        if ((value < 5000) && (value >= 0)) {
          TextView countView = this.rateNumText;
          String prefix = " ";
          String countText = this.getString(R.string.ratenum_small, new Object[] { Integer.valueOf(value) });
          String fullText = prefix + countText;
          countView.setText(fullText);
        } else {
          this.rateNumText.setText(" " + this.getString(R.string.ratenum_large));
        }
        this.descriptionText.setText(this.description);
        if (this.description != null) {
          // A description under 40 characters, or none at all, needs no more/less toggle.
          if (this.description.length() < 40) {
            this.moreText.setVisibility(View.GONE);
            this.descriptionText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
          }
        } else {
          this.moreText.setVisibility(View.GONE);
          this.descriptionText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // An empty level makes the label INVISIBLE, so it keeps its space in the layout.
        if (!TextUtils.isEmpty(this.securityLevel)) {
          this.securityText.setVisibility(View.VISIBLE);
          this.securityText.setText(getString(R.string.apk_security, new Object[] { this.securityLevel }));
        } else {
          this.securityText.setVisibility(View.INVISIBLE);
        }
        String levelCode = this.cloudInfo.getLevelCode();
        // Level code "10" shows in red.
        if ("10".equals(levelCode)) {
          this.securityText.setTextColor(Color.RED);
        }
        // Float.parseFloat throws on a non-numeric rating. The outer catch then skips the
        // assignment of comments below, so the list stays empty.
        if (!TextUtils.isEmpty(this.rating)) {
          this.ratingBar.setRating(Float.parseFloat(this.rating));
        }
        this.comments = this.cloudInfo.getComments();
      } else {
        // With no cloud data there is nothing to expand, so the toggle is hidden and the
        // description wraps.
        this.moreText.setVisibility(View.GONE);
        this.descriptionText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
      }
    } catch (Exception ex) {
    }
    // This runs outside the try, so it also applies after a failure part way through. Level code
    // "20" gives the report button a purple background with white text.
    if ((this.cloudInfo != null) && (this.cloudInfo.getLevelCode() != null) && (this.cloudInfo.getLevelCode().equals("20")))
    {
      this.reportButton.setBackgroundResource(R.drawable.button_purple_edge_sel);
      this.reportButton.setTextColor(getResources().getColor(R.color.nq_color_white));
    }

    // This is always reached. When the lookup failed, comments is still the empty list from
    // onCreate, so the list view is hidden.
    bindComments();
  }

  /**
   * Shows at most the first three comments. For example, seven comments give subList(0, 3), and an
   * empty or null list hides the view with GONE.
   */
  private void bindComments() {
    int size = 3;
    if (this.comments != null && !this.comments.isEmpty()) {
      List list = this.comments.subList(0, this.comments.size() > size ? size : this.comments.size());
      CommentAdapter adapter = new CommentAdapter(this, list, false);
      this.commentListView.setAdapter(adapter);

      int totalHeight = 0;
      for (int i = 0; i < adapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目
        // Each row is inflated with no recycled view and measured with unspecified width and
        // height, to learn its natural height.
        View listItem = adapter.getView(i, null, this.commentListView);
        listItem.measure(0, 0); // 计算子项View 的宽高
        totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
      }

      ViewGroup.LayoutParams params = this.commentListView.getLayoutParams();
      params.height = totalHeight
          + (this.commentListView.getDividerHeight() * (adapter.getCount() - 1)); // listView.getDividerHeight()获取子项间分隔符占用的高度
      // params.height最后得到整个ListView完整显示需要的高度
      this.commentListView.setLayoutParams(params);
    } else {
      this.commentListView.setVisibility(View.GONE);
    }
  }

  /**
   * Checks for a network before leaving; without one it shows a toast and stays on this screen.
   * With one it opens ReportApkActivity and logs a REPORT_APK event for the package.
   */
  final void openReport() {
    if (!DeviceInfo.isNetworkAvailable(this)) {
      Toast.makeText(getApplicationContext(),
          getString(R.string.SEND_RECEIVE_ERROR), Toast.LENGTH_SHORT)
          .show();
    } else {
      Intent intent = new Intent();
      intent.setClass(this, ReportApkActivity.class);
      intent.putExtra("package_name", this.packageName);
      intent.putExtra("apk_name", this.apkName);
      intent.putExtra("apk_version", this.versionName);
      intent.putExtra("apk_serverId", this.serverId);
      startActivity(intent);
      LogReporter.logEvent(LogEvents.REPORT_APK, this.packageName);

    }
  }

  /**
   * Unlike openReport, this does not check the network first. It also passes the comment count,
   * which is null until a lookup has supplied one.
   */
  final void openCommentList() {
    Intent intent = new Intent();
    intent.setClass(this, CommentListActivity.class);
    intent.putExtra("package_name", this.packageName);
    intent.putExtra("apk_name", this.apkName);
    intent.putExtra("apk_version", this.versionName);
    intent.putExtra("apk_serverId", this.serverId);
    intent.putExtra("apk_commentNum", this.commentCount);
    startActivity(intent);

  }

  /**
   * Dismisses progress dialogs 3 and 5. Each call has its own try, so a failure on one id still
   * lets the other be dismissed.
   */
  final void dismissDialogs() {
    try {
      dismissDialog(3);
    } catch (Exception ex) {
    }
    try {
      dismissDialog(5);
    } catch (Exception ex) {
    }
  }

  /**
   * Expects a Bundle holding a PackageStats under "PackageStats" and the target view under
   * "UpdateView". Cache, code and data sizes are added together, so 1 MB + 4 MB + 2 MB shows as
   * about 7 MB. A missing view skips the update.
   */
  protected void updateCacheSize(Message message) {
    PackageStats packageStats = (PackageStats) message.getData()
        .getParcelable("PackageStats");
    CacheInfoView cacheInfoView = (CacheInfoView) message
        .getData().getSerializable("UpdateView");
    long totalSize = packageStats.cacheSize
        + packageStats.codeSize + packageStats.dataSize;
    if (null != cacheInfoView) {
      String sizeText = getString(R.string.size_info,
          new Object[] { Formatter.formatFileSize(this, totalSize) });
      cacheInfoView.setText(sizeText);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // requestWindowFeature must come before setContentView, or the platform throws.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.apk_info);
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    TextView textview = (TextView) findViewById(R.id.activity_name);
    textview.setText(com.nqmobile.antivirus20.multilang.R.string.app_info);

    this.cloudClient = new CloudQueryClient(getApplicationContext());
    comments = new ArrayList();
    this.packageManager = getPackageManager();

    // package_name is required, because every lookup below uses it. hide_uninst_btn defaults to
    // false.
    Bundle extras = getIntent().getExtras();
    this.packageName = extras.getString("package_name");
    this.apkName = extras.getString("apk_name");
    this.hideUninstall = extras.getBoolean("hide_uninst_btn", false);

    initViews();

    try {
      PackageManager manager = getPackageManager();

      String name = this.packageName;
      int flags = 0;
      // If the package is not installed, NameNotFoundException is swallowed. The icon, name and
      // version are then left empty and versionCode stays null for the cloud query.
      PackageInfo packageInfo = manager.getPackageInfo(name,
          flags);

      PackageInfo info = packageInfo;

      Drawable loadedIcon = info.applicationInfo
          .loadIcon(getPackageManager());

      this.icon = loadedIcon;
      String version = info.versionName;

      this.versionName = version;
      if (this.versionName == null) {
        // A null versionName becomes "", so the version label and later requests never contain the
        // text "null".
        this.versionName = "";
      }
      String code = (info.versionCode + "");

      this.versionCode = code;

      Drawable apkIcon = this.icon;
      iconView.setImageDrawable(apkIcon);

      String label = this.apkName;
      nameText.setText(label);

      String versionLabel =
          getResources().getString(R.string.version_pre, new Object[] { this.versionName });
      versionText.setText(versionLabel);

    } catch (PackageManager.NameNotFoundException ex) {
    }

    LinearLayout permissionsSection =
        (LinearLayout) findViewById(R.id.permissions_section);

    AppSecurityPermissions permissions =
        new AppSecurityPermissions(this, this.packageName);
    // The permission section is shown only when the package requests at least one permission;
    // otherwise it is set to GONE.
    int count = permissions.getPermissionCount();
    if (count > 0) {
      permissionsSection.setVisibility(View.VISIBLE);
      LinearLayout settingsList =
          (LinearLayout) permissionsSection
              .findViewById(R.id.security_settings_list);
      View permissionsView = permissions.getPermissionsView();
      settingsList.addView(permissionsView);
    } else {
      permissionsSection.setVisibility(View.GONE);
    }

    // Runs last, because it needs the views, cloudClient, versionCode and versionName prepared
    // above.
    loadPackageInfo();

  }

  /**
   * Managed dialogs are built once per id and then reused. Id 5 is a loading spinner, 3 the
   * rating-progress spinner, 4 a non-cancelable uninstall spinner, 2 the rating picker and 1 the
   * comment editor. Cancelling 3 or 5 goes to ProgressCancelListener.
   */
  @Override
  protected Dialog onCreateDialog(int id) {
    Dialog dialog = null;

    switch (id) {
    case 5:
      ProgressDialog loadingDialog = new ProgressDialog(this);
      loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
      loadingDialog.setCancelable(true);
      loadingDialog.setOnCancelListener(new ProgressCancelListener(
          this));
      loadingDialog.setMessage(getString(R.string.jallaren_loding_desc));
      loadingDialog.show();
      dialog = loadingDialog;
      break;
    case 3:
      ProgressDialog ratingProgressDialog = new ProgressDialog(this);
      String title = getString(R.string.app_name);
      ratingProgressDialog.setTitle(title);
      String message = getString(R.string.cloud_score_rating);
      ratingProgressDialog.setMessage(message);
      ratingProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
      ratingProgressDialog.setCancelable(true);
      ratingProgressDialog
          .setOnCancelListener(new ProgressCancelListener(this));
      ratingProgressDialog.show();
      dialog = ratingProgressDialog;
      break;
    case 4:
      ProgressDialog uninstallDialog = new ProgressDialog(this);
      uninstallDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
      uninstallDialog.setCancelable(false);
      String uninstallMessage = getString(R.string.package_manager_label_uninstalling);
      uninstallDialog.setMessage(uninstallMessage);
      uninstallDialog.show();
      dialog = uninstallDialog;
      break;
    case 2:
      LayoutInflater ratingInflater = getLayoutInflater();
      @SuppressLint("InflateParams")
      View ratingView = ratingInflater
          .inflate(R.layout.set_rating, null);
      RatingBar ratingSetter =
          (RatingBar) ratingView.findViewById(R.id.rating_setter);
      TextView ratingDescription =
          (TextView) ratingView.findViewById(R.id.rating_description);

      // Three stars is the default. After an earlier rating, the saved value and its band are
      // shown instead; for example 3.5 falls in the 3-to-4 band and gets rating_good. Because the
      // dialog is built only once, these starting values come from the state at first creation.
      ratingSetter.setRating(3.0F);
      ratingDescription.setText(R.string.rating_normal);
      if (!this.firstRate) {
        // userRating is parsed as a float here; a null or non-numeric value throws
        // NumberFormatException.
        float previousRating = Float.parseFloat(this.userRating);
        ratingSetter.setRating(previousRating);
        if (previousRating <= 1.0D) {
          ratingDescription.setText(R.string.rating_worst);
        } else if (previousRating <= 2.0D) {
          ratingDescription.setText(R.string.rating_worse);
        } else if (previousRating <= 3.0D) {
          ratingDescription.setText(R.string.rating_normal);
        } else if (previousRating <= 4.0D) {
          ratingDescription.setText(R.string.rating_good);
        } else if (previousRating <= 5.0D) {
          ratingDescription.setText(R.string.rating_best);
        }
      }
      // RatingChangeListener keeps the description in step as the stars change, and
      // RatingOkListener receives the bar to read the chosen value.
      ratingSetter
          .setOnRatingBarChangeListener(new RatingChangeListener(this,
              ratingSetter, ratingDescription));
      dialog = DialogFactory.createBuilder(this)
          .setTitle(R.string.rating_title)
          .setView(ratingView)
          .setPositiveButton(R.string.alert_dialog_ok,
              new RatingOkListener(this, ratingSetter))
          .setNegativeButton(R.string.alert_dialog_cancel,
              new CancelClickListener(this)).create();
      break;
    case 1:
      LayoutInflater commentInflater = getLayoutInflater();
      @SuppressLint("InflateParams")
      View commentView = commentInflater
          .inflate(R.layout.set_comment, null);
      // The comment text is cleared here, and onPrepareDialog clears it again on each later
      // showing.
      EditText commentEdit = (EditText) commentView
          .findViewById(R.id.text_comment);
      commentEdit.setText(null);
      dialog = DialogFactory.createBuilder(this)
          .setTitle(R.string.rating_comment)
          .setView(commentView)
          .setPositiveButton(R.string.alert_dialog_ok,
              new CommentOkListener(this, commentEdit))
          .setNegativeButton(R.string.alert_dialog_cancel,
              new CancelClickListener(this)).create();
    }
    return dialog;
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    return true;
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (this.cloudClient != null) {
      this.cloudClient.close();
      this.cloudClient = null;
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem menuItem) {
    return true;
  }

  @Override
  protected void onPrepareDialog(int id, Dialog dialog) {
    switch (id) {
    default:
      break;
    case 1:
      EditText commentEdit =
          (EditText) dialog.findViewById(R.id.text_comment);
      commentEdit.setText(null);
      break;
    }
  }

  @Override
  protected void onResume() {
    // Sizes are requested on each resume. getPackageSizeInfo is called through reflection, and its
    // result goes to PackageSizeObserver along with sizeView. A failure is only printed, which
    // leaves the size text unchanged.
    super.onResume();
    try {
      Class managerClass = this.packageManager.getClass();
      Method sizeMethod =
          managerClass.getMethod("getPackageSizeInfo",
            new Class[] { String.class,
                  IPackageStatsObserver.class });
      sizeMethod.invoke(this.packageManager, new Object[] {
                    this.packageName,
                new PackageSizeObserver(this, this.sizeView) });

    } catch (Exception ex) {
      ex.printStackTrace();
    }

    this.iconView.requestFocus();
    this.iconView.setFocusableInTouchMode(true);
    try {
      // Checks again whether the package is still installed. When it is gone, for example after an
      // uninstall, the screen finishes.
      this.appInfo = this.packageManager.getApplicationInfo(this.packageName, PackageManager.GET_ACTIVITIES);
    } catch (PackageManager.NameNotFoundException ex) {
      finish();
    }

    // Purple marks an enabled comment button and gray a disabled one, based on the shared static
    // flag.
    if (commentEnabled) {
      this.commentButton.setTextColor(getResources().getColor(R.color.nq_color_purple));
    } else {
      this.commentButton.setTextColor(Color.GRAY);
    }
    updateDescriptionLayout();
  }
}
