/*
 * One tab of a sticker picker. It reads a category id from its arguments, finds that category in
 * the app-wide sticker list and shows its stickers in a three-column grid. Tapping a sticker puts
 * its image path in a result extra named "STICKER_PATH", sets RESULT_OK and finishes the activity.
 * The fragment must be created with arguments that carry STICKER_CATEGORY_ID.
 */
package com.prinolin.whiteskin.photoeditor.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prinolin.whiteskin.photoeditor.AppConfigs;
import com.prinolin.whiteskin.photoeditor.R;
import com.prinolin.whiteskin.photoeditor.adapters.OnItemClickListener;
import com.prinolin.whiteskin.photoeditor.adapters.StickerGridAdapter;
import com.prinolin.whiteskin.photoeditor.models.StickerItem;

import java.util.List;

public class StickerTabFragment extends Fragment {

    private View mView;
    private RecyclerView stickerGrid;
    private int categoryId;
    private List<StickerItem> stickerObjectList;
    private static int GRID_COLUMNS = 3;
    /**
     * Argument key for the category id this tab shows.
     */
    public static final String STICKER_CATEGORY_ID = "STICKER_CATEGORY_ID";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Null if the fragment was added without arguments; a missing key makes getInt return 0.
        Bundle args = getArguments();

        // Retrieve all the arguments
        categoryId = args.getInt(STICKER_CATEGORY_ID);

        mView = inflater.inflate(R.layout.fragment_sticker_layout, container, false);

        setupViews(mView);

        return mView;
    }

    private void setupViews(View view) {
        // The scan does not stop early, so if several categories share the id, the last one wins;
        // with no match, stickerObjectList stays null when handed to the adapter.
        for (int i = 0; i < AppConfigs.getInstance().stickers.size(); i++) {
            if (AppConfigs.getInstance().stickers.get(i).id == categoryId) {
                stickerObjectList = AppConfigs.getInstance().stickers.get(i).stickers;
            }
        }

        stickerGrid = view.findViewById(R.id.stickerGrid);
        stickerGrid.setLayoutManager(new GridLayoutManager(getActivity(), GRID_COLUMNS));
        StickerGridAdapter adapter = new StickerGridAdapter(getActivity().getBaseContext(), stickerObjectList);
        adapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClicked(View view, int position) {
                // The sticker's image string is what the caller receives as the path.
                String sticker = stickerObjectList.get(position).image;
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // Add parameters into bundle
                bundle.putString("STICKER_PATH", sticker);
                // Put bundle information into intent
                intent.putExtras(bundle);

                Activity activity = getActivity();
                // An activity embedded in a parent has its result delivered through the parent, so
                // the result is set there instead.
                if (activity.getParent() == null) {
                    activity.setResult(Activity.RESULT_OK, intent);
                } else {
                    activity.getParent().setResult(Activity.RESULT_OK, intent);
                }
                activity.finish();
            }
        });
        stickerGrid.setAdapter(adapter);
    }
}
