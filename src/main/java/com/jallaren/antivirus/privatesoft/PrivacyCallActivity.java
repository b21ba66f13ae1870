package com.jallaren.antivirus.privatesoft;

import com.jallaren.antivirus.ui.StandInActivity;

/** Stand-in: the private calls screen. */
public class PrivacyCallActivity extends StandInActivity {
}
