package com.jallaren.antivirus.antimallink;

import com.jallaren.antivirus.ui.StandInActivity;

/** Stand-in: the web protection screen. */
public class WebProtectionActivity extends StandInActivity {
}
