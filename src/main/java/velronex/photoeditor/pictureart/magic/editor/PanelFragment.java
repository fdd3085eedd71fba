package velronex.photoeditor.pictureart.magic.editor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import velronex.photoeditor.pictureart.magic.LayoutIds;
import velronex.photoeditor.pictureart.magic.ViewIds;
import velronex.photoeditor.pictureart.magic.viewmodel.EditorViewModel;

/**
 * A Magic menu panel that is one horizontal list: the editor panel layout, its pro badge hidden,
 * back closes it, and the panel posts through the activity's view model.
 */
public abstract class PanelFragment extends Fragment {

    protected EditorViewModel viewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.fragmentEditor, container, false);
    }

    /** Binds the view model and the back button; returns the panel's list. */
    protected RecyclerView setupPanel(View view) {
        viewModel = new ViewModelProvider(requireActivity()).get(EditorViewModel.class);
        view.findViewById(ViewIds.imageViewSub).setVisibility(View.GONE);
        view.findViewById(ViewIds.backButton).setOnClickListener(v -> getParentFragmentManager().popBackStack());
        RecyclerView list = view.findViewById(ViewIds.recyclerView);
        list.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false));
        return list;
    }
}
