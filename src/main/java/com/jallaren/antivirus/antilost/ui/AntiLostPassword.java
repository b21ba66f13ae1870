package com.jallaren.antivirus.antilost.ui;

import com.jallaren.antivirus.ui.StandInActivity;

/**
 * Stand-in: the anti-lost screen that asks again for the account password, opened when the
 * backup server refuses the stored one (extras "type" 1 backup, 2 restore, and "title").
 */
public class AntiLostPassword extends StandInActivity {
}
