/*
 * Builds its list through setupPanel, then replaces the back listener that setupPanel set, so
 * closing this panel also bumps the sprite reset counter. A tap looks up the bean at the adapter
 * position in the view model's sticker list, posts it and refreshes the pro badge. The view
 * model's paid flag flows to the adapter through a view-lifecycle observer. onDestroy bumps the
 * panel-closed counter.
 */
package velronex.photoeditor.pictureart.magic.editor;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.Unit;
import midatix.github.com.base_libs.Utils.AppState;
import velronex.photoeditor.pictureart.magic.ViewIds;
import velronex.photoeditor.pictureart.magic.adapter.StickerAdapter;
import velronex.photoeditor.pictureart.magic.bean.StickerAnimeBean;

/**
 * Sticker / text animation panel: a tap posts the animation; a pro one shows the pro badge and
 * only previews while unpaid. Back drops the previews (the sprite reset counter resets the
 * sprites).
 */
public class AnimeStickerFragment extends PanelFragment {

    private View proView;

    /**
     * The index is stored under "key_select_index" and read back with requireArguments in
     * onViewCreated, so an instance made without this factory throws there.
     */
    public static AnimeStickerFragment newInstance(int index) {
        AnimeStickerFragment fragment = new AnimeStickerFragment();
        Bundle args = new Bundle();
        args.putInt("key_select_index", index);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A null paid value counts as unpaid: a pro bean with no value yet shows the badge, and a TRUE
     * value hides it.
     */
    private void updateProBadge(StickerAnimeBean bean) {
        Boolean paid = viewModel.getVipUnlocked().getValue();
        proView.setVisibility(bean.isPro() && !Boolean.TRUE.equals(paid) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        RecyclerView list = setupPanel(view);
        // setupPanel has already set this view GONE, so the badge stays hidden until the first tap
        // calls updateProBadge.
        proView = view.findViewById(ViewIds.imageViewSub);
        proView.setOnClickListener(v -> AppState.openPro(requireActivity()));
        // Replaces the listener setupPanel set on the same button.
        view.findViewById(ViewIds.backButton).setOnClickListener(v -> {
            getParentFragmentManager().popBackStack();
            viewModel.incrementSpriteResetCounter();
        });
        // The position indexes the same getStickerBeans list that is submitted below, so taps and
        // rows line up.
        StickerAdapter adapter = new StickerAdapter(requireArguments().getInt("key_select_index"), position -> {
            StickerAnimeBean bean = viewModel.getStickerBeans().get(position);
            viewModel.postSticker(bean);
            updateProBadge(bean);
            return Unit.INSTANCE;
        });
        list.setAdapter(adapter);
        adapter.submitList(viewModel.getStickerBeans());
        viewModel.getVipUnlocked().observe(getViewLifecycleOwner(), paid -> adapter.setVipUnlocked(paid));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // viewModel is set only by setupPanel in onViewCreated, so it is null if the view was
        // never created.
        if (viewModel != null) viewModel.incrementPanelClosed();
    }
}
