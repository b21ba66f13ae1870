/*
 * Process-wide holder of named PrefStore instances, one per settings area. getInstance builds the
 * single instance on the first call, passing the application context, and opens every store at
 * once; later calls ignore their argument. requireInstance returns the same instance without
 * needing a context, but throws when getInstance has never run.
 */
package com.jallaren.antivirus.prefs;

import android.content.Context;

public class SettingsManager {

    public final PrefStore jallarenPrefs;

    public final PrefStore antiLostPrefs;

    public final PrefStore contactPrefs;

    public final PrefStore imConfigPrefs;

    public final PrefStore trafficPrefs;

    public final PrefStore settingPrefs;

    public final PrefStore cloudPassagePrefs;

    public final PrefStore defaultPrefs;
    
    public final PrefStore payPrefs;
    
    public final PrefStore antiRadiationPrefs;
   
    public final PrefStore securityReportPrefs;
    /**防窃听相关的配置*/
    public final PrefStore eavesdroppingPrefs;
    /**快速提示用户注册的相关配置*/
    public final PrefStore guideRegisterPrefs;
    public final PrefStore antiHarassPrefs;

    public final PrefStore dangerPackagePrefs;

    public final PrefStore softwareListPrefs;

    public final PrefStore selectedAppsPrefs;

    public final PrefStore feedbackPrefs;

    private Context context;

    /**
     * Written under the class lock in getInstance; requireInstance reads it without synchronizing.
     */
    private static SettingsManager instance = null;

    /**
     * Built once by getInstance with the application context. Every store is opened up front
     * under its fixed name.
     */
    private SettingsManager(Context context) {
        super();
        this.context = context;
        jallarenPrefs = new PrefStore(this.context, "jallaren");
        antiLostPrefs = new PrefStore(this.context, "nq_antilost");
        contactPrefs = new PrefStore(this.context, "nq_contact");
        imConfigPrefs = new PrefStore(this.context, "imconfig");
        trafficPrefs = new PrefStore(this.context, "trafficstats");
        settingPrefs = new PrefStore(this.context, "setting_tag");
        cloudPassagePrefs = new PrefStore(this.context, "CloudPassageLog");
        defaultPrefs = new PrefStore(this.context, "default");
        payPrefs = new PrefStore(this.context, "pay");
        antiRadiationPrefs = new PrefStore(this.context, "antiradiation");
        securityReportPrefs = new PrefStore(this.context, "securityreport");
        eavesdroppingPrefs = new PrefStore(this.context, "eavesdropping_protection");
        guideRegisterPrefs = new PrefStore(this.context, "guide_register");
        antiHarassPrefs = new PrefStore(this.context, "nq_antiharass");
        dangerPackagePrefs = new PrefStore(this.context, "dangerpackage");
        softwareListPrefs = new PrefStore(this.context, "cainssoftwarelist");
        selectedAppsPrefs = new PrefStore(this.context, "selected_apps");
        feedbackPrefs = new PrefStore(this.context, "feedback");
    }

    // 未初始化时抛出未声明的受检异常
    public static SettingsManager requireInstance(){
        try {
            // Fails until getInstance has run at least once.
            if(instance==null){
                throw new Exception("please call getInstance(Context context) first");
            }
            return instance;
        } catch (Throwable thrown) {
            // sneakyThrow's type parameter is taken as RuntimeException, so no throws clause is
            // needed, yet the caller receives the original Exception itself, not a wrapper.
            throw SettingsManager.<RuntimeException>sneakyThrow(thrown);
        }
    }

    public synchronized static SettingsManager getInstance(Context context) {
        if (null == instance) {
            // Only the first call touches the argument, so a null context throws
            // NullPointerException there and is ignored afterwards.
            instance = new SettingsManager(context.getApplicationContext());
        }

        return instance;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at run time, so any Throwable passes through
        // unchanged; the RuntimeException return type is never produced and only lets callers
        // write throw sneakyThrow(...).
        throw (T) thrown;
    }

}
