package velronex.photoeditor.pictureart.magic.editor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.Unit;
import velronex.photoeditor.pictureart.magic.LayoutIds;
import velronex.photoeditor.pictureart.magic.ViewIds;
import velronex.photoeditor.pictureart.magic.adapter.WatermarkAdapter;
import velronex.photoeditor.pictureart.magic.viewmodel.EditorViewModel;

/**
 * Watermark panel: a tap posts the watermark style; item 0 is "remove", which the activity sends
 * through its reward / pro path.
 */
public class WatermarkFragment extends Fragment {

    private EditorViewModel viewModel;

    public static WatermarkFragment newInstance() {
        return new WatermarkFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.fragmentEditor, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        viewModel = new ViewModelProvider(requireActivity()).get(EditorViewModel.class);
        view.findViewById(ViewIds.imageViewSub).setVisibility(View.GONE);
        view.findViewById(ViewIds.backButton).setOnClickListener(v -> getParentFragmentManager().popBackStack());
        RecyclerView list = view.findViewById(ViewIds.recyclerView);
        list.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false));
        WatermarkAdapter adapter = new WatermarkAdapter(1, position -> {
            viewModel.postWatermark(viewModel.getWatermarkBeans().get(position));
            return Unit.INSTANCE;
        });
        list.setAdapter(adapter);
        adapter.submitList(viewModel.getWatermarkBeans());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (viewModel != null) viewModel.incrementFrameCounter();
    }
}
