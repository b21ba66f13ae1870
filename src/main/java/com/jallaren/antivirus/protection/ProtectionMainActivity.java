package com.jallaren.antivirus.protection;

import com.jallaren.antivirus.ui.StandInActivity;

/** Stand-in: the protection screen. */
public class ProtectionMainActivity extends StandInActivity {
}
