/*
 * Binds PrivilegeProduct items to product cards: a logo loaded through Universal Image Loader, a
 * title, subtitle and price, and an optional bullet list of descriptions that a switch view
 * expands or collapses. The price view is registered as a child click target, so the hosting
 * screen receives its taps through the adapter. The switch toggles the description within the card
 * itself.
 */
package com.cytavo.official.chat.privilege.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.privilege.bean.PrivilegeProduct;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class ProductAdapter extends BaseQuickAdapter<PrivilegeProduct ,BaseViewHolder> {

    /**
     * Shared by every row: white placeholders while loading, for empty URLs and on failure, with
     * memory and disk caching, and images decoded to exactly the target view's size.
     */
    private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.color.white)
            .showImageForEmptyUri(R.color.white)
            .showImageOnFail(R.color.white)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.EXACTLY)
            .build();

    public ProductAdapter(@Nullable List<PrivilegeProduct> data) {
        super(R.layout.item_privilege_mall_product, data);
    }

    @Override
    protected void convert( final BaseViewHolder helper, PrivilegeProduct product) {
        ImageLoader.getInstance().displayImage(product.getGoodPictureUrl(),(ImageView) helper.getView(R.id.iv_logo),imageOptions);
        helper.setText(R.id.tv_name, product.getGoodTitle())
                .setText(R.id.tv_effect, product.getGoodSubTitle());

        // addOnClickListener reports tv_price taps to the item child click listener set on this
        // adapter.
        helper.setText(R.id.tv_price, product.getGoodPrice()).addOnClickListener(R.id.tv_price);
        // Without descriptions, both the switch and the intro are hidden and the intro text is
        // cleared, so a recycled card shows nothing from its previous product.
        if (product.getGoodDes() == null || product.getGoodDes().isEmpty()){
            helper.setVisible(R.id.tv_switch,false);
            helper.setText(R.id.tv_intro, "");
            helper.getView(R.id.tv_intro).setVisibility(View.GONE);
        } else {
            helper.setVisible(R.id.tv_switch,true);
            StringBuilder stringBuilder = new StringBuilder();
            // Each description becomes a line that starts with " · ", and lines are joined by
            // newlines with none after the last. For example, [a, b] gives " · a\n · b".
            for (int i = 0; i < product.getGoodDes().size(); i++) {
                if (i == product.getGoodDes().size() - 1){
                    stringBuilder.append(" · ").append(product.getGoodDes().get(i));
                } else {
                    stringBuilder.append(" · ").append(product.getGoodDes().get(i)).append("\n");
                }

            }
            helper.setText(R.id.tv_intro,stringBuilder);
        }
        // A new listener is set on every bind, replacing the previous one, and it reads the
        // holder's views when clicked.
        helper.getView(R.id.tv_switch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView switchView = (TextView) helper.getView(R.id.tv_switch);
                // Toggles the intro's visibility and swaps the switch's end drawable: the down
                // arrow is shown while the intro is collapsed, the up arrow while it is expanded.
                if (helper.getView(R.id.tv_intro).getVisibility() == View.VISIBLE){
                    helper.getView(R.id.tv_intro).setVisibility(View.GONE);
                    switchView.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.icon_arrow_down,0);
                } else {
                    helper.getView(R.id.tv_intro).setVisibility(View.VISIBLE);
                    switchView.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.icon_arrow_up,0);
                }
            }
        });
    }

}
