package util.callback;

import app.model.VideoGroup;

import java.util.List;

/**
 * 视频分组项列表就绪时调用的回调接口。
 */
public interface OnItemsLoadedListener {

    /**
     * 视频分组项列表就绪时触发。
     *
     * @param items 视频分组项列表
     * @param slot  slot 编号
     */
    void onItemsLoaded(List<VideoGroup> items, int slot);
}
