/*
 * Sets the title from the launching intent's name and count. Then it queries the cloud by package
 * and version and lists every comment returned, each shown whole.
 */
package com.jallaren.antivirus.packagemanager;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.jallaren.antivirus.cloud.model.CloudApkInfo;
import com.jallaren.antivirus.cloud.model.CloudQueryClient;
import com.nqmobile.antivirus20.multilang.R;

import java.util.ArrayList;
import java.util.List;

/**
 * All comments that the cloud holds on an app (extras package_name, apk_name, apk_version,
 * apk_serverId, apk_commentNum).
 */
public class CommentListActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comment_list);
        Bundle extras = getIntent().getExtras();
        // With no apk_commentNum extra, the title shows 0.
        String commentNum = extras.getString("apk_commentNum");
        ((TextView) findViewById(R.id.comment_title)).setText(getString(R.string.pm_comments_title,
                extras.getString("apk_name"), commentNum == null ? "0" : commentNum));

        CloudQueryClient client = new CloudQueryClient(getApplicationContext());
        CloudApkInfo info = client.queryApkInfo(extras.getString("package_name"), null,
                extras.getString("apk_version"), null, true);
        client.close();
        // A null result or a null comment list becomes an empty list, so the adapter never gets
        // null and the empty view shows instead.
        List comments = info == null || info.getComments() == null ? new ArrayList() : info.getComments();
        ListView list = (ListView) findViewById(R.id.comment_list);
        list.setEmptyView(findViewById(R.id.empty_view));
        // true makes CommentAdapter show each comment whole rather than in one line.
        list.setAdapter(new CommentAdapter(this, comments, true));
    }
}
