package com.jallaren.antivirus.ui;

/** Stand-in: the traffic monitor screen. */
public class NetTrafficActivity extends StandInActivity {
}
