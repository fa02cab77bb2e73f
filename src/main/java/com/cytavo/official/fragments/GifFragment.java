/*
 * Shows a paged grid of gif thumbnails and reports which one the user taps. onCreate loads the gif
 * list for this fragment's tag, and onCreateView passes it to setupPager, which builds one
 * GridView per page of eight. Each grid gets a GifPageAdapter holding its own slice of the list,
 * and GifPagerAdapter swaps those prebuilt grids in and out of the pager. Taps go to onItemClick,
 * which hands the model to the listener that onAttach took from the host activity or parent
 * fragment; onDetach clears that listener.
 */
package com.cytavo.official.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavo.official.cache.im.gif.GifCellModel;
import com.cytavo.official.cache.im.util.GifUtils;
import com.cytavo.official.chat.R;
import com.cytavo.official.widget.pageindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class GifFragment extends Fragment implements AdapterView.OnItemClickListener {

	public static final String GIF_SUFFIX = "gif";
	public static final String PNG_SUFFIX = "png";
	/**
	 * Kept as a float so the division in setupPager is not integer division and a partial last
	 * page still counts.
	 */
	public static final float ITEMS_PER_PAGE = 8;

	private ArrayList<GifCellModel> gifs;

	private int pageCount;

	private GifSelectListener listener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment tag is the lookup key for which gifs to load; a null result is handled
		// later in setupPager.
		gifs = GifUtils.getGifs(getActivity(), getTag());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.gif_fragment, container, false);

		ViewPager pager = (ViewPager) view.findViewById(R.id.gif_pager);
		setupPager(pager);

		CirclePageIndicator pageIndicator = (CirclePageIndicator) view.findViewById(R.id.gif_pager_indicator);
		pageIndicator.setViewPager(pager);
		// The page dots only appear when there is more than one page; INVISIBLE keeps their layout
		// space.
		pageIndicator.setVisibility(pageCount > 1 ? View.VISIBLE : View.INVISIBLE);

		return view;
	}

	private void setupPager(ViewPager pager) {
		// An empty list makes pageCount zero, so no grids or adapters are built.
		if (gifs == null) {
			gifs = new ArrayList<GifCellModel>();
		}

		// Example: 17 gifs / 8 = 2.125, rounded up to 3 pages.
		pageCount = (int) Math.ceil(gifs.size() / ITEMS_PER_PAGE);
		List<View> pageViewList = new ArrayList<View>();
		for (int i = 0; i < pageCount; i++) {
			GridView gridPageView = (GridView) LayoutInflater.from(getActivity()).inflate(R.layout.gif_grid, null);
			gridPageView.setAdapter(new GifPageAdapter(i));
			gridPageView.setOnItemClickListener(this);
			pageViewList.add(gridPageView);
		}

		pager.setAdapter(new GifPagerAdapter(pageViewList));
	}

	private class GifPageAdapter extends BaseAdapter {

		private ArrayList<GifCellModel> pageGifs = new ArrayList<GifCellModel>();

		public GifPageAdapter(int pageIndex) {
			// Each adapter copies the slice for its own page. With 17 gifs, page 2 gives from 16
			// and to 24, which is clamped to 17, so that page holds one gif.
			int from = pageIndex * (int) ITEMS_PER_PAGE;
			int to = from + (int) ITEMS_PER_PAGE;
			to = to > gifs.size() ? gifs.size() : to;
			pageGifs.addAll(gifs.subList(from, to));
		}

		@Override
		public int getCount() {
			return pageGifs.size();
		}

		@Override
		public Object getItem(int position) {
			return pageGifs.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			GifViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.gif_item, null);
				holder = new GifViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (GifViewHolder) convertView.getTag();
			}

			// Thumbnails are stored as png drawables named after the gif
			String gifName = pageGifs.get(position).name.replace(GifFragment.GIF_SUFFIX, GifFragment.PNG_SUFFIX);
			// getIdentifier returns 0 when no drawable has that name.
			int gifId = getResources().getIdentifier(gifName, "drawable", getActivity().getPackageName());

			// When no thumbnail is found, the cell's image and text are left untouched.
			if (gifId != 0) {
				holder.icon.setImageResource(gifId);
				holder.desc.setText(pageGifs.get(position).desc);
			}

			return convertView;
		}

	}

	private static class GifPagerAdapter extends PagerAdapter {

		private List<View> pages;

		public GifPagerAdapter(List<View> pages) {
			this.pages = pages;
		}

		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Pages are the views themselves, so instantiateItem returns the view as its key
			// object.
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Page views live as long as the adapter, so they are only detached here and re-added
			// later, not inflated again.
			container.removeView(pages.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(pages.get(position), 0);
			return pages.get(position);
		}

	}

	static class GifViewHolder {

		public GifViewHolder(View rootView) {
			if (icon == null) {
				icon = (ImageView) rootView.findViewById(R.id.gif_icon);
			}
			if (desc == null) {
				desc = (TextView) rootView.findViewById(R.id.gif_desc);
			}
		}

		public ImageView icon;
		public TextView desc;

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// getItemAtPosition comes from the tapped grid's GifPageAdapter, so it returns that page's
		// GifCellModel.
		GifCellModel gif = (GifCellModel) parent.getItemAtPosition(position);
		if (null != listener) {
			listener.onGifSelected(gif);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The activity is checked before the parent fragment. If neither implements the interface,
		// attaching fails.
		if (getActivity() instanceof GifSelectListener) {
			listener = (GifSelectListener) getActivity();

		} else if (getParentFragment() instanceof GifSelectListener) {
			listener = (GifSelectListener) getParentFragment();
		} else {
			throw new IllegalArgumentException(activity + " must implement interface "
					+ GifSelectListener.class.getSimpleName());
		}
	}

	@Override
	public void onDetach() {
		// After detach, later taps are ignored by the null check in onItemClick.
		listener = null;
		super.onDetach();
	}

	public interface GifSelectListener {

		/**
		 * Called when gif thumbnail is selected.
		 * 
		 * @param gif
		 *            Selected gif
		 */
		void onGifSelected(GifCellModel gif);
	}
}
