/*
 * Shows a wheel of Degree items and reports the chosen item back through a DegreeCallback. The
 * constructor inflates the layout and binds the adapter. The content view is attached only in
 * showWithSelection, which also sets the starting row, wires both buttons and shows the dialog.
 * setTitleText works before that call because titleView comes from the already inflated view.
 */
package com.cytavo.official.dialogs;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.cytavo.official.adapters.ListWheelAdapter;
import com.cytavo.official.bean.Degree;
import com.cytavo.official.chat.R;
import com.cytavo.official.log.CrashHandler;
import com.cytavo.official.util.DegreeCallback;
import com.cytavo.official.widget.wheelview.WheelView;

import java.util.ArrayList;
import java.util.List;

public class DegreePickerDialog extends BaseDialog {
    private Window window = null;
    private WheelView wheelView;
    private Button okButton;
    private Button cancelButton;
    private TextView titleView;
    private View contentView;
    private DegreeCallback degreeListener;
    private ArrayList<Degree> degrees = new ArrayList<Degree>();

    public DegreePickerDialog(Context context, ArrayList<Degree> degrees, int theme) {
        super(context, theme);
        try {
            this.degrees = degrees;
        } catch (Exception e) {
            CrashHandler.saveCrashLog(e);
            this.degrees = new ArrayList<Degree>();
        }
        contentView = getLayoutInflater().inflate(R.layout.dialog_degree_picker_view, null);
        wheelView = (WheelView) contentView.findViewById(R.id.firstWheelView);
        // Five rows are visible at a time; getDegrees returns this same list instance, the one
        // handed to the adapter.
        wheelView.setViewAdapter(new ListWheelAdapter<>(mContext, this.degrees, 1));
        wheelView.setVisibleItems(5);
        titleView = (TextView) contentView.findViewById(R.id.title_tv);
        okButton = (Button) contentView.findViewById(R.id.btnOk);
        cancelButton = (Button) contentView.findViewById(R.id.btnCancel);

    }

    public WheelView getWheelView() {
        return wheelView;
    }

    public List<Degree> getDegrees(){
        return this.degrees;
    }
    public void showWithSelection(DegreeCallback listener, int index) {
        // An index of -1 means there is no earlier choice and selects the first row; any other
        // value goes to the wheel as it is.
        if(index ==-1){
            this.wheelView.setCurrentItem(0);
        }else {
            this.wheelView.setCurrentItem(index);
        }
        degreeListener = listener;
        okButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs; the callback gets the Degree
                // at the wheel's current row and that row index, e.g. row 2 yields degrees.get(2)
                // and 2.
                dismiss();
                if (degreeListener != null) {
                    degreeListener.onDegreeSelected(degrees.get(wheelView.getCurrentItem()), wheelView.getCurrentItem());
                }
            }
        });

        cancelButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Each call sets the content view again and replaces both click listeners, so only the
        // latest callback receives the result.
        setContentView(contentView);
        setCanceledOnTouchOutside(true);
        show();
    }

    public void setTitleText(String titleStr) {
        if (titleStr != null)
            titleView.setText(titleStr);
    }
}
