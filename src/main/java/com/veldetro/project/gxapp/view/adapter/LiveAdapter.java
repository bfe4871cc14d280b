/*
 * Binds HomeListBean items into item_live cards: a cover image, a formatted view count, a friendly
 * publish time, the title, and a round author avatar with a name. The author comes from the bean's
 * spider user when one is present, and otherwise from the bean's own logo and referrer name.
 * Tapping a card first records a FootPrint for the item and then starts LiveInfoActivity with the
 * item's id. Rows reuse a ViewHolder cached in the view's tag.
 */
package com.veldetro.project.gxapp.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.veldetro.project.gxapp.R;
import com.veldetro.project.gxapp.model.beans.HomeListBean;
import com.veldetro.project.gxapp.model.database.FootPrint;
import com.veldetro.project.gxapp.model.utils.GlideCircleTransform;
import com.veldetro.project.gxapp.model.utils.MyUtils;
import com.veldetro.project.gxapp.model.utils.SizeUtils;
import com.veldetro.project.gxapp.model.utils.TimeUtils;
import com.veldetro.project.gxapp.view.activity.live.LiveInfoActivity;

public class LiveAdapter extends SimpleBaseAdapter<HomeListBean> {
    public LiveAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {

        ViewHolder viewHolder;
        // On first use the card is inflated and its holder created and tagged; a recycled card
        // takes its holder back from the tag.
        if (view == null) {
            view = mInflater.inflate(R.layout.item_live, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        final HomeListBean bean = mList.get(i);

        // On every bind, SizeUtils sets the cover height to 400 and the title, time and
        // author-name text sizes to 28, 18 and 18.
        SizeUtils.setLayoutSizeHeight(viewHolder.image, 400);
        SizeUtils.setTextSize(viewHolder.tvLiveTitle, 28);
        SizeUtils.setTextSize(viewHolder.tvPublishTime, 18);
        SizeUtils.setTextSize(viewHolder.ivLogoName, 18);
        // MyUtils.getCount formats the hit count before it is displayed.
        viewHolder.tvLiveCount.setText(MyUtils.getCount(bean.getHitCount()));
        // An item with no date shows no time, so a recycled row does not keep its previous time.
        if (bean.getPublishDate() != null && !bean.getPublishDate().equals("")) {
            viewHolder.tvPublishTime.setText(TimeUtils.friendlyTimeFormat(bean.getPublishDate()));
        } else {
            viewHolder.tvPublishTime.setText("");
        }
        viewHolder.tvLiveTitle.setText(bean.getTitle());
        // The cover uses default_icon both while it loads and when the load fails.
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.default_icon)
                .error(R.mipmap.default_icon)
                .priority(Priority.HIGH);
        Glide.with(getContext()).load(bean.getLogo()).apply(options).into(viewHolder.image);
        // With no spider user, the avatar is the same logo used for the cover, cropped round, and
        // the name is the referrer name.
        if (bean.getSpider_user() == null) {
            RequestOptions options1 = new RequestOptions()
                    .placeholder(R.mipmap.default_error_icon)
                    .error(R.mipmap.default_error_icon)
                    .priority(Priority.HIGH)
                    .transform(new GlideCircleTransform());

            Glide.with(getContext()).load(bean.getLogo()).apply(options1).into(viewHolder.ivLogo);
            viewHolder.ivLogoName.setText(bean.getRefername());
        } else {
            // When a spider user is present, that user's image and nickname supply the avatar and
            // the name instead.
            RequestOptions options1 = new RequestOptions()
                    .placeholder(R.mipmap.default_error_icon)
                    .error(R.mipmap.default_error_icon)
                    .priority(Priority.HIGH)
                    .transform(new GlideCircleTransform());

            Glide.with(getContext()).load(bean.getSpider_user().getUserImage()).apply(options1).into(viewHolder.ivLogo);
            viewHolder.ivLogoName.setText(bean.getSpider_user().getUserNickName());
        }
        // The listener uses the final bean captured at bind time, so a click acts on the item that
        // was bound to this card.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The footprint is written before the activity starts, with the id converted to
                // text for it.
                addFootPrint(bean.getId() + "", bean);
                Intent intent = new Intent(context, LiveInfoActivity.class);
                // The detail screen receives the id as a number under a fixed extra key.
                intent.putExtra("xiaomi", bean.getId());
                context.startActivity(intent);
            }
        });
        return view;
    }

    /**
     * Caches the card's seven child views, found once per inflated card.
     */
    class ViewHolder {
        ImageView image;
        TextView tvLiveCount;
        ImageView ivLogo;
        TextView ivLogoName;
        TextView tvPublishTime;
        ImageView ivLiveBack;
        TextView tvLiveTitle;

        public ViewHolder(View view) {
            image = view.findViewById(R.id.image);
            tvLiveCount = view.findViewById(R.id.tv_live_count);
            ivLogo = view.findViewById(R.id.iv_logo);
            ivLogoName = view.findViewById(R.id.iv_logo_name);
            tvPublishTime = view.findViewById(R.id.tv_publish_time);
            ivLiveBack = view.findViewById(R.id.iv_live_back);
            tvLiveTitle = view.findViewById(R.id.tv_live_title);
        }
    }

    /**
     * Builds a FootPrint whose first argument is the hash of the id string, so the same id always
     * gives the same value; for example, id 7 becomes "7", whose hashCode is 55. The FootPrint is
     * then passed to MyUtils.mySql.
     */
    private void addFootPrint(String id, HomeListBean bean) {
        FootPrint footPrint = new FootPrint(id.hashCode(), id, bean.getType(), bean.getTitle());
        MyUtils.mySql(footPrint);
    }
}
