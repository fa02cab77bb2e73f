/*
 * Keeps the per-type counts for the side menu's bubbles, fed by the socket's "red_bubble"
 * messages. The constructor subscribes to them when the singleton is first created. Each message
 * with content is merged into countModels by type, then the registered BubbleListener is told to
 * refresh. getCountModels hands out the list itself.
 */
package com.cytavo.official.notify;

import com.cytavo.official.bean.GetSlideCountsResponseBean.CountModel;
import com.cytavo.official.bean.SocketBean.RedBubbleBean;
import com.cytavo.official.event.ResponseHandler;
import com.cytavo.official.event.SocketManager;

import java.util.ArrayList;
import java.util.List;

/**
 *  侧滑icon显示bubble管理类
 */
public class SlideCountManager {

    private static SlideCountManager instance = null;
    private BubbleListener noticeDialog;
    public List<CountModel> countModels = new ArrayList<>();
    ResponseHandler<RedBubbleBean> bubbleCallback = new ResponseHandler<RedBubbleBean>(){

        @Override
        public void onSuccess(RedBubbleBean data) {
            handleRedBubble(data);
        }

        public void handleRedBubble(RedBubbleBean data) {
            // The base handler's onSuccess runs first, and the listener is notified only when the
            // message carries content.
            super.onSuccess(data);
            if (data != null && data.data != null && data.data.content != null) {
                mergeCountModels(data.data.content);
                if (noticeDialog != null) {
                    noticeDialog.onBubbleUpdated();
                }
            }
        }
    };

    public static SlideCountManager getInstance() {
        if (instance == null) {
            instance = new SlideCountManager();
        }
        return instance;
    }

    public void setNoticeDialog(BubbleListener noticeDialog) {
        this.noticeDialog = noticeDialog;
    }

    /**
     * 合并countModels
     */
    public void mergeCountModels(List<CountModel> countModels2) {
        if (countModels2 == null || countModels2.size() == 0) {
            return;
        }

        // With nothing stored yet, the incoming list object itself becomes countModels.
        if (countModels.size() == 0) {
            countModels = countModels2;
            return;
        }

        // Entries are matched by getType. A match has its new and total counts overwritten in
        // place, and an unmatched entry is appended. For example, stored [type 1: new 2] plus
        // incoming [type 1: new 5, type 3: new 1] gives [type 1: new 5, type 3: new 1].
        for (CountModel countModel2 : countModels2) {
            boolean flag = false;

            for (CountModel countModel : countModels) {
                if (countModel.getType() == countModel2.getType()) {
                    countModel.setNewCount(countModel2.getNewCount());
                    countModel.setTotalCount(countModel2.getTotalCount());
                    flag = true;
                    break;
                }
            }

            if (!flag) {
                countModels.add(countModel2);
            }

        }

    }

    public SlideCountManager() {
        SocketManager.getInstance().subscribe("red_bubble", RedBubbleBean.class, bubbleCallback);
    }

    public List<CountModel> getCountModels() {
        return countModels;
    }

    public interface BubbleListener {
        void onBubbleUpdated();
    }

}
