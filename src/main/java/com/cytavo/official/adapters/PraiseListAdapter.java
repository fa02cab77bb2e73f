/*
 * Lists the users who praised something, with avatar, name, company or school, and position or
 * major on each row. The adapter starts with its own empty list. setPraises replaces that list by
 * reference and addPraises extends it; both ignore null and both call notifyDataSetChanged so the
 * ListView redraws. getView reuses rows through a ViewHolder tag and writes every field on each
 * call.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cytavo.official.bean.PraiseBean;
import com.cytavo.official.chat.R;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.widget.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

public class PraiseListAdapter extends BaseAdapter {

    /**
     * Starts empty and never becomes null, because both setters return early on null input.
     */
    private List<PraiseBean> praises = new ArrayList<PraiseBean>();
    private Context context;
    private ImageLoader imageLoader;
    /**
     * The default avatar shows while an image loads and when its URL is empty, and NONE keeps
     * images at their original size.
     */
    private DisplayImageOptions displayOptions;

    public PraiseListAdapter(Context context) {
        this.context = context;
        imageLoader = ImageLoader.getInstance();
        // 头像的显示参数
        displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_avatar)
                .showImageForEmptyUri(R.drawable.ic_avatar)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.NONE).build();
    }

    @Override
    public int getCount() {
        return praises == null ? 0 : praises.size();
    }

    @Override
    public Object getItem(int position) {
        return praises.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Appends into the list currently held; after setPraises this is the caller's own list, which
     * grows as well.
     */
    public void addPraises(List<PraiseBean> praises) {
        if (praises == null) {
            return;
        }
        this.praises.addAll(praises);
        notifyDataSetChanged();
    }

    /**
     * Keeps the given list itself rather than a copy, replacing the adapter's previous list.
     */
    public void setPraises(List<PraiseBean> praises) {
        if (praises == null) {
            return;
        }
        this.praises = praises;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_praises, parent, false);
            holder = new ViewHolder();
            holder.avatar = (CircleImageView) convertView.findViewById(R.id.civ_praise);
            holder.name = (TextView) convertView.findViewById(R.id.tv_praise_name);
            holder.corp = (TextView) convertView.findViewById(R.id.tv_praise_corp);
            holder.position = (TextView) convertView.findViewById(R.id.tv_praise_position);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PraiseBean praise = praises.get(position);
        imageLoader.displayImage(praise.getUserAvatar(), holder.avatar, displayOptions);
        // Empty values set "" instead of being skipped, so a recycled row never shows the previous
        // user's text.
        if (!TextUtil.isEmpty(praise.getUserName())) {
            holder.name.setText(praise.getUserName());
        } else {
            holder.name.setText("");
        }
        if (!TextUtil.isEmpty(praise.getCorpOrSchoolName())) {
            holder.corp.setText(praise.getCorpOrSchoolName());
        } else {
            holder.corp.setText("");
        }
        if (!TextUtil.isEmpty(praise.getPositionOrMajor())) {
            holder.position.setText(praise.getPositionOrMajor());
        } else {
            holder.position.setText("");
        }
        return convertView;
    }

    class ViewHolder {
        public CircleImageView avatar;
        public TextView name;
        public TextView corp;
        public TextView position;
    }
}
