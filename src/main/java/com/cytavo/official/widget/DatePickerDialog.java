/*
 * Date picker with a year wheel, a month wheel and an optional day wheel, each fed from a list of
 * labels made of a number plus a suffix. The constructor builds the default year and month lists.
 * setStartYear and setIsNowshow may then reshape the year list and register this class as change
 * listener. A showDialog or showMyDialog call picks starting positions, builds the day list and
 * wires the buttons. While open, onChanged keeps curYear and curMon in step with the wheels and
 * rebuilds the day list, and OK parses the selected labels back into numbers for whichever
 * listener is set.
 */
package com.cytavo.official.widget;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.cytavo.official.adapters.ListWheelAdapter;
import com.cytavo.official.chat.R;
import com.cytavo.official.dialogs.BaseDialog;
import com.cytavo.official.util.DateUtil;
import com.cytavo.official.util.DatePickListener;
import com.cytavo.official.util.DatePickListener2;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.widget.wheelview.OnWheelChangedListener;
import com.cytavo.official.widget.wheelview.WheelView;

import java.util.ArrayList;
import java.util.Calendar;

public class DatePickerDialog extends BaseDialog implements OnWheelChangedListener{

    private View mContentView;

    private WheelView mFirstWheelView;
    private WheelView mSecondWheelView;
    private WheelView thirdWheelView;
    private TextView tv_title;
    
    private Button mBtnOk;
    private Button mBtnCancel;

    /**
     * Year labels; when the now option is on, its item is always the last entry, which onChanged
     * relies on.
     */
    private ArrayList<String> mYears;
    private ArrayList<String> mMonths;
    private ArrayList<String> mDays;
    private Calendar mCalendar;

    private Window window = null;
    private DatePickListener2 mDatePickerDialogListener;
    
    private DatePickListener mListener;
    

    private String yearStr;
    private String monthStr;
    private String dayStr;
    

    /**
     * Last parsed year and month; getDaysInMonth reads them, so they must be set before a day list
     * is built.
     */
    private int curYear;
    private int curMon;
    private int curDay;

    private String YEAR;
    private String MONTH;

    /**
     * Sentinel index: given to init or show it removes a wheel's adapter instead of selecting an
     * item, and OK reports it as the month or day index for the now option.
     */
    private final int INDEX_DEFAULT = -100;
    /**
     * Set only by setIsNowshow; they decide whether the now option exists and whether the day
     * wheel is used.
     */
    private boolean isNowshow;
	private boolean isDayshow;

    public DatePickerDialog(Context context, int theme) {
        super(context, theme);
        mContentView = getLayoutInflater().inflate(R.layout.dialog_date_picker_view, null);
        tv_title = (TextView) mContentView.findViewById(R.id.tv_title);
        mFirstWheelView = (WheelView) mContentView.findViewById(R.id.firstWheelView);
        mSecondWheelView = (WheelView) mContentView.findViewById(R.id.secondWheelView);
        thirdWheelView = (WheelView) mContentView.findViewById(R.id.thirdWheelView);
        mBtnOk = (Button) mContentView.findViewById(R.id.btnOk);
        mBtnCancel = (Button) mContentView.findViewById(R.id.btnCancel);
        
        // The suffixes are loaded before init(), which uses them to build the labels.
        YEAR = mContext.getResources().getString(R.string.reg_time_to_school_year);
        MONTH = mContext.getString(R.string.reg_time_to_school_month);
        init();
    }
    
    public WheelView getFirstWheelView(){
    	return mFirstWheelView;
    }
    
