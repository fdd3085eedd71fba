package velronex.photoeditor.pictureart.magic.editor;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.Pair;
import midatix.github.com.base_libs.Utils.AppState;
import velronex.photoeditor.pictureart.magic.LayoutIds;
import velronex.photoeditor.pictureart.magic.ViewIds;
import velronex.photoeditor.pictureart.magic.viewmodel.EditorViewModel;

/**
 * Ratio panel: a tap posts the ratio (width, height) through the view model's scale.
 */
public class RatioFragment extends Fragment {

    static final int[][] RATIOS = {{1, 1}, {4, 5}, {3, 4}, {2, 3}, {9, 16}, {16, 9}, {4, 3}, {3, 2}};

    private EditorViewModel viewModel;

    public static RatioFragment newInstance() {
        return new RatioFragment();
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
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView item = new TextView(parent.getContext());
                item.setLayoutParams(new RecyclerView.LayoutParams(AppState.dp2px(64), ViewGroup.LayoutParams.MATCH_PARENT));
                item.setGravity(Gravity.CENTER);
                item.setTextColor(Color.WHITE);
                item.setTypeface(AppState.typeface);
                return new RecyclerView.ViewHolder(item) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                int[] ratio = RATIOS[position];
                ((TextView) holder.itemView).setText(ratio[0] + ":" + ratio[1]);
                holder.itemView.setOnClickListener(v -> viewModel.postScale(new Pair<>(ratio[0], ratio[1])));
            }

            @Override
            public int getItemCount() {
                return RATIOS.length;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (viewModel != null) viewModel.incrementFrameCounter();
    }
}
