package com.jallaren.antivirus.antiharass;

import com.jallaren.antivirus.ui.StandInActivity;

/** Stand-in: the anti-harassment screen. */
public class AntiHarassActivity extends StandInActivity {
}
