/*
 * Row view for one product in a list. It inflates its layout, binds a Product's image, name,
 * price, weight, sales count and shop details, and opens ProductDescActivity with the product id
 * when the row is tapped. A more button slides a button strip in and out; its share and delete
 * buttons forward to listeners set by the caller. A call button dials whatever phone number the
 * row shows. Boolean flags mirror the visibility of the recommend badge, the minimum price label
 * and the menu layout; setProduct resets the first two, so callers set them after binding.
 */
package com.fentavio.market.buyer.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.nineoldandroids.animation.Animator;
import com.fentavio.market.buyer.R;
import com.fentavio.market.buyer.activity.home.ProductDescActivity;
import com.fentavio.market.buyer.net.response.bean.Product;
import com.fentavio.market.core.RHCViewParent;
import com.fentavio.market.util.IntentUtils;
import com.fentavio.market.util.StringUtils;

public class ProductListItem extends LinearLayout implements RHCViewParent {
    private TextView text_phoneNum, tx_price, tx_productName, tv_weight, tv_sellCount, tv_shopAddr, tv_shopName;
    private LinearLayout moreBtnLayout;
    private ImageView bt_more, bt_callPhone, icon;
    /**
     * Each flag mirrors its view's visibility and is changed only through its setter, which
     * updates both together.
     */
    private boolean isMinimumPrice = false;
    private boolean isMenuLayoutShown = false;
    public boolean isRecomendProduct() {
        return isRecomendProduct;
    }

    private boolean isRecomendProduct = false;

    /**
     * Uses bt_more, which initViews assigns; every constructor calls initViews, so this is usable
     * once the row is built.
     */
    public void setMoreButtonShown(boolean moreButtonShown) {
        isMoreButtonShown = moreButtonShown;
        this.bt_more.setVisibility(isMoreButtonShown ? View.VISIBLE : View.GONE);
    }

    private boolean isMoreButtonShown = true;

    public void setRecomendProduct(boolean recomendProduct) {
        isRecomendProduct = recomendProduct;
        findViewById(R.id.iconRecommend).setVisibility(isRecomendProduct ? View.VISIBLE : View.GONE);
    }

    public void setMenuLayoutShown(boolean menuLayoutShown) {
        isMenuLayoutShown = menuLayoutShown;
        findViewById(R.id.menuLayout).setVisibility(menuLayoutShown ? View.VISIBLE : View.GONE);
    }

    public boolean isMenuLayoutShown() {
        return isMenuLayoutShown;
    }

    public void setMinimumPrice(boolean minimumPrice) {
        isMinimumPrice = minimumPrice;
        findViewById(R.id.tv_MinimumPrice).setVisibility(isMinimumPrice ? View.VISIBLE : View.GONE);
    }

    public boolean isMinimumPrice() {
        return isMinimumPrice;
    }

    private View.OnClickListener onClickShareButtonListener;
    private View.OnClickListener onClickDeleteButtonListener;
    /**
     * Slide animation length for the more button strip, in milliseconds.
     */
    private static final int duration = 300;

    /**
     * Listeners are read at click time, so they can be set before or after setProduct; a null
     * listener leaves its button doing nothing.
     */
    public void setOnClickShareButtonListener(OnClickListener onClickShareButtonListener) {
        this.onClickShareButtonListener = onClickShareButtonListener;
    }

    public void setOnClickDeleteButtonListener(OnClickListener onClickDeleteButtonListener) {
        this.onClickDeleteButtonListener = onClickDeleteButtonListener;
    }


    public void hideSoldLayout()
    {
        // INVISIBLE keeps the sold layout's space, so the row height does not change.
        findViewById(R.id.soldLayout).setVisibility(INVISIBLE);
    }

    /**
     * Skips initAttrs, but that method is empty here, so the result matches the other
     * constructors.
     */
    public ProductListItem(Context context) {
        super(context);
        initViews();
    }

