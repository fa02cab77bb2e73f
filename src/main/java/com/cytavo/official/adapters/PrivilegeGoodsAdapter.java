/*
 * Feeds a list view of privilege goods and draws each entry either as a purchasable goods row or
 * as a clickable banner image. setGoods swaps in a new list and refreshes the view.
 * getItemViewType picks the row kind from the goods id, and getView inflates or reuses the
 * matching layout through a holder kept in the view tag. Goods rows show a logo, up to two
 * description lines, a price and a buy button whose image and click action follow the bought code.
 * A click on an unbought item goes to the registered OnBuyClickListener with the row position, and
 * a banner click opens a web view on the item's rights URL.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavo.official.bean.PrivilegeGoodsBean;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.extra.WebViewActivity;
import com.cytavo.official.ui.PrivilegeRecordActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class PrivilegeGoodsAdapter extends BaseAdapter {

    private static final String TAG = "PrivilegeAdapter";
    private Context context;
    /**
     * Null until setGoods gets a non-null list. getCount then reports 0, while getItem,
     * getItemViewType and getView index the list directly.
     */
    private List<PrivilegeGoodsBean.Good> goods;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    private final static int TYPE_GOODS = 0;
    private final static int TYPE_BANNER = 1;
    private final static int TYPE_DEFAULT = 2;
    private OnBuyClickListener listener;

    public PrivilegeGoodsAdapter(Context context) {
        this.context = context;
        imageLoader = ImageLoader.getInstance();
        // Both row kinds share these options. The loading drawable shows while an image loads and
        // when the URI is empty, and loaded images are cached in memory and on disk and scaled
        // exactly to the target view.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.img_privilege_loading)
                .showImageForEmptyUri(R.drawable.img_privilege_loading).cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY).build();
    }

    public void setOnBuyClickListener(OnBuyClickListener listener) {
        this.listener = listener;
    }

    /**
     * A null argument is ignored and the current list stays on screen. Otherwise the caller's list
     * is held by reference, so later edits to it show only after another notifyDataSetChanged.
     */
    public void setGoods(List<PrivilegeGoodsBean.Good> goods) {
        if (goods == null) {
            return;
        }
        this.goods = goods;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return goods == null ? 0 : goods.size();
    }

    @Override
    public PrivilegeGoodsBean.Good getItem(int index) {
        return goods.get(index);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getViewTypeCount() {
        // The list view recycles rows per type, so every value getItemViewType returns must be
        // below this count. It returns only 0 and 1.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        PrivilegeGoodsBean.Good good = goods.get(position);
        // A positive goods id marks a purchasable item. Any entry with id 0 or below, for example
        // a banner entry with id 0, is drawn as a banner.
        if (good.getGoodsId() > 0) {
            return TYPE_GOODS;
        }
        return TYPE_BANNER;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final View view;
        final PrivilegeGoodsBean.Good good = goods.get(position);
        // A recycled convertView comes from a row of the same type, so the holder cast below
        // matches the layout that was inflated for that type.
        final int type = getItemViewType(position);
        View rootView;
        switch (type) {
            case TYPE_GOODS:
                final GoodsHolder goodsHolder;
                if (convertView == null) {
                    goodsHolder = new GoodsHolder();
                    // The row is inflated against the parent without attaching it, so the XML
                    // layout params apply while the list view keeps control of adding the row.
                    view = LayoutInflater.from(context).inflate(
                            R.layout.item_privilege, parent, false);
                    goodsHolder.logo = (ImageView) view.findViewById(R.id.iv_icon);
                    goodsHolder.describe = (TextView) view
                            .findViewById(R.id.tv_privilege_describe);
                    goodsHolder.time = (TextView) view.findViewById(R.id.tv_privilege_time);
                    goodsHolder.price = (TextView) view.findViewById(R.id.tv_privilege_price);
                    goodsHolder.unit = (TextView) view.findViewById(R.id.tv_privilege_unit);
                    goodsHolder.buyButton = (ImageButton) view
                            .findViewById(R.id.imgBtn_buy);
                    view.setTag(goodsHolder);
                } else {
                    view = convertView;
                    goodsHolder = (GoodsHolder) view.getTag();
                }

                imageLoader.displayImage(good.getLogo(), goodsHolder.logo,
                        displayOptions);
                // A recycled row may still show the previous item's lines, and the loop below
                // writes only the lines that exist, so both fields are cleared first.
                goodsHolder.describe.setText("");
                goodsHolder.time.setText("");
                // Only the first two description entries are used: index 0 goes to describe and
                // index 1 goes to time. Three entries fill both fields and drop the third, and a
                // single entry leaves time blank.
                for (int i = 0; i < good.getDescription().size(); i++) {
                    if (i == 0) {
                        goodsHolder.describe.setText(good.getDescription().get(0));
                    }
                    if (i == 1) {
                        goodsHolder.time.setText(good.getDescription().get(1));
                    }
                }

                // Formatting with %s prints the price through its string form, whatever its
                // numeric type.
                goodsHolder.price.setText(String.format("%s", good.getPrice()));
                goodsHolder.unit.setText(good.getPriceUnit());
                // Bought code 1, 0 and 2 each pick their own button image. Any other code leaves
                // the image the button already had.
                if (good.getBought() == 1) {
                    goodsHolder.buyButton.setImageResource(R.drawable.btn_engage);
                } else if (good.getBought() == 0) {
                    goodsHolder.buyButton.setImageResource(R.drawable.btn_purchasing);
                } else if (good.getBought() == 2) {
                    goodsHolder.buyButton.setImageResource(R.drawable.btn_heavy_payment);
                }
                // A new listener is set on every bind, so the click acts on this row's good and
                // position rather than a recycled row's earlier item. Code 0 calls the buy
                // listener if one is set, code 2 opens the purchase record screen, and any other
                // code does nothing.
                goodsHolder.buyButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (good.getBought() == 0) {
                            if (listener != null) {
                                listener.onBuyClick(position);
                            }
                        } else if (good.getBought() == 2) {
                            Intent intent = new Intent(context, PrivilegeRecordActivity.class);
                            context.startActivity(intent);
                        }
                    }
                });

                rootView = view;
                break;
            case TYPE_BANNER:
                final BannerHolder bannerHolder;
                if (convertView == null) {
                    bannerHolder = new BannerHolder();
                    view = LayoutInflater.from(context).inflate(
                            R.layout.item_privilege_banner, parent, false);
                    bannerHolder.logoView = (ImageView) view.findViewById(R.id.iv_icon);
                    view.setTag(bannerHolder);
                } else {
                    view = convertView;
                    bannerHolder = (BannerHolder) view.getTag();
                }
                // The logo listener is replaced on each bind for the same recycling reason as the
                // buy button, so it opens the current banner's rights URL.
                imageLoader.displayImage(good.getLogo(), bannerHolder.logoView, displayOptions);
                bannerHolder.logoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, WebViewActivity.class);
                        // The web view screen reads the target address from the "url" extra, and
                        // "hasShareBtn" set to false asks it to hide sharing.
                        intent.putExtra("url", good.getRightsUrl());
                        intent.putExtra("hasShareBtn", false);
                        context.startActivity(intent);
                    }
                });

                rootView = view;
                break;
            default:
                // getItemViewType returns only the two handled types, so this branch only passes
                // convertView through.
                rootView = convertView;
                break;
        }

        return rootView;
    }

    /**
     * Caches the banner's single image view so a recycled row skips the findViewById lookup.
     */
    private class BannerHolder {
        private ImageView logoView;
    }

    /**
     * Caches the goods row's child views, filled once when the row is inflated and reused on every
     * later bind.
     */
    private class GoodsHolder {
        private ImageView logo;
        private TextView describe, time, price, unit;
        private ImageButton buyButton;
    }

    /**
     * Receives the adapter position of a goods row whose bought code is 0; the caller can resolve
     * it with getItem.
     */
    public interface OnBuyClickListener {
        void onBuyClick(int position);
    }

}
