// Stand-in for EasyPermissions 1.x's AppSettingsDialog (pub.devrel.easypermissions): a dialog that explains why
// the permissions are needed and opens this app's page in the system settings for a result with
// DEFAULT_SETTINGS_REQ_CODE.
package pub.devrel.easypermissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.Fragment;

public class AppSettingsDialog {

    public static final int DEFAULT_SETTINGS_REQ_CODE = 16061;

    private final Activity activity;
    private final Fragment fragment;
    private final int title;
    private final int rationale;

    private AppSettingsDialog(Activity activity, Fragment fragment, int title, int rationale) {
        this.activity = activity;
        this.fragment = fragment;
        this.title = title;
        this.rationale = rationale;
    }

    private Context context() {
        return activity != null ? activity : fragment.getContext();
    }

    public void show() {
        final Context context = context();
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", context.getPackageName(), null));
                        if (activity != null) {
                            activity.startActivityForResult(intent, DEFAULT_SETTINGS_REQ_CODE);
                        } else {
                            fragment.startActivityForResult(intent, DEFAULT_SETTINGS_REQ_CODE);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null);
        // A title or rationale left at 0 is simply left out of the dialog, whereas the library's
        // dialog falls back to its own default title and rationale strings.
        if (title != 0) builder.setTitle(title);
        if (rationale != 0) builder.setMessage(rationale);
        builder.show();
    }

    public static class Builder {
        private final Activity activity;
        private final Fragment fragment;
        private int title;
        private int rationale;

        public Builder(Activity activity) {
            this.activity = activity;
            this.fragment = null;
        }

        public Builder(Fragment fragment) {
            this.activity = null;
            this.fragment = fragment;
        }

        public Builder setTitle(int title) {
            this.title = title;
            return this;
        }

        public Builder setRationale(int rationale) {
            this.rationale = rationale;
            return this;
        }

        public AppSettingsDialog build() {
            return new AppSettingsDialog(activity, fragment, title, rationale);
        }
    }
}
