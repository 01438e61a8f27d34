/*
 * Compound row view that shows one bank card. It inflates its layout into itself during
 * construction, and setBankCard then fills the icon, the bank name and a masked card number from a
 * BankCard bean.
 */
package com.fentavio.market.buyer.activity.bankCard.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fentavio.market.buyer.R;
import com.fentavio.market.buyer.net.response.bean.BankCard;
import com.fentavio.market.core.RHCViewParent;
import com.fentavio.market.util.StringUtils;
import com.fentavio.market.view.CircleImageView;

public class BankCardListItem extends LinearLayout implements RHCViewParent {
    private CircleImageView img_icon;
    private TextView tv_bankName;
    private TextView tv_bankCardNo;

    public BankCardListItem(Context context) {
        super(context);
        initViews();
    }

    public BankCardListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The single-argument constructor skips initAttrs, while the others call it before
        // initViews; initAttrs has an empty body.
        initAttrs(attrs);
        initViews();
    }

    public BankCardListItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BankCardListItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttrs(attrs);
        initViews();
    }

    @Override
    public void initAttrs(AttributeSet attrs) {

    }

    @Override
    public void initViews() {
        // Inflating with attachToRoot true adds the layout's children to this LinearLayout, so the
        // findViewById calls below search its own subtree. setBankCard relies on these fields,
        // which every constructor sets.
        LayoutInflater.from(getContext()).inflate(
                R.layout.view_bank_card_list, BankCardListItem.this, true);

        img_icon = (CircleImageView) findViewById(R.id.img_icon);
        tv_bankName = (TextView) findViewById(R.id.tv_bankName);
        tv_bankCardNo = (TextView) findViewById(R.id.tv_bankCardNo);
    }

    public void setBankCard(BankCard bankCard) {
        tv_bankName.setText(bankCard.getBankName());
        // Glide loads the image asynchronously and puts the error drawable in the icon if loading
        // fails.
        Glide.with(getContext()).load(bankCard.getImage()).error(
                R.drawable.ic_rhc_loading_error).into(img_icon);
        // Only the tail of the formatted number is shown behind a fixed mask. The start index is
        // the raw bank number's length minus four, so a number shorter than four characters gives
        // a negative index and substring throws.
        tv_bankCardNo.setText("**** **** **** " + StringUtils.toBackCardNo(
                bankCard.getBankNo()).substring(bankCard.getBankNo().length()-4));
    }
}
