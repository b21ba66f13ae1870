package com.jallaren.antivirus.optimize;

import com.jallaren.antivirus.ui.StandInActivity;

/** Stand-in: the system optimize screen. */
public class SystemOptimizeActivity extends StandInActivity {
}
