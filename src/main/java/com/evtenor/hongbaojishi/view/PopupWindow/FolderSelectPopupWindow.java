/*
 * A focusable, full-width pop-up that holds a folder ListView above a bar with a folder-name
 * label, a preview button and a complete button. The owner hands in labels through setList, hears
 * row taps through setOnItemClick and wires the bar buttons through the getters; tapping the name
 * label only closes the window. The adapter reads the folders field on every call, and
 * showAtLocation refreshes it just before showing.
 */
package com.evtenor.hongbaojishi.view.PopupWindow;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evtenor.hongbaojishi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The folder list of the photo picker, above the same bottom bar (folder name, preview, complete).
 * It shows the labels of the list it is given as that list stands when the window opens.
 */
public class FolderSelectPopupWindow extends PopupWindow {
    private final Activity activity;
    private final ListView folderList;
    private final TextView mFileName;
    private final TextView mPreviewBt;
    private final TextView mCompleteBt;
    /**
     * Starts empty so the adapter reports zero rows before any setList call; setList replaces the
     * reference instead of copying the list.
     */
    private List<String> folders = new ArrayList<>();
    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return folders.size();
        }

        @Override
        public Object getItem(int position) {
            return folders.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the row the ListView recycles when it offers one; the cast holds only while
            // the item layout's root is a TextView.
            TextView label = (TextView) (convertView != null ? convertView
                    : LayoutInflater.from(activity).inflate(R.layout.item_folder, parent, false));
            label.setText(folders.get(position));
            return label;
        }
    };
    private OnItemClick onItemClick;

    public interface OnItemClick {
        void onClick(View view, int position);
    }

    public FolderSelectPopupWindow(Activity activity) {
        // The final true makes the window focusable, so it takes touches and the back key while
        // shown.
        super(LayoutInflater.from(activity).inflate(R.layout.popup_folder_select, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.activity = activity;
        View content = getContentView();
        folderList = content.findViewById(R.id.folder_list);
        mFileName = content.findViewById(R.id.file_name);
        mPreviewBt = content.findViewById(R.id.preview_bt);
        mCompleteBt = content.findViewById(R.id.complete_bt);
        mFileName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        folderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps are dropped while no listener is set, and position indexes the folders
                // list.
                if (onItemClick != null) {
                    onItemClick.onClick(view, position);
                }
            }
        });
        folderList.setAdapter(adapter);
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    /** May be called off the main thread; the list is read when the window opens. */
    public void setList(List<String> folders) {
        this.folders = folders;
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Refreshing here, not in setList, keeps the adapter notification on the thread that shows
        // the window.
        adapter.notifyDataSetChanged();
        super.showAtLocation(parent, gravity, x, y);
    }

    public TextView getmFileName() {
        return mFileName;
    }

    public TextView getmPreviewBt() {
        return mPreviewBt;
    }

    public TextView getmCompleteBt() {
        return mCompleteBt;
    }
}
