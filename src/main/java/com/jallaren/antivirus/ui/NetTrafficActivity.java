package com.jallaren.antivirus.ui;

import com.jallaren.antivirus.ui.StandInActivity;

/** Stand-in: the traffic monitor screen. */
public class NetTrafficActivity extends StandInActivity {
}
