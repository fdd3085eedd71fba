/*
 * Kotlin Function0 that returns the ViewModelStore of the fragment's host activity, so view models
 * created through it live as long as the activity rather than the fragment. invoke calls
 * requireActivity and throws when the fragment is detached.
 */
package velronex.photoeditor.pictureart.magic.editor;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelStore;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ViewModelStoreSupplier extends Lambda<ViewModelStore> implements Function0<ViewModelStore> {
    final Fragment fragment;

    public ViewModelStoreSupplier(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public final ViewModelStore invoke() {
        ComponentActivity activity = this.fragment.requireActivity();
        return activity.getViewModelStore();
    }
}
