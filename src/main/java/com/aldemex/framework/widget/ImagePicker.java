/*
 * Singleton state for an image grid. It holds a static list of OssImgInfo whose last entry is the
 * add tile, the selection mode, the images selected from that list, and three listener lists. Each
 * notification loops over a copy of its listener list, so a listener may unregister itself during
 * its callback. setDataList replaces the images and drops selections that are no longer among
 * them. onDestroy resets everything; otherwise the state would stay in the static instance after
 * the screen closes.
 */
package com.aldemex.framework.widget;

import com.aldemex.framework.model.OssImgInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The customer's images shared by the screens that show them, with the images picked in the
 * grid's select mode. The list ends with the "add" tile, so counts are asked for without it
 * ({@code getDataListCount(1)}).
 */
public class ImagePicker {

    private static ImagePicker sInstance;
    /**
     * Static, unlike the other state, so getmDataList and getDataListCount work without
     * getInstance. Callers get the live list, not a copy.
     */
    private static final List<OssImgInfo> mDataList = new ArrayList<>();

    /** 0 browse, 1 multiple selection */
    private int mSelectMode;
    private final List<OssImgInfo> mSelectedImages = new ArrayList<>();
    private final List<OnImageSelectedChangeListener> mSelectedListeners = new ArrayList<>();
    private final List<OnImageDeleteCompleteListener> mDeleteListeners = new ArrayList<>();
    private final List<OnImagesChangeListener> mChangeListeners = new ArrayList<>();

    public static synchronized ImagePicker getInstance() {
        if (sInstance == null) {
            sInstance = new ImagePicker();
        }
        return sInstance;
    }

    public static List<OssImgInfo> getmDataList() {
        return mDataList;
    }

    /**
     * The number of entries without the last {@code tailCount} ones.
     */
    public static int getDataListCount(int tailCount) {
        // Clamped at zero: e.g. 5 entries with tailCount 1 give 4, and an empty list gives 0
        // rather than -1.
        return Math.max(0, mDataList.size() - tailCount);
    }

    public void setDataList(List<OssImgInfo> list) {
        mDataList.clear();
        if (list != null) {
            mDataList.addAll(list);
        }
        // Keeps only selected items still in the list, compared with equals. No listener is told
        // here; notifyImagesChanged is a separate call.
        mSelectedImages.retainAll(mDataList);
    }

    public void notifyImagesChanged() {
        for (OnImagesChangeListener listener : new ArrayList<>(mChangeListeners)) {
            listener.onImageChange();
        }
    }

    public int getSelectMode() {
        return mSelectMode;
    }

    public void setSelectMode(int selectMode) {
        mSelectMode = selectMode;
    }

    /**
     * position is unused; membership is decided by OssImgInfo.equals.
     */
    public boolean isSelect(int position, OssImgInfo item) {
        return mSelectedImages.contains(item);
    }

    public int getSelectImageCount() {
        return mSelectedImages.size();
    }

    public List<OssImgInfo> getSelectedImages() {
        return new ArrayList<>(mSelectedImages);
    }

    public void addSelectedImageItem(int position, OssImgInfo item) {
        // Listeners are notified even when the item was already selected.
        if (!mSelectedImages.contains(item)) {
            mSelectedImages.add(item);
        }
        notifySelectedChanged(position, item);
    }

    public void deleteSelectedImageItem(int position, OssImgInfo item) {
        mSelectedImages.remove(item);
        notifySelectedChanged(position, item);
    }

    /**
     * Selects every image but the last {@code tailCount} entries.
     */
    public void addSelectedAllImage(int tailCount) {
        // e.g. 4 entries with tailCount 1 select indexes 0 to 2. No listener is notified.
        for (int i = 0; i < getDataListCount(tailCount); i++) {
            OssImgInfo item = mDataList.get(i);
            if (!mSelectedImages.contains(item)) {
                mSelectedImages.add(item);
            }
        }
    }

    public void clearSelectedImages() {
        mSelectedImages.clear();
    }

    /**
     * Takes a deleted image out of the list and tells the delete listeners.
     */
    public void deleteImageItem(int position, OssImgInfo item) {
        // The position argument is unused; listeners get the index found by equals, which is where
        // the item stood before removal.
        int index = mDataList.indexOf(item);
        if (index < 0) {
            return;
        }
        mDataList.remove(index);
        // Selection listeners hear of the change only when the item was selected. They hear before
        // the delete listeners but after the list has shrunk, so the count they get already
        // excludes the item.
        if (mSelectedImages.remove(item)) {
            notifySelectedChanged(index, item);
        }
        for (OnImageDeleteCompleteListener listener : new ArrayList<>(mDeleteListeners)) {
            listener.onImageDeleteComplete(index, item);
        }
    }

    /**
     * {@link #deleteImageItem} for each deleted image; null entries (deletes that failed) are
     * skipped.
     */
    public void deleteImageItems(List<OssImgInfo> items) {
        for (OssImgInfo item : items) {
            if (item != null) {
                // Each call searches the list again because removing one item shifts the later
                // indexes. An item that is no longer in the list is ignored.
                deleteImageItem(mDataList.indexOf(item), item);
            }
        }
    }

    private void notifySelectedChanged(int position, OssImgInfo item) {
        for (OnImageSelectedChangeListener listener : new ArrayList<>(mSelectedListeners)) {
            // maxSelectLimit is the image count without the add tile; e.g. 7 entries give 6.
            listener.onImageSelectChange(position, item, mSelectedImages.size(), getDataListCount(1));
        }
    }

    public void addOnImageSelectedChangeListener(OnImageSelectedChangeListener listener) {
        mSelectedListeners.add(listener);
    }

    public void removeOnImageItemSelectedChangeListener(OnImageSelectedChangeListener listener) {
        mSelectedListeners.remove(listener);
    }

    public void addOnImageDeleteCompleteListener(OnImageDeleteCompleteListener listener) {
        mDeleteListeners.add(listener);
    }

    public void removeOnImageDeleteCompleteListener(OnImageDeleteCompleteListener listener) {
        mDeleteListeners.remove(listener);
    }

    public void addOnImageChangeListener(OnImagesChangeListener listener) {
        mChangeListeners.add(listener);
    }

    public void removeOnImageChangeListener(OnImagesChangeListener listener) {
        mChangeListeners.remove(listener);
    }

    /**
     * The customer's screen is closed: its images, the selection and all listeners go.
     */
    public void onDestroy() {
        mDataList.clear();
        mSelectedImages.clear();
        mSelectMode = 0;
        mSelectedListeners.clear();
        mDeleteListeners.clear();
        mChangeListeners.clear();
    }

    public interface OnImageSelectedChangeListener {
        void onImageSelectChange(int position, OssImgInfo item, int selectedItemsCount, int maxSelectLimit);
    }

    public interface OnImageDeleteCompleteListener {
        void onImageDeleteComplete(int position, OssImgInfo item);
    }

    public interface OnImagesChangeListener {
        void onImageChange();
    }
}
