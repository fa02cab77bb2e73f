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
     * Every row shares this one options instance. EXACTLY scales the decoded image down to the
     * size of the target view.
     */
    private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .b(R.color.white)
            .c(R.color.white)
            .d(R.color.white)
            .b(true)
            .d(true)
            .imageScaleType(ImageScaleType.EXACTLY)
            .d();

    public ProductAdapter(@Nullable List<PrivilegeProduct> data) {
        super(R.layout.item_privilege_mall_product, data);
    }

    @Override
    protected void convert( final BaseViewHolder helper, PrivilegeProduct product) {
        ImageLoader.a().displayImage(product.getGoodPictureUrl(),(ImageView) helper.e(R.id.iv_logo),imageOptions);
        helper.a(R.id.tv_name, product.getGoodTitle())
                .a(R.id.tv_effect, product.getGoodSubTitle());

        helper.a(R.id.tv_price, product.getGoodPrice()).b(R.id.tv_price);
        // A null description list and an empty one take the same branch.
        if (product.getGoodDes() == null || product.getGoodDes().isEmpty()){
            helper.b(R.id.tv_switch,false);
        } else {
            helper.b(R.id.tv_switch,true);
            // Each entry gets a " · " prefix, and a newline goes between entries but not after the
            // last. For example, ["A", "B"] gives " · A\n · B".
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < product.getGoodDes().size(); i++) {
                if (i == product.getGoodDes().size() - 1){
                    stringBuilder.append(" · ").append(product.getGoodDes().get(i));
                } else {
                    stringBuilder.append(" · ").append(product.getGoodDes().get(i)).append("\n");
                }

            }
            helper.a(R.id.tv_intro,stringBuilder);
        }
        // The listener is set again on every bind and replaces the previous one. It reads
        // tv_intro's visibility at click time and flips it, with the arrow pointing up while shown
        // and down while hidden.
        helper.e(R.id.tv_switch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView switchView = (TextView) helper.e(R.id.tv_switch);
                if (helper.e(R.id.tv_intro).getVisibility() == View.VISIBLE){
                    helper.e(R.id.tv_intro).setVisibility(View.GONE);
                    switchView.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.icon_arrow_down,0);
                } else {
                    helper.e(R.id.tv_intro).setVisibility(View.VISIBLE);
                    switchView.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.icon_arrow_up,0);
                }
            }
        });
    }

}
