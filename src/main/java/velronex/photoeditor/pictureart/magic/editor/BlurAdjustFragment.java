/*
 * Border panel of the editor. A SeekBar writes the border width and a horizontal BlurTypeAdapter
 * list writes the border colour index, both to the activity-scoped EditorViewModel, which also
 * gives their starting values when the view is created. The back button pops this panel, and
 * onDestroy bumps the shared panel-closed counter.
 */
package velronex.photoeditor.pictureart.magic.editor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import velronex.photoeditor.pictureart.magic.LayoutIds;
import velronex.photoeditor.pictureart.magic.ViewIds;
import velronex.photoeditor.pictureart.magic.viewmodel.EditorViewModel;

import mobi.alriro.common.widget.blur.BlurTypeAdapter;

public class BlurAdjustFragment extends Fragment {
    private EditorViewModel editorViewModel;
    private SeekBar seekBar;
    private RecyclerView recyclerView;
    private BlurTypeAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Activity-scoped, so it shares its border width and colour index with the other editor
        // fragments.
        editorViewModel = new ViewModelProvider(requireActivity(), new ViewModelProvider.NewInstanceFactory()).get(EditorViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.fragmentBlur, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Bumped on every destroy, like the other editor panels do, so observers of the view model
        // can tell that a panel has closed.
        editorViewModel.incrementPanelClosed();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(ViewIds.backButton).setOnClickListener(v -> onCloseClicked(v));
        seekBar = view.findViewById(ViewIds.blurSeekBar);

        Integer borderWidth = editorViewModel.getBorderWidth().getValue();
        // A width that has never been set starts the slider at 10.
        if (borderWidth == null) borderWidth = 10;
        // The progress is restored before the listener is attached, so restoring it does not post
        // a width back to the view model.
        seekBar.setProgress(borderWidth.intValue());

        recyclerView = view.findViewById(ViewIds.blurRecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);

        Integer colorIndex = editorViewModel.getBorderColorIndex().getValue();
        if (colorIndex == null) colorIndex = 0;
        // The colour index's current value, 0 when unset, is handed to the adapter.
        adapter = new BlurTypeAdapter(requireContext(), colorIndex);
        // Clicks go through onBorderColorPicked, which filters them before posting.
        adapter.setOnItemClickListener(position -> onBorderColorPicked(position));
        recyclerView.setAdapter(adapter);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Posts every change, whether it comes from the user or not. Observers of the
                // width therefore follow the slider live while it is dragged, not only on release.
                editorViewModel.postBorderWidth(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    private void onCloseClicked(View view) {
        getParentFragmentManager().popBackStack();
    }

    private void onBorderColorPicked(int colorIndex) {
        // Clicks before the view is bound, and negative indexes, are ignored.
        if (seekBar == null || colorIndex < 0) return;
        editorViewModel.postBorderColorIndex(colorIndex);
    }

    public static BlurAdjustFragment newInstance() {
        return new BlurAdjustFragment();
    }
}
