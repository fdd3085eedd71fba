/*
 * Kotlin Function0 that returns the default ViewModelProvider.Factory of the fragment's host
 * activity. Paired with ViewModelStoreSupplier, it makes createViewModelLazy resolve view models
 * at activity scope. invoke calls requireActivity, so it throws if the fragment is detached.
 */
package velronex.photoeditor.pictureart.magic.editor;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ViewModelFactorySupplier extends Lambda<ViewModelProvider.Factory> implements Function0<ViewModelProvider.Factory> {
    final Fragment fragment;

    public ViewModelFactorySupplier(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public final ViewModelProvider.Factory invoke() {
        ComponentActivity activity = this.fragment.requireActivity();
        return activity.getDefaultViewModelProviderFactory();
    }
}
