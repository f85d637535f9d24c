package util.callback;

import app.model.VideoEntry;

import java.util.List;

/**
 * 视频条目列表就绪时调用的回调接口。
 */
public interface OnListLoadedListener {

    /**
     * 视频条目列表就绪时触发。
     *
     * @param items 视频条目列表
     * @param slot  slot 编号
     */
    void onListLoaded(List<VideoEntry> items, int slot);
}
