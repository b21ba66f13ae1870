package com.jallaren.antivirus.help;

import com.jallaren.antivirus.ui.StandInActivity;

/** Stand-in: the help pages. */
public class Help extends StandInActivity {
}
