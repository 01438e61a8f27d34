package com.fentavio.market.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentavio.market.R;
import com.fentavio.market.core.RHCAcceptor;
import com.fentavio.market.core.RHCViewParent;

/**
 * Search bar: sub button on the left (back, or the address), search text, "more" button with the
 * unread-count badge. Attributes of R.styleable.RHC: text = hint, textSub = word of the sub
 * button ("返回" if none). The sub button shows once it is used; so does the more button.
 */
public class SearchView extends LinearLayout implements RHCViewParent {

    private TextView subButton;
    private EditText searchText;
    private View moreBtnLayout;
    private TextView messageCount;
    private RHCAcceptor.Acceptor1<String> onSearchActionCallBackAcceptor;

    public SearchView(Context context) {
        super(context);
        initViews();
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
        initAttrs(attrs);
    }

    public SearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        initAttrs(attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SearchView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
        initAttrs(attrs);
    }

    @Override
    public void initViews() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.view_rhc_search_view, this, true);
        subButton = (TextView) findViewById(R.id.view_rhc_searchSub);
        searchText = (EditText) findViewById(R.id.view_rhc_searchText);
        moreBtnLayout = findViewById(R.id.view_rhc_searchMore);
        messageCount = (TextView) findViewById(R.id.view_rhc_searchBadge);
        if (getBackground() == null) {
            setBackgroundResource(R.color.rhc_colorPrimary);
        }
        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.view_rhc_toolbar_height));
        subButton.setText("返回");
        searchText.setHint("搜索");

        // The search key of the keyboard (or enter) hands the text to the acceptor.
        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    if (onSearchActionCallBackAcceptor != null) {
                        onSearchActionCallBackAcceptor.accept(searchText.getText().toString(), true);
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void initAttrs(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.RHC);
        CharSequence hint = typedArray.getText(R.styleable.RHC_text);
        CharSequence subText = typedArray.getText(R.styleable.RHC_textSub);
        typedArray.recycle();
        if (hint != null) {
            searchText.setHint(hint);
        }
        if (subText != null) {
            subButton.setText(subText);
            subButton.setVisibility(VISIBLE);
        }
    }

    public EditText getSearchText() {
        return searchText;
    }

    public View getMoreBtnLayout() {
        moreBtnLayout.setVisibility(VISIBLE);
        return moreBtnLayout;
    }

    public void setOnClickSubButtonListener(OnClickListener onClickListener) {
        subButton.setVisibility(VISIBLE);
        subButton.setOnClickListener(onClickListener);
    }

    /**
     * Shows the sub button with this word, e.g. the chosen address.
     */
    public void setSubButtonText(String text) {
        subButton.setVisibility(VISIBLE);
        subButton.setText(text);
    }

    public void setOnSearchActionCallBackAcceptor(RHCAcceptor.Acceptor1<String> onSearchActionCallBackAcceptor) {
        this.onSearchActionCallBackAcceptor = onSearchActionCallBackAcceptor;
    }

    /**
     * A tap on the bar or on the search text (when it cannot take focus) calls the listener.
     */
    public void setOnClickSearchViewListener(OnClickListener onClickListener) {
        setOnClickListener(onClickListener);
        searchText.setOnClickListener(onClickListener);
    }

    /**
     * Unread-count badge; zero or less hides it.
     */
    public void setMessageCount(int count) {
        messageCount.setVisibility(count > 0 ? VISIBLE : GONE);
        messageCount.setText(count + "");
    }
}
