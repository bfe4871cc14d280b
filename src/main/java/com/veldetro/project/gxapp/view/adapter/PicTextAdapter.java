/*
 * Binds LiveResponse.LiveBean entries to item_pic_text rows of a list. getView reuses each row's
 * ViewHolder tag and loads the round avatar with Glide. It then picks one media mode per bean: a
 * video player when a video path is present, a grid when there are two or more images, a single
 * tappable image when there is exactly one, or no media. The shared SizeUtils instance sets the
 * player and the single image to height 400 before they are shown, and name, publish date and
 * content text are filled in last whatever the mode.
 */
package com.veldetro.project.gxapp.view.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.veldetro.project.gxapp.R;
import com.veldetro.project.gxapp.model.beans.LiveResponse;
import com.veldetro.project.gxapp.model.utils.GlideCircleTransform;
import com.veldetro.project.gxapp.model.utils.SizeUtils;
import com.veldetro.project.gxapp.view.activity.live.BigImagePagerActivity;
import com.veldetro.project.gxapp.view.defindview.AllGridView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.List;

public class PicTextAdapter extends MyBaseAdapter<LiveResponse.LiveBean>{
    private AdapterClickListener adapterClickListener;
    /**
     * Field initializers run after the super constructor returns, so getActivity() here can
     * already use whatever MyBaseAdapter set up from the context.
     */
    private SizeUtils sizeUtils=new SizeUtils(getActivity());

    public PicTextAdapter(Context context, List<LiveResponse.LiveBean> list) {
        super(context, list);
    }

    public void setCount(int count){
        super.setCount(count);
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A row is inflated and its holder stored as the tag only when no recycled view arrives; a
        // recycled view hands back its saved holder, so the findViewById lookups run once per row
        // view. Inflating with a null parent means the layout root's own layout_ attributes are
        // not applied.
        if (convertView==null){
            convertView= LayoutInflater.from(getContext()).inflate(R.layout.item_pic_text,null);
            holder=new ViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder= (ViewHolder) convertView.getTag();
        }

        final LiveResponse.LiveBean bean = dataList.get(position);

        // The avatar is cropped to a circle by GlideCircleTransform, and default_logo shows while
        // it loads and when the load fails.
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.default_logo)
                .error(R.mipmap.default_logo)
                .priority(Priority.HIGH)
                .transform(new GlideCircleTransform());
        Glide.with(getContext()).load(bean.getAvatar()).apply(options).into(holder.ivHead);


        // Video mode wins whenever videopath is non-empty, even if images are also present; the
        // grid and the single image are hidden explicitly so a recycled row from another mode does
        // not keep them visible.
        if (!TextUtils.isEmpty(bean.getVideopath())) {
            sizeUtils.setLayoutSizeHeight(holder.rePlayer,400);
            holder.gridView.setVisibility(View.GONE);
            holder.reVideo.setVisibility(View.VISIBLE);
            holder.ivImage.setVisibility(View.GONE);
            // The first image becomes the player's thumbnail only when setUp returns true and the
            // image list holds at least one entry; the crop fills the thumbnail view.
            if (holder.rePlayer.setUp(bean.getVideopath(), 0, "") &&
                    bean.getImage() != null && bean.getImage().size() != 0) {
                options = new RequestOptions().centerCrop()
                        .placeholder(R.mipmap.default_icon)
                        .error(R.mipmap.default_icon)
                        .priority(Priority.HIGH)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                Glide.with(getContext())
                        .load(bean.getImage().get(0))
                        .apply(options)
                        .into(holder.rePlayer.thumbImageView);
            }
            holder.rePlayer.backGone();

        } else {
            // Two or more images go to the grid, and a new PicGridViewAdapter is built over the
            // bean's image list on every bind.
            if (bean.getImage() != null && bean.getImage().size() > 1) {
                holder.gridView.setVisibility(View.VISIBLE);
                holder.reVideo.setVisibility(View.GONE);
                holder.ivImage.setVisibility(View.GONE);
                holder.gridView.setAdapter(new PicGridViewAdapter(getContext(), bean.getImage()));
            } else if (bean.getImage() != null && bean.getImage().size() == 1) {
                // With exactly one image only ivImage is shown, at height 400, and
                // DiskCacheStrategy.ALL keeps both the original and the resized image in Glide's
                // disk cache.
                sizeUtils.setLayoutSizeHeight(holder.ivImage,400);

                holder.gridView.setVisibility(View.GONE);
                holder.reVideo.setVisibility(View.GONE);
                holder.ivImage.setVisibility(View.VISIBLE);
                options = new RequestOptions()
                        .placeholder(R.mipmap.default_icon)
                        .error(R.mipmap.default_icon)
                        .priority(Priority.HIGH)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                Glide.with(getContext()).load(bean.getImage().get(0)).apply(options).into(holder.ivImage);

                // The tap opens BigImagePagerActivity with a one-element "imgurls" list holding
                // that image and "position" 0, so the pager starts on it.
                holder.ivImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        ArrayList<String> imgUrls = new ArrayList<>();
                        imgUrls.add(bean.getImage().get(0));
                        bundle.putStringArrayList("imgurls",imgUrls);
                        bundle.putInt("position",0);
                        openActivity(BigImagePagerActivity.class,bundle);

                    }
                });
            } else {
                // With no video and a null or empty image list, all three media views are hidden
                // and the row shows only text.
                holder.gridView.setVisibility(View.GONE);
                holder.reVideo.setVisibility(View.GONE);
                holder.ivImage.setVisibility(View.GONE);
            }
        }



        holder.tvName.setText(bean.getRealname());//设置文字
        holder.tvTime.setText(bean.getPublishdate());//设置文字
        holder.tvContent.setText(bean.getContent());//设置文字
        return convertView;
    }


    public void setAdapterClickListener(AdapterClickListener adapterClickListener) {
        this.adapterClickListener = adapterClickListener;
    }

    public interface AdapterClickListener{
        void delete(int position);
    }

    class ViewHolder{
        ImageView ivHead;
        TextView tvName;
        TextView tvTime;
        TextView tvContent;
        AllGridView gridView;
        RelativeLayout reVideo;
        ImageView ivImage;
        JCVideoPlayerStandard rePlayer;
        public ViewHolder(View view){
            ivHead=view.findViewById(R.id.iv_head);
            tvName=view.findViewById(R.id.tv_name);
            tvTime=view.findViewById(R.id.tv_time);
            tvContent=view.findViewById(R.id.tv_content);
            gridView=view.findViewById(R.id.gridView);
            reVideo=view.findViewById(R.id.re_video);
            ivImage=view.findViewById(R.id.iv_image);
            rePlayer=view.findViewById(R.id.re_player);
        }
    }


}
