package com.jallaren.antivirus.privacyspace;

import com.jallaren.antivirus.ui.StandInActivity;

/** Stand-in: the secret box introduction. */
public class PrivacyMemberIntroduce extends StandInActivity {
}
