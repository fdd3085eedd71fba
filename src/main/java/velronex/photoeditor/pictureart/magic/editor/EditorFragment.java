/*
 * Animation picker panel. A horizontal AnimationAdapter lists the view model's AnimationBeans,
 * starting from the index passed in the arguments. A click posts the chosen bean and sets the
 * animation type only for items that are not pro. A badge is shown when the selected item is pro
 * and VIP is not unlocked. The EditorViewModel comes lazily from createViewModelLazy with
 * activity-backed store and factory suppliers, so it is the activity's shared instance. Create the
 * fragment through newInstance or FACTORY.create so that key_select_index is set.
 */
package velronex.photoeditor.pictureart.magic.editor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import velronex.photoeditor.pictureart.magic.LayoutIds;
import velronex.photoeditor.pictureart.magic.ViewIds;
import velronex.photoeditor.pictureart.magic.adapter.AnimationAdapter;
import velronex.photoeditor.pictureart.magic.bean.AnimationBean;
import velronex.photoeditor.pictureart.magic.viewmodel.EditorViewModel;

import midatix.github.com.base_libs.Utils.AppState;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

public final class EditorFragment extends Fragment {
    public static final Factory FACTORY = new Factory(null);

    /**
     * Resolved on the first getViewModel call. The suppliers call requireActivity, so that first
     * call has to happen while the fragment is attached.
     */
    private final Lazy viewModelDelegate =
            FragmentViewModelLazyKt.createViewModelLazy(
                    this,
                    Reflection.getOrCreateKotlinClass(EditorViewModel.class),
                    new ViewModelStoreSupplier(this),
                    new ViewModelFactorySupplier(this));

    /**
     * Index of the item selected at start. It stays 0 when the fragment has no arguments.
     */
    private int selectIndex;
    private View proView;

    /**
     * Shows proView only for a pro item while VIP is locked. A null VIP value counts as false: a
     * pro item with VIP false gives VISIBLE, and with VIP true gives GONE. An out-of-range index
     * leaves the badge unchanged, and proView has to be bound by onViewCreated first.
     */
    private void updateProBadge(int index) {
        int count = getViewModel().getAnimationBeans().size();

        if (index < 0 || count <= index) return;

        boolean isPro = getViewModel().getAnimationBeans().get(index).isPro();
        Boolean isVipRaw = getViewModel().getVipUnlocked().getValue();
        if (isVipRaw == null) isVipRaw = false;
        boolean isVip = isVipRaw;

        proView.setVisibility(isPro && !isVip ? View.VISIBLE : View.GONE);
    }

    private EditorViewModel getViewModel() {
        return (EditorViewModel) viewModelDelegate.getValue();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            selectIndex = args.getInt("key_select_index");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.fragmentEditor, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getViewModel().incrementPanelClosed();
        // Also bumps the text refresh counter, so text observers redraw after this panel closes.
        getViewModel().incrementTextRefresh();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(ViewIds.backButton).setOnClickListener(v -> {
            getParentFragmentManager().popBackStack();
            // The sprite reset counter is bumped on every back press, after popBackStack.
            viewModelOf(EditorFragment.this).incrementSpriteResetCounter();
        });

        View imageViewSub = view.findViewById(ViewIds.imageViewSub);
        proView = imageViewSub;

        // Tapping the badge opens the pro screen for the host activity.
        proView.setOnClickListener(v -> AppState.openPro(EditorFragment.this.requireActivity()));

        RecyclerView recyclerView = view.findViewById(ViewIds.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false));

        ItemClickFunction clickCallback = new ItemClickFunction();
        // The adapter starts with selectIndex highlighted and reports clicked positions through
        // clickCallback.
        AnimationAdapter adapter = new AnimationAdapter(selectIndex, clickCallback);

        recyclerView.setAdapter(adapter);
        adapter.submitList(getViewModel().getAnimationBeans());

        // Bound to the view lifecycle. It re-checks the badge for the adapter's current selection
        // on the first delivery and on every later VIP change.
        getViewModel().getVipUnlocked().observe(getViewLifecycleOwner(), unlocked -> {
            adapter.setVipUnlocked(unlocked);
            updateProBadge(adapter.getSelectedPosition());
        });
    }

    /**
     * Kotlin Function1 that the adapter calls with the clicked position as a boxed number.
     */
    private class ItemClickFunction extends Lambda implements Function1 {
        ItemClickFunction() {
            super(1);
        }

        public final void handleItemClick(int index) {
            int count = viewModelOf(EditorFragment.this).getAnimationBeans().size();
            // An out-of-range index posts nothing. updateProBadge still runs, and it returns early
            // for the same range check.
            if (index >= 0 && count > index) {
                AnimationBean animation = viewModelOf(EditorFragment.this).getAnimationBeans().get(index);
                viewModelOf(EditorFragment.this).postAnimation(animation);
                // A pro item is posted for preview but does not replace the stored animation type.
                if (!animation.isPro()) {
                    viewModelOf(EditorFragment.this).setAnimationType(animation.getAnimationType());
                }
            }
            updateProBadge(index);
        }

        @Override
        public Object invoke(Object obj) {
            handleItemClick(((Number) obj).intValue());
            return Unit.INSTANCE;
        }
    }

    public static final class Factory {
        /**
         * Constructor with a marker argument, used by FACTORY with null; it only delegates to the
         * private constructor.
         */
        public Factory(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        private Factory() {
        }

        /**
         * Stores the index under key_select_index, which onCreate reads back.
         */
        public final EditorFragment create(int index) {
            EditorFragment fragment = new EditorFragment();
            Bundle args = new Bundle();
            args.putInt("key_select_index", index);
            fragment.setArguments(args);
            return fragment;
        }
    }

    /**
     * Static access to the lazily resolved view model, used from the back-button and click
     * handlers.
     */
    public static EditorViewModel viewModelOf(EditorFragment fragment) {
        return fragment.getViewModel();
    }

    public static void onItemClicked(EditorFragment fragment, int index) {
        fragment.updateProBadge(index);
    }

    public static EditorFragment newInstance(int selectIndex) {
        return FACTORY.create(selectIndex);
    }
}
