package com.jallaren.antivirus.antilost.ui;

import com.jallaren.antivirus.ui.StandInActivity;

/** Stand-in: the anti-lost screen. */
public class AntiLostMain extends StandInActivity {

    /** How the screen was entered; the home panel resets it to 0. */
    public static int entryState;
}
