/*
 * Shows search suggestions as one-line rows and colors the current keyword inside each. The caller
 * sets the keyword with setKeyword, and getView reads it for each row, finds its first occurrence
 * in the suggestion content and applies a color span. Quick-search items show their quick-search
 * word instead of the content. setKeyword does not redraw, so rows change only on the next
 * notifyDataSetChanged or setSuggests.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytavo.official.bean.SuggestBean;
import com.cytavo.official.chat.R;
import com.cytavo.official.util.TextUtil;

import java.util.List;

public class SuggestListAdapter extends BaseContextAdapter {
	SuggestViewHolder holder;
	private Context context;
	private List<SuggestBean> suggests;
	private LayoutInflater inflater;

	/**
	 * A null or empty keyword blanks every row that getView binds.
	 */
	private String keyword;

	public SuggestListAdapter(Context ctx, List<SuggestBean> suggests) {
		super(ctx);
		this.context = ctx;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.suggests = suggests;
	}

	@Override
	public int getCount() {
		return suggests.size();
	}

	@Override
	public Object getItem(int position) {
		return suggests.get(position);
	}

	/**
	 * Appends into the list given to the constructor or to setSuggests, so that list must be
	 * mutable.
	 */
	public void addSuggests(List<SuggestBean> suggests) {
		this.suggests.addAll(suggests);
		notifyDataSetChanged();
	}

	public void setSuggests(List<SuggestBean> suggests) {
		this.suggests = suggests;
		notifyDataSetChanged();
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (suggests == null) {
			return null;
		}

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_search_suggest,
					parent, false);
			holder = new SuggestViewHolder();
			holder.wordView = (TextView) convertView
					.findViewById(R.id.tv_suggest_word);

			convertView.setTag(holder);
		} else {
			holder = (SuggestViewHolder) convertView.getTag();
		}

		SuggestBean suggestBean = suggests.get(position);

		String suggest = suggestBean.suggestContent;

		if (TextUtil.isEmpty(suggest)) {
			holder.wordView.setText("");
		} else {

			/**
			 * 高亮处理关键字
			 */

			if (!TextUtil.isEmpty(keyword)) {
				// The match is case-sensitive and uses only the first occurrence. A suggestion
				// without the keyword is shown without highlighting.
				int startIndex = suggest.indexOf(keyword);

				// When the content lacks the keyword, the text is shown uncolored, using the
				// quick-search word for quick-search items.
				if (startIndex == -1) {
					holder.wordView.setText(suggestBean.isQuickSearch
							? suggestBean.quickSearchWord : suggest);
				} else if (suggestBean.isQuickSearch) {

					// The span covers the first keyword.length() characters of quickSearchWord,
					// whatever the match position in the content; that word must be at least as
					// long as the keyword or setSpan throws.
					SpannableStringBuilder builder = new SpannableStringBuilder(
							suggestBean.quickSearchWord);
					ForegroundColorSpan redSpan = new ForegroundColorSpan(
							Color.parseColor("#0DB6D7"));
					builder.setSpan(redSpan, 0, keyword.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					holder.wordView.setText(builder);
				} else {
					SpannableStringBuilder builder = new SpannableStringBuilder(
							suggest);
					ForegroundColorSpan redSpan = new ForegroundColorSpan(
							Color.parseColor("#0DB6D7"));
					// For content "java developer" and keyword "dev", startIndex is 5, so
					// characters 5 to 8 ("dev") are colored.
					builder.setSpan(redSpan, startIndex, startIndex
							+ keyword.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					holder.wordView.setText(builder);
				}

			} else {
				// With no keyword the row is blanked even though the suggestion has text.
				holder.wordView.setText("");
			}
		}

		return convertView;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class SuggestViewHolder {
		TextView wordView;
	}
}
