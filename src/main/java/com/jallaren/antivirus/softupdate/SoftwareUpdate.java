package com.jallaren.antivirus.softupdate;

import com.jallaren.antivirus.ui.StandInActivity;

/** Stand-in: the software update check screen. */
public class SoftwareUpdate extends StandInActivity {
}
