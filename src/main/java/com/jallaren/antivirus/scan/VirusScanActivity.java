package com.jallaren.antivirus.scan;

import com.jallaren.antivirus.ui.StandInActivity;

/** Stand-in: the virus scan screen. */
public class VirusScanActivity extends StandInActivity {
}