    public WheelView getSecondWheelView(){
    	return mSecondWheelView;
    }
    /**
     * 自定义标题
     */
    public void setTitle(String title){
    	if (title!=null){
    		tv_title.setText(title);
    	}
    }
    /**
     * 启用至今选项
     */
    public void setIsNowshow(boolean isdayshow,boolean isnowshow){
    	this.isDayshow = isdayshow;
    	this.isNowshow = isnowshow;
    	// Removing first keeps repeated calls from adding the now option twice, and lets a later
    	// call with isnowshow false take it out.
    	mYears.remove(mContext.getResources().getString(R.string.date_now));
    	/**
    	 * 启用年月选择
    	 */
    		if(isnowshow){
    			// Appended after the removal, so it is always the last year entry.
    			mFirstWheelView.addChangingListener(this);
    			mYears.add(mContext.getResources().getString(R.string.date_now));
    		}
    	/**
    	 * 启用年月日选择
    	 */
    		if(isDayshow){
    			// The day list only follows wheel changes when this listener is registered on both
    			// wheels.
    			mSecondWheelView.addChangingListener(this);
    			mFirstWheelView.addChangingListener(this);
    			thirdWheelView.setVisibility(View.VISIBLE);
    		}
    }
    
    /**
     * 设置起始年份与结束年份（均包含），不调用时默认是最近45年，包括当前年。
     * 结合setIsNowshow(boolean isdayshow,boolean isnowshow)放在它之前调用
     */
    public void setStartYear(int yearStart,int yearEnd){
    	// Replaces the default list, e.g. (2000, 2002) gives three entries; setIsNowshow appends
    	// to the current list, so calling this afterwards drops the now option.
    	if(mYears!=null){mYears.clear();}
    	mYears = new ArrayList<String>();
    	for(int start = yearStart;start<=yearEnd;start++){
    		mYears.add(start + YEAR);
    	}
    }
    
    public void init() {

        // 初始化年份
        int year = Calendar.getInstance().get(Calendar.YEAR);
        mYears = new ArrayList<String>();
        // 45 entries ending with the current year, e.g. 1980 through 2024 when the year is 2024.
        for (int i = 0; i <= 44; i++) {
            mYears.add( (year - 44 + i) + YEAR);
        }

        // 初始化月份
        mMonths = new ArrayList<String>();
        for(int i = 0; i < 12; i++) {
            mMonths.add((i+1) + MONTH);
        }

    }

    public void setAdapter() {
        // Adapters are rebuilt from the current lists each time, so list changes made before
        // showing take effect here.
        mFirstWheelView.setViewAdapter(new ListWheelAdapter<String>(mContext, mYears, 4));
        mFirstWheelView.setVisibleItems(5);
        mSecondWheelView.setViewAdapter(new ListWheelAdapter<String>(mContext, mMonths, 4));
        mSecondWheelView.setVisibleItems(5);
    }

    public void init(final int index1, final int index2) {

        setAdapter();

        // -1 selects the first item; any other value is passed to the wheel as an index.
        if(index1 == -1) {

            mFirstWheelView.setCurrentItem(0);
        } else {

            mFirstWheelView.setCurrentItem(index1);
        }

        if(index2 == -1) {

            mSecondWheelView.setCurrentItem(0);

        } else if(index2 == INDEX_DEFAULT) {

            // INDEX_DEFAULT leaves the month wheel without an adapter, so it shows no items.
            mSecondWheelView.setViewAdapter(null);
        } else {

            mSecondWheelView.setCurrentItem(index2);
        }
    }

    public int[] getNowMonthPos(int y,int m) {
    	
    	// Starts at the list size, which is returned when no label matches. Matching is by
    	// substring and the first hit wins, so in these ascending lists a short number is found
    	// before longer ones containing it, e.g. month 2 matches index 1 before the label for 12.
    	int yPos = mYears.size();
    	for (int i = 0; i < mYears.size(); i++) {
			String year = mYears.get(i);
			if(year.contains(y+"")){
				yPos = i;
				break;
			}
		}
    	int mPos = mMonths.size();
    	for (int j = 0; j < mMonths.size(); j++) {
			String month = mMonths.get(j);
			if(month.contains(m+"")){
				mPos = j;
				break;
			}
		}
    	int[] pos = new int[2];
    	pos[0] = yPos;
    	pos[1] = mPos;
    	return pos;
	}
    
