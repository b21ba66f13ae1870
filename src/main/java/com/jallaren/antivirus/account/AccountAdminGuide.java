package com.jallaren.antivirus.account;

import com.jallaren.antivirus.ui.StandInActivity;

/** Stand-in: the account administration screen. */
public class AccountAdminGuide extends StandInActivity {
}
