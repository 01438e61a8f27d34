/*
 * Row view for a shop with a name, a description and an icon. setShop fills all three from a Shop
 * and makes a click open that shop's detail screen. The set methods return the row itself for
 * chaining, and the getters expose the inner views.
 */
package com.fentavio.market.buyer.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fentavio.market.buyer.R;
import com.fentavio.market.buyer.activity.home.ShopDescActivity;
import com.fentavio.market.buyer.net.response.bean.Shop;
import com.fentavio.market.core.RHCViewParent;
import com.fentavio.market.util.StringUtils;

public class ShopListItem extends LinearLayout implements RHCViewParent {
    private TextView txt_name;
    private TextView txt_desc;
    private ImageView icon;

    public ShopListItem(Context context) {
        super(context);
        initViews();
    }

    public ShopListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs);
        initViews();
    }

    public ShopListItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
        initViews();
    }

    @TargetApi(21)
    public ShopListItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttrs(attrs);
        initViews();
    }

    @Override
    public void initViews() {
        // Inflated into this row itself, so the finds below search its own children.
        LayoutInflater.from(getContext()).inflate(R.layout.view_shop_list_item_1, this, true);
        txt_name = (TextView) findViewById(R.id.txt_name);
        txt_desc = (TextView) findViewById(R.id.txt_desc);
        icon = (ImageView) findViewById(R.id.icon);
    }

    public ShopListItem setName(String name) {
        txt_name.setText(name);
        return this;
    }

    public ShopListItem setDesc(String desc) {
        txt_desc.setText(desc);
        return this;
    }

    public ShopListItem setIcon(Drawable icon) {
        this.icon.setImageDrawable(icon);
        return this;
    }

    @Override
    public void initAttrs(AttributeSet attrs) {

    }

    public TextView getTxt_name() {
        return txt_name;
    }

    public TextView getTxt_desc() {
        return txt_desc;
    }

    public ImageView getIcon() {
        return icon;
    }

    public void setShop(final Shop shop, final View.OnClickListener onClickListener) {
        setName(shop.getShopName());
        // The category is passed through StringUtils.convertCompact before it is shown.
        setDesc(StringUtils.convertCompact(shop.getShopCategory()));
        // Shows R.drawable.ic_rhc_loading_error in the icon if the image fails to load.
        Glide.with(getContext())
                .load(shop.getImage())
                .error(R.drawable.ic_rhc_loading_error)
                .into(getIcon());
        // Replaces any earlier click listener, so rebinding a reused row to another shop also
        // changes where its click leads.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), ShopDescActivity.class);
                // The detail activity receives the shop's merchantId under the "merchantId" extra.
                intent.putExtra("merchantId", shop.getMerchantId());
                getContext().startActivity(intent);
                // The optional listener runs after the activity is started and gets the clicked
                // view.
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
            }
        });
    }
}
