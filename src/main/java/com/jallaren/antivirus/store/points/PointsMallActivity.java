package com.jallaren.antivirus.store.points;

import com.jallaren.antivirus.ui.StandInActivity;

/** Stand-in: the points mall screen. */
public class PointsMallActivity extends StandInActivity {
}