    public int[] getTodayPos() {

        Calendar calendar = Calendar.getInstance();
        int cy = calendar.get(Calendar.YEAR);
        int cm = calendar.get(Calendar.MONTH) + 1;

    	// Same lookup as getNowMonthPos; Calendar months count from 0, hence the +1 above to match
    	// the 1-based labels.
    	int yPos = mYears.size();
    	for (int i = 0; i < mYears.size(); i++) {
			String year = mYears.get(i);
			if(year.contains(cy+"")){
				yPos = i;
				break;
			}
		}
    	int mPos = mMonths.size();
    	for (int j = 0; j < mMonths.size(); j++) {
			String month = mMonths.get(j);
			if(month.contains(cm+"")){
				mPos = j;
				break;
			}
		}
    	int[] pos = new int[2];
    	pos[0] = yPos;
    	pos[1] = mPos;
    	return pos;
    }

    /**
     * 获取当天在日列表中的位置
     */
    public int getDayPos() {
        Calendar calendar = Calendar.getInstance();
        int cd = calendar.get(Calendar.DATE);
    	// Needs mDays built first. Same substring search: day 3 matches "3日" at index 2 before
    	// "13日" and "23日"; no match returns the list size.
    	int dPos = mDays.size();
    	for (int k = 0; k < mDays.size(); k++) {
			String day = mDays.get(k);
			if(day.contains(cd+"")){
				dPos = k;
				break;
			}
		}
    	return dPos;
    }
    
    /**
     * Year-month mode for a DatePickListener2: selects the given year and month, wires the buttons
     * and sets the content view without showing the dialog, and returns the selected positions.
     */
    public int[] showMyDialog(DatePickListener2 onlistener,int y,int m) {
        mDatePickerDialogListener = onlistener;
        // 选中给定的年月
        int[] pos = getNowMonthPos(y,m);
        init(pos[0], pos[1]);
        yearStr = mYears.get(mFirstWheelView.getCurrentItem());
        // The check uses the date_now string, the same text setIsNowshow adds as the now-item.
        if(isNowshow&&mContext.getResources().getString(R.string.date_now).equals(yearStr)){
        	// With the now option selected there is no month to build days from, so the day wheel
        	// is emptied.
        	thirdWheelView.setViewAdapter(null);
        }else{
            monthStr = mMonths.get(mSecondWheelView.getCurrentItem());
            // Parsing drops the label's last character, so the year and month suffixes must each
            // be one character long; the values are kept for later day-list rebuilds.
            curYear = TextUtil.parseIntSafe(yearStr.substring(0, yearStr.length() - 1));
            curMon = TextUtil.parseIntSafe(monthStr.substring(0, monthStr.length() - 1));
        }
        setListener();
        setContentView(mContentView);
        setCanceledOnTouchOutside(true);
        
        return new int[]{pos[0],pos[1]};
    }
    
    /**
     * Full-date mode for a DatePickListener: selects today's year, month and day, builds the
     * matching day list and returns the three positions; the dialog is not shown here.
     */
    public int[] showDialog(DatePickListener listener) {

        mListener = listener;

        // 确认选中的项位置为当前时间
        int[] pos = getTodayPos();
        init(pos[0], pos[1]);
        yearStr = mYears.get(mFirstWheelView.getCurrentItem());
        // Stays 0 when the now option is selected, since no day list is built then.
        int dayPosition = 0;
        if(isNowshow&&mContext.getResources().getString(R.string.date_now).equals(yearStr)){
        	thirdWheelView.setViewAdapter(null);
        }else{
	        monthStr = mMonths.get(mSecondWheelView.getCurrentItem());
	        curYear = TextUtil.parseIntSafe(yearStr.substring(0, yearStr.length() - 1));
	        curMon = TextUtil.parseIntSafe(monthStr.substring(0, monthStr.length() - 1));
	        
	        mDays = getDaysInMonth();
	        thirdWheelView.setViewAdapter(new ListWheelAdapter<String>(mContext, mDays, 4));
	        thirdWheelView.setVisibleItems(5);
	        dayPosition =  getDayPos();
	        if(dayPosition == -1) {
	        	thirdWheelView.setCurrentItem(0);
	        } else {
	        	thirdWheelView.setCurrentItem(dayPosition);
	        }
        }
        setListener();
        setContentView(mContentView);
        setCanceledOnTouchOutside(true);
		return new int[] { pos[0], pos[1], dayPosition };
    }

