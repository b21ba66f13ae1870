package com.jallaren.antivirus.softsetting;

import com.jallaren.antivirus.ui.StandInActivity;

/** Stand-in: the settings screen. */
public class AntiVirusSetting extends StandInActivity {
}
