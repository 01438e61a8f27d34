/*
 * Shop row view: it inflates its layout into itself, keeps handles to the name, description and
 * icon views, and fills them from a Shop through setShop or through chainable setters. Taps on the
 * share and delete buttons go to listeners that can be set at any time after construction. A menu
 * area can be shown or hidden on demand.
 */
package com.fentavio.market.buyer.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fentavio.market.buyer.R;
import com.fentavio.market.buyer.net.response.bean.Shop;
import com.fentavio.market.core.RHCViewParent;

public class ShopListItem2 extends LinearLayout implements RHCViewParent {


    private TextView txt_name;
    private TextView txt_desc;
    private ImageView icon;
    private View.OnClickListener onClickShareButtonListener;

    private boolean isMenuLayoutShown=false;

    /**
     * Instances built in code skip initAttrs and go straight to inflation.
     */
    public ShopListItem2(Context context) {
        super(context);
        initViews();
    }

    public ShopListItem2(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initAttrs runs before initViews, so any attribute values it reads would already be there
        // during inflation; here it is empty.
        initAttrs(attrs);
        initViews();
    }

    public ShopListItem2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ShopListItem2(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttrs(attrs);
        initViews();
    }

   /**
    * Looks up menuLayout on every call. GONE, not INVISIBLE, means the hidden menu takes no space
    * in the row.
    */
   public void setMenuLayoutShown(boolean menuLayoutShown){
        this.isMenuLayoutShown = menuLayoutShown;
        findViewById(R.id.menuLayout).setVisibility(menuLayoutShown?VISIBLE:GONE);
    }
    /**
     * The listener is stored, not attached. The share button's handler from initViews reads this
     * field at tap time, so it can be set or replaced whenever. While it is null, taps are
     * ignored.
     */
    public void setOnClickShareButtonListener(View.OnClickListener onClickShareButtonListener){
        this.onClickShareButtonListener = onClickShareButtonListener;
    }

    /**
     * Uses the same forwarding as share, through the bt_delete handler installed in initViews.
     */
    public void setOnClickDeleteButtonListener(OnClickListener onClickDeleteButtonListener) {
        this.onClickDeleteButtonListener = onClickDeleteButtonListener;
    }

    private OnClickListener onClickDeleteButtonListener;
    /**
     * Needs a non-null shop and a finished initViews. The image loads asynchronously, and a failed
     * load shows ic_rhc_loading_error in the icon.
     */
    public void setShop(Shop shop){
        txt_desc.setText(shop.getShopCategory());
        txt_name.setText(shop.getShopName());
        Glide.with(getContext()).load(shop.getImage()).error(R.drawable.ic_rhc_loading_error).into(icon);
    }

    @Override
    public void initViews() {
        // With attachToRoot true, the layout's views become children of this LinearLayout, which
        // is why the findViewById calls below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.view_shop_list_item_2, this, true);
        txt_name = (TextView) findViewById(R.id.txt_name);
        txt_desc = (TextView) findViewById(R.id.txt_desc);
        icon = (ImageView) findViewById(R.id.icon);

        // Handlers are installed once here. Their null checks make taps before any listener is set
        // do nothing.
        findViewById(R.id.bt_share).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onClickShareButtonListener!=null){
                    onClickShareButtonListener.onClick(view);
                }
            }
        });
        findViewById(R.id.bt_delete).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onClickDeleteButtonListener!=null){
                    onClickDeleteButtonListener.onClick(view);
                }
            }
        });
    }

    /**
     * Setters return this so calls can chain, e.g. item.setName(n).setDesc(d).setIcon(img).
     */
    public ShopListItem2 setName(String name){
        txt_name.setText(name);
        return this;
    }

    public ShopListItem2 setDesc(String desc){
        txt_desc.setText(desc);
        return this;
    }

    public ShopListItem2 setIcon(Drawable drawable){
        icon.setImageDrawable(drawable);
        return this;
    }

    @Override
    public void initAttrs(AttributeSet attrs) {

    }

    /**
     * Getters hand out the inner views themselves, so callers can restyle or change them directly.
     */
    public TextView getTxt_name() {
        return txt_name;
    }

    public TextView getTxt_desc() {
        return txt_desc;
    }

    public ImageView getIcon() {
        return icon;
    }
}
