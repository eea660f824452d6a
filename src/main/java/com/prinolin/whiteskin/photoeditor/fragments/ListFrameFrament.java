/*
 * Shows the frames read from assets in a grid sized to the screen width. onCreateView shows a
 * loading indicator and starts a plain thread that reads the frames into data. That thread then
 * posts a message to a Handler created on the main thread, whose callback builds the adapter and
 * hides the indicator. A tap on a frame is forwarded to the host activity when it implements
 * OnFrameClickListener.
 */
package com.prinolin.whiteskin.photoeditor.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prinolin.whiteskin.photoeditor.AppConfigs;
import com.prinolin.whiteskin.photoeditor.R;
import com.prinolin.whiteskin.photoeditor.adapters.ListFrameAdapter;
import com.prinolin.whiteskin.photoeditor.adapters.OnItemClickListener;
import com.prinolin.whiteskin.photoeditor.assets.FrameLoader;
import com.prinolin.whiteskin.photoeditor.listeners.OnFrameClickListener;
import com.prinolin.whiteskin.photoeditor.models.FrameEntity;
import com.prinolin.whiteskin.photoeditor.widgets.LoadingController;

import java.util.List;

public class ListFrameFrament extends Fragment {
    private RecyclerView rcvFrames;
    private List<FrameEntity> data;
    private ListFrameAdapter adapter;
    private LoadingController progress;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_list_frames, container, false);
        progress = new LoadingController(root);
        // Integer division drops the remainder: for example, 1080 px / 300 px gives 3 columns. The
        // item size must not exceed deviceW, since GridLayoutManager rejects a span count below 1.
        int maxColumns = AppConfigs.getInstance().deviceW / getResources().getDimensionPixelSize(R.dimen.list_frame_item_size);
        rcvFrames = root.findViewById(R.id.rcvFrames);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), maxColumns);
        rcvFrames.setLayoutManager(layoutManager);
        // Called last because the load uses progress, and its callback uses rcvFrames, both set
        // above.
        loadFramesData();
        return root;
    }

    private void renderData() {
        adapter = new ListFrameAdapter(getActivity(), data);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClicked(View view, int position) {
                FrameEntity frameEntity = data.get(position);
                FragmentActivity activity = getActivity();
                // Fails for a null or non-implementing activity, so the tap is ignored when the
                // fragment is detached.
                if (activity instanceof OnFrameClickListener) {
                    ((OnFrameClickListener) activity).onFrameClicked(frameEntity);
                }
            }
        });
        rcvFrames.setAdapter(adapter);
        progress.hide();
    }

    private void loadFramesData() {
        progress.show();
        // Created in onCreateView on the main thread, so the callback runs there; returning false
        // lets Handler's own no-op handleMessage run too.
        final Handler handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                renderData();
                return false;
            }
        });

        // Made here, on the main thread, while the fragment still has its activity.
        final FrameLoader loader = new FrameLoader(getActivity());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread.
                // data is read on the main thread only after the message below has been handled.
                data = loader.readFramesFromAsset();
                // The message content is ignored; it only signals that data is ready.
                handler.sendEmptyMessage(0);
            }
        }).start();
    }
}
