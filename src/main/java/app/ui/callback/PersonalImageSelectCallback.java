/*
 * Image-picker callback for one PersonalDataActivity. The picked list goes unchanged to
 * onImagesSelected, while a cancel goes to ImageSelectCallbacks.onPickResult in this package
 * rather than to ActivityCallbackUtil.
 */
package app.ui.callback;

import com.zh.liqi.ui.activity.ImageSelectActivity;
import com.zh.liqi.ui.activity.PersonalDataActivity;

import java.util.List;

public final class PersonalImageSelectCallback implements ImageSelectActivity.ResultCallback {
    public final PersonalDataActivity activity;

    public PersonalImageSelectCallback(PersonalDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPicked(List list) {
        activity.onImagesSelected(list);
    }

    @Override
    public void onCancel() {
        ImageSelectCallbacks.onPickResult(this);
    }
}