    /**
     * Restores earlier selections, such as the positions returned by the other showDialog, and
     * then shows the dialog; here index3 has no INDEX_DEFAULT case.
     */
    public void showDialog(DatePickListener listener, final int index1, final int index2, final int index3) {

        mListener = listener;

        init(index1, index2);
        yearStr = mYears.get(mFirstWheelView.getCurrentItem());
        if(isNowshow&&mContext.getResources().getString(R.string.date_now).equals(yearStr)){
        	thirdWheelView.setViewAdapter(null);
        }else{
	        monthStr = mMonths.get(mSecondWheelView.getCurrentItem());
	        curYear = TextUtil.parseIntSafe(yearStr.substring(0, yearStr.length() - 1));
	        curMon = TextUtil.parseIntSafe(monthStr.substring(0, monthStr.length() - 1));
	        
	        mDays = getDaysInMonth();
	        thirdWheelView.setViewAdapter(new ListWheelAdapter<String>(mContext, mDays, 4));
	        thirdWheelView.setVisibleItems(5);
	        
	        if(index3 == -1) {
	        	thirdWheelView.setCurrentItem(0);
	        } else {
	        	thirdWheelView.setCurrentItem(index3);
	        }
        }

        show();
    }

    /**
     * Year-month mode that restores the given indexes and shows at once; curYear and curMon are
     * not refreshed here.
     */
    public void showDialog(DatePickListener2 listener, final int index1, final int index2) {

        mDatePickerDialogListener = listener;

        init(index1, index2);
        show();
    }

    /**
     * Calls the superclass show directly, so the content view and buttons must already have been
     * set up by an earlier show or showMyDialog.
     */
    public void show(final int index1, final int index2) {

        init(index1, index2);
        super.show();
    }

    public void show(final int index1, final int index2, final int index3) {

        init(index1, index2);
        // -1 selects the first day, INDEX_DEFAULT empties the day wheel, and any other value
        // selects that index in the existing day list.
        if(index3 == -1) {

            thirdWheelView.setCurrentItem(0);
        } else if(index3 == INDEX_DEFAULT) {

            thirdWheelView.setViewAdapter(null);
        } else {

            thirdWheelView.setCurrentItem(index3);
        }

        super.show();
    }

