/*
 * Chooses a binding class by layout resource id and builds it over the given root view, returning
 * null for any id without a case. Each binding's constructor looks up its views once with
 * findViewById, so the returned object holds direct references into that root.
 */
package android.b;

import android.view.View;

import com.app.ui.databinding.ScanResultBinding;
import com.app.ui.databinding.SettingBinding;
import com.app.ui.databinding.SplashBinding;
import com.recovery.app.databinding.ActivityChooseLangBinding;
import com.recovery.app.databinding.ActivityDeleteResultBinding;
import com.recovery.app.databinding.ActivityHomeBinding;
import com.recovery.app.databinding.ActivityRecoveryResultBinding;
import com.recovery.app.databinding.ActivityScanAnimationBinding;
import com.recovery.app.databinding.CategoryBinding;
import com.recovery.app.databinding.FileInfoBinding;
import com.recovery.app.databinding.HelpIntroBinding;
import com.recovery.app.databinding.ViewImageBinding;
import com.photorecovery.deletedphotosrecovery.R;

/**
 * The binding of each layout, as the data-binding compiler generates it for this app; f reads it.
 */
class DataBinderMapperImpl {
    /**
     * root must be inflated from layoutId: a view missing from it leaves its field null, and a
     * missing toolbar include hands null to ToolbarBinding's constructor, which then throws.
     */
    static h getDataBinder(View root, int layoutId) {
        switch (layoutId) {
            case R.layout.activity_splash:
                return new SplashBinding(root);
            case R.layout.activity_choose_lang:
                return new ActivityChooseLangBinding(root);
            case R.layout.activity_help_intro:
                return new HelpIntroBinding(root);
            case R.layout.activity_home:
                return new ActivityHomeBinding(root);
            case R.layout.activity_setting:
                return new SettingBinding(root);
            case R.layout.activity_scan_animation:
                return new ActivityScanAnimationBinding(root);
            case R.layout.activity_scan_result:
                return new ScanResultBinding(root);
            case R.layout.activity_category:
                return new CategoryBinding(root);
            case R.layout.activity_file_info:
                return new FileInfoBinding(root);
            case R.layout.activity_recovery_result:
                return new ActivityRecoveryResultBinding(root);
            case R.layout.activity_delete_result:
                return new ActivityDeleteResultBinding(root);
            case R.layout.view_image:
                return new ViewImageBinding(root);
            // A layout id with no case, such as that of the layout ToolbarBinding wraps, gives
            // null.
            default:
                return null;
        }
    }
}
