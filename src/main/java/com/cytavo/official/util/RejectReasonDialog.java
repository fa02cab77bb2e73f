package com.cytavo.official.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * 拒绝邀请时选择原因的对话框，创建后即显示。选中一项后关闭并回调；
 * 最后一项“取消”的编号为 9。
 */
public class RejectReasonDialog extends Dialog {

    public interface OnReasonSelectedListener {
        /**
         * @param from           打开对话框的场景
         * @param position       选中项的位置
         * @param tag            原因文字
         * @param strArabic      原因编号的文字形式
         * @param selectedReason 原因编号，1–9
         */
        void onReasonSelected(int from, int position, String tag, String strArabic, int selectedReason);
    }

    private static final String[] REASONS = {"已找到工作", "职位不合适", "薪资不满意", "工作地点太远",
            "时间不合适", "对公司不了解", "个人原因", "其他原因", "取消"};

    private final int from;
    private OnReasonSelectedListener listener;

    public RejectReasonDialog(Context context, int from) {
        super(context);
        this.from = from;
        setTitle("请选择拒绝原因");
        ListView list = new ListView(context);
        list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, REASONS));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                int reason = position + 1;
                if (listener != null) {
                    listener.onReasonSelected(RejectReasonDialog.this.from, position, REASONS[position],
                            String.valueOf(reason), reason);
                }
            }
        });
        setContentView(list);
        show();
    }

    public void setListener(OnReasonSelectedListener listener) {
        this.listener = listener;
    }
}