    public void setListener() {
        mBtnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dismiss();
                yearStr = mYears.get(mFirstWheelView.getCurrentItem());
                // The full-date listener wins in day mode; if it is unset, the year-month listener
                // is tried instead.
                if(isDayshow && mListener != null){
                	if(isNowshow&&mContext.getResources().getString(R.string.date_now).equals(yearStr)){
                		// For the now option the current date comes from DateUtil, and
                		// INDEX_DEFAULT stands in for the month and day indexes.
                		mListener.onDatePicked(DateUtil.getYear(), DateUtil.getMonth(), DateUtil.getDay(),mFirstWheelView.getCurrentItem(),INDEX_DEFAULT, INDEX_DEFAULT);
                    }else{
                    	
	                	monthStr = mMonths.get(mSecondWheelView.getCurrentItem());
	                    // mDays must have been built by a show call or by onChanged before OK is
	                    // pressed in day mode.
	                    dayStr = mDays.get(thirdWheelView.getCurrentItem());
	                    
	                    curYear = TextUtil.parseIntSafe(yearStr.substring(0, yearStr.length() - 1));
	                    curMon = TextUtil.parseIntSafe(monthStr.substring(0, monthStr.length() - 1));
	                    // Day labels end in the single character "日", so "15日" parses to 15.
	                    curDay = TextUtil.parseIntSafe(dayStr.substring(0,dayStr.length() -1));
	                    
	                    mListener.onDatePicked(curYear, curMon, curDay,mFirstWheelView.getCurrentItem(),mSecondWheelView.getCurrentItem(),thirdWheelView.getCurrentItem());
                	}
                }else if(mDatePickerDialogListener != null) {
                        
                    	if(isNowshow&&mContext.getResources().getString(R.string.date_now).equals(yearStr)){
                    		// The now option reports the fixed year 2030, the current month and
                    		// INDEX_DEFAULT as the month index.
                    		mDatePickerDialogListener.onDatePicked(2030, DateUtil.getMonth(),mFirstWheelView.getCurrentItem(),INDEX_DEFAULT);
                    	}else{
	                    	monthStr = mMonths.get(mSecondWheelView.getCurrentItem());
	                    	
	                    	curYear = TextUtil.parseIntSafe(yearStr.substring(0, yearStr.length() - 1));
	                    	curMon = TextUtil.parseIntSafe(monthStr.substring(0, monthStr.length() - 1));
	                    	mDatePickerDialogListener.onDatePicked(curYear, curMon,mFirstWheelView.getCurrentItem(),mSecondWheelView.getCurrentItem());
                    	}
                }
            }
        });

        mBtnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void show() {

        // Buttons and content view are set up again on every show, so the dialog can be shown
        // again after a dismiss.
        setListener();

        setContentView(mContentView);
        setCanceledOnTouchOutside(true);
        super.show();
    }

    public ArrayList<String> getDaysInMonth() {

        ArrayList<String> list = new ArrayList<String>();

        if(mCalendar == null) {

            mCalendar = Calendar.getInstance();
        }

        // The day is set to 1 before year and month, so a calendar resting on the 31st does not
        // roll into the next month when a shorter month is set.
        mCalendar.set(Calendar.DAY_OF_MONTH, 1);
        mCalendar.set(Calendar.YEAR, curYear);
        mCalendar.set(Calendar.MONTH, curMon-1);
        // Example: curYear 2024 and curMon 2 set MONTH to 1, and getActualMaximum gives 29, so the
        // list runs "1日" to "29日".
        int maxDay = mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < maxDay; i++) {
            list.add((i + 1) + "日");
        }

        return list;
    }

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		
        // Only the year and month wheels are handled, because setIsNowshow registers this listener
        // on those two only.
        switch (wheel.getId()) {
            case R.id.firstWheelView:
                // When isNowshow is on, the last year entry is the now option, so choosing it
                // empties the month and day wheels and returns before the day list is rebuilt.
                if(isNowshow&&mFirstWheelView.getCurrentItem()==mYears.size()-1){
                	if(isDayshow){
                		mDays.clear();
                		thirdWheelView.setViewAdapter(null);
                	}
                	mSecondWheelView.setViewAdapter(null);
                	return;
                }else{
                	
                    yearStr = mYears.get(mFirstWheelView.getCurrentItem());
                    curYear = TextUtil.parseIntSafe(yearStr.substring(0, yearStr.length() - 1));
                    
                    // Restores the month adapter that the now option removed when a real year is
                    // chosen again.
                    if(mSecondWheelView.getViewAdapter()==null){
                    	mSecondWheelView.setViewAdapter(new ListWheelAdapter<String>(mContext, mMonths, 4));
                    }
                }
                break;
            case R.id.secondWheelView:
                monthStr = mMonths.get(mSecondWheelView.getCurrentItem());
                curMon = TextUtil.parseIntSafe(monthStr.substring(0, monthStr.length() - 1));
                
                break;
        }
        // Any change rebuilds the day list for curYear and curMon and jumps to the first day, e.g.
        // moving from March to February 2023 shrinks the list to 28 entries.
        if(isDayshow){
	        mDays = getDaysInMonth();
	        thirdWheelView.setViewAdapter(new ListWheelAdapter<String>(mContext, mDays, 4));
	        thirdWheelView.setVisibleItems(5);
	        thirdWheelView.setCurrentItem(0);
        }
	}
}
