/*
 * Base class for permission-request callbacks. Subclasses must handle the grant, while a denial by
 * default shows a short toast.
 */
package shared.app.core.helper;

import android.widget.Toast;

import com.hjq.permissions.OnPermissionCallback;
import com.zh.liqi.R;
import com.zh.liqi.manager.ActivityStack;

import java.util.List;

/**
 * Permission request callback whose default denial handling tells the user with a toast.
 */
public abstract class PermissionListener implements OnPermissionCallback {

    @Override
    public abstract void onGranted(List<String> permissions, boolean all);

    /**
     * Shows a toast; when the user chose "don't ask again" it points to the app settings.
     */
    @Override
    public void onDenied(List<String> permissions, boolean never) {
        // Uses the application context from ActivityStack rather than a screen. When never is
        // true, it picks the text that points to the app settings.
        Toast.makeText(ActivityStack.getInstance().getApplication(),
                never ? R.string.permission_denied_never_hint : R.string.permission_denied_hint,
                Toast.LENGTH_SHORT).show();
    }
}
