package com.jallaren.antivirus.softupdate;

import com.jallaren.antivirus.ui.StandInActivity;

/** Stand-in: the software update download screen. */
public class SoftwareUpdateDownloader extends StandInActivity {
}