    public ProductListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs);
        initViews();
    }

    public ProductListItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
        initViews();
    }

    @TargetApi(21)
    public ProductListItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttrs(attrs);
        initViews();
    }


    @Override
    public void initAttrs(AttributeSet attrs) { }

    @Override
    public void initViews() {
        // The layout is inflated into this LinearLayout, so every findViewById below searches the
        // inflated row.
        LayoutInflater.from(getContext()).inflate(R.layout.view_product_list_item_1, this, true);
        moreBtnLayout = (LinearLayout) findViewById(R.id.moreBtnLayout);
        bt_more = (ImageView) findViewById(R.id.bt_more);
        bt_callPhone = (ImageView) findViewById(R.id.bt_callPhone);
        text_phoneNum = (TextView) findViewById(R.id.text_phoneNum);
        icon = (ImageView) findViewById(R.id.icon);
        tx_productName = (TextView) findViewById(R.id.tx_productName);
        tx_price = (TextView)findViewById(R.id.tx_price);
        tv_weight = (TextView) findViewById(R.id.tv_weight);
        tv_sellCount = (TextView) findViewById(R.id.tv_sellCount);
        tv_shopAddr = (TextView) findViewById(R.id.tv_shopAddr);
        tv_shopName = (TextView) findViewById(R.id.tv_shopName);
        findViewById(R.id.bt_share).setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v) {
                if(onClickShareButtonListener != null)
                    onClickShareButtonListener.onClick(v);
            }
        });
        findViewById(R.id.bt_delete).setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v) {
                if(onClickDeleteButtonListener != null)
                    onClickDeleteButtonListener.onClick(v);
            }
        });
        bt_callPhone.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the number when the button is clicked, so it dials the value that
                // setProduct last displayed.
                IntentUtils.callPhone(getContext(), text_phoneNum.getText().toString());
            }
        });
        // Toggles the slide-in button layout on each click
        bt_more.setOnClickListener(new OnClickListener() {
            // The open state lives in this listener, one per row, and flips before each animation;
            // setProduct does not reset it.
            private boolean isOpen = false;
            @Override
            public void onClick(View v) {
                isOpen = !isOpen;
                if (isOpen) {
                    // The strip is made visible before sliding in so that the animation has
                    // something to draw.
                    moreBtnLayout.setVisibility(VISIBLE);
                    YoYo.with(Techniques.SlideInRight)
                            .duration(duration).playOn(moreBtnLayout);
                }else {
                    YoYo.with(Techniques.SlideOutRight)
                            .duration(duration)
                            .withListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animation) { }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    // The strip is hidden only when the slide-out ends, so it
                                    // stays drawn while it slides away.
                                    moreBtnLayout.setVisibility(GONE);
                                }

                                @Override
                                public void onAnimationCancel(Animator animation) { }

                                @Override
                                public void onAnimationRepeat(Animator animation) { }
                            })
                            .playOn(moreBtnLayout);
                }
            }
        });

        // Starts with the recommend badge, the minimum price label and the menu layout hidden; the
        // more strip keeps the visibility set in the layout file.
        setMinimumPrice(false);
        setMenuLayoutShown(false);
        setRecomendProduct(false);
    }

    public ImageView getIcon() {
        return this.icon;
    }

    public TextView getText_phoneNum() {
        return this.text_phoneNum;
    }

    public void setProduct(final Product product)
    {
        // Glide shows ic_rhc_loading_error when the image cannot be loaded.
        Glide.with(getContext()).load(product.getImage()).error(R.drawable.ic_rhc_loading_error).into(getIcon());
        getText_phoneNum().setText(StringUtils.convertCompact(product.getShopPhone()));
        // Clears badges that an earlier product may have set on a reused row.
        setRecomendProduct(false);
        setMinimumPrice(false);
        tx_productName.setText(product.getpName());
        tx_price.setText(StringUtils.convertCompact(product.getPrice()));
        // The weight is parsed as a float and rounded to a whole number before the unit is
        // appended. For example, "2.5" with unit "kg" shows "3kg". An empty or non-numeric
        // weight goes through StringUtils.toMoney as "0.00" and shows "0kg".
        tv_weight.setText(Math.round(Float.valueOf(StringUtils.toMoney(product.getWeight())))+StringUtils.convertCompact(product.getWunit()));
        // For example, 12 sold gives "已售12笔" (sold 12).
        tv_sellCount.setText("已售"+product.getSoldAmount()+"笔");
        tv_shopAddr.setText(StringUtils.convertCompact(product.getShopAddr()));
        text_phoneNum.setText(StringUtils.convertCompact(product.getShopPhone()));
        tv_shopName.setText(StringUtils.convertCompact(product.getShopName()));
        // Each bind replaces the row's click listener; the listener captures this product, so a
        // tap opens its detail page with its id under the "productId" extra.
        setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), ProductDescActivity.class);
                intent.putExtra("productId", product.getpId());
                getContext().startActivity(intent);
            }
        });
    }
}
