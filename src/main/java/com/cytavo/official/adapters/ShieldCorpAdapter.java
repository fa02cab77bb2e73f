/*
 * Shows blocked company names in a RecyclerView, followed by an add row while there is room for
 * more. The add row is an empty string kept as the last element of corps, and hasAddButton records
 * whether that placeholder is present; getItemViewType uses both to give the last position the add
 * layout. Add and delete clicks only notify the listener, which is expected to call addCorp or
 * removeCorp. The adapter does not change its list in response to clicks.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytavo.official.chat.R;

import java.util.ArrayList;
import java.util.List;

public class ShieldCorpAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private static final String TAG = "PrivacyCropAdapter";
	private static final int TYPE_CORP = 1;
	private static final int TYPE_ADD = 2;

	/**
	 * Holds the company names and, while hasAddButton is true, a trailing "" placeholder for the
	 * add row.
	 */
	private List<String> corps = new ArrayList<String>();
	private Context context;
	private boolean hasAddButton = true;
	public ShieldCorpListener listener;

	public ShieldCorpAdapter(Context context) {
		this.context = context;
	}

	public void setListener(ShieldCorpListener listener) {
		this.listener = listener;
	}

	/**
	 * Keeps and changes the given list: with fewer than 10 names a "" is appended as the add row,
	 * so 3 names become 4 items; with 10 or more names no placeholder is added.
	 */
	public void setCorps(List<String> c) {
		if (c == null) {
			return;
		}
		if (c.size() < 10) {
			c.add("");
			hasAddButton = true;
		} else {
			hasAddButton = false;
		}
		corps = c;

		notifyDataSetChanged();
	}

	/**
	 * Inserts before the last item, which is the placeholder while the add row is shown. Example:
	 * 9 names plus the placeholder make 10 items; adding one gives 11, so the placeholder is
	 * removed and the list ends with 10 names and no add row.
	 */
	public void addCorp(String s) {
		corps.add(getItemCount() - 1, s);
		if (getItemCount() > 10) {
			corps.remove(getItemCount() - 1);
			hasAddButton = false;
		}
		notifyDataSetChanged();
	}

	/**
	 * Example: 10 names and no add row; removing one leaves 9, so a placeholder is appended and
	 * the add row comes back.
	 */
	public void removeCorp(int position) {
		corps.remove(position);
		if(getItemCount() == 9 && !hasAddButton){
			corps.add("");
			hasAddButton = true;
		}
		notifyDataSetChanged();
	}

	/**
	 * Leaves only the placeholder, so the list shows just the add row.
	 */
	public void clearCorps() {
		corps.clear();
		corps.add("");
		hasAddButton = true;
		notifyDataSetChanged();
	}

	/**
	 * At the add row's position this returns the "" placeholder, not a company name.
	 */
	public String getCorp(int position) {
		return corps.get(position);
	}

	@Override
	public int getItemViewType(int position) {
		if (position == getItemCount() - 1 && hasAddButton) {
			return TYPE_ADD;
		}
		return TYPE_CORP;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int rebundle) {
		View v;
		RecyclerView.ViewHolder h = null;
		LayoutInflater li = LayoutInflater.from(parent.getContext());
		if (rebundle == TYPE_CORP) {
			v = li.inflate(R.layout.rv_item_privacy_corp, parent, false);
			h = new CorpViewHolder(v);
		} else {
			v = li.inflate(R.layout.rv_item_privacy_add_corp, parent, false);
			h = new AddViewHolder(v);
		}
		return h;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
		// The add row has no data to bind, so only company rows get their text set.
		if (getItemViewType(pos) == TYPE_CORP) {
			CorpViewHolder h = (CorpViewHolder) holder;
			h.getNameView().setText(corps.get(pos));
		}
	}

	@Override
	public int getItemCount() {
		return corps == null ? 0 : corps.size();
	}

	public class AddViewHolder extends RecyclerView.ViewHolder {

		private LinearLayout addLayout;

		public AddViewHolder(View itemView) {
			super(itemView);
			addLayout = (LinearLayout) itemView.findViewById(R.id.ll_privacy_add_shield_corp);
			addLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onAdd();
					}
				}
			});
		}
	}

	public class CorpViewHolder extends RecyclerView.ViewHolder {

		private TextView nameView;
		private TextView deleteView;

		public TextView getNameView() {
			return nameView;
		}

		public CorpViewHolder(View itemView) {
			super(itemView);
			nameView = (TextView) itemView.findViewById(R.id.tv_item_corp);
			deleteView = (TextView) itemView.findViewById(R.id.tv_item_corp_del);
			deleteView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// getAdapterPosition returns -1 (NO_POSITION) when the holder has no current
					// position; the check passes the listener only indices from 0 to
					// getItemCount() - 1.
					if (-1 < getAdapterPosition() && getAdapterPosition() < getItemCount()) {
						if (listener != null) {
							listener.onDelete(getAdapterPosition());
						}
					}
				}
			});
		}

	}

	/**
	 * Callbacks for the two row actions; onDelete receives the adapter position of the row whose
	 * delete view was pressed.
	 */
	public interface ShieldCorpListener {
		public void onDelete(int position);

		public void onAdd();
	}
}
