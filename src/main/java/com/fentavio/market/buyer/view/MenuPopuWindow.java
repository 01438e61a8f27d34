/*
 * Drop-down quick menu, anchored to the more button of a toolbar or a search view, with shortcuts
 * to the message center, the scanner, the home page and the user page. The constructor ties the
 * popup to its RHCActivity and registers a finish listener that dismisses it. onCreateContentView
 * inflates the menu and wires each item to navigate and then dismiss. beforeShow refreshes the
 * message item through MessageAction before each show, and the inner mainContent panel slides down
 * to open and back up to close.
 */
package com.fentavio.market.buyer.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.daimajia.androidanimations.library.Techniques;
import com.fentavio.market.buyer.R;
import com.fentavio.market.buyer.action.MessageAction;
import com.fentavio.market.buyer.activity.home.HomeActivity;
import com.fentavio.market.buyer.activity.message.MessageCenterActivity;
import com.fentavio.market.core.RHCActivity;
import com.fentavio.market.core.RHCAlert;
import com.fentavio.market.util.ViewUtils;
import com.fentavio.market.view.MenuItemView;
import com.fentavio.market.view.SearchView;
import com.fentavio.market.view.Toolbar;

public class MenuPopuWindow extends RHCAlert
{
    private MenuItemView bt_message, bt_scanner, bt_homePage, bt_user;
    /**
     * Hosting activity, used for navigation, for the message-center check and for the action bar
     * height in the show offsets.
     */
    private RHCActivity rhcActivity;

    @Override
    protected Techniques getDismissAnimation() { return Techniques.SlideOutUp; }

    @Override
    protected Techniques getShowAnimation(){ return Techniques.SlideInDown; }

    public MenuPopuWindow(RHCActivity context)
    {
        super(context);
        this.rhcActivity = context;
        setTimeAnimation(150);
        setBackgroundResourse(R.color.rhc_transparent);
        // The callback dismisses this popup when the RHCActivity runs its finish listeners, so the
        // menu is not left attached to a finishing activity; it is registered under this class's
        // name.
        context.registListener(MenuPopuWindow.class.getName(), new RHCActivity.OnFinishListener(){
            @Override
            public void finish(RHCActivity rhcActivity) {
                MenuPopuWindow.this.dismiss();
            }
        });
    }

    @Override
    protected View onCreateContentView(@NonNull Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_popu_menu_1, null);
        bt_message = (MenuItemView) view.findViewById(R.id.bt_message);
        bt_scanner = (MenuItemView) view.findViewById(R.id.bt_scanner);
        bt_homePage = (MenuItemView) view.findViewById(R.id.bt_homePage);
        bt_user = (MenuItemView) view.findViewById(R.id.bt_user);
        this.bt_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the menu is already inside the message center, navigation is skipped, but
                // the popup is still dismissed.
                if(!(rhcActivity instanceof MessageCenterActivity)){
                    new MessageAction(rhcActivity).goMessageCenter();
                }
                MenuPopuWindow.this.dismiss();
            }
        });

        this.bt_scanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scanner, home and user items each load HomeActivity in the matching fragment
                // mode, without checking which screen is current, and then dismiss.
                HomeActivity.loadActivity(getContext(), HomeActivity.FragmentMode.scanner);
                MenuPopuWindow.this.dismiss();
            }
        });

        this.bt_homePage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeActivity.loadActivity(getContext(), HomeActivity.FragmentMode.home);
                MenuPopuWindow.this.dismiss();
            }
        });

        this.bt_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeActivity.loadActivity(getContext(), HomeActivity.FragmentMode.mine);
                MenuPopuWindow.this.dismiss();
            }
        });

        return view;
    }

    @Override
    public void beforeShow() {
        super.beforeShow();
        // Uses the bt_message reference that onCreateContentView assigns; a context that is not an
        // RHCActivity leaves the message item as inflated.
        if(getContext() instanceof RHCActivity)
            new MessageAction((RHCActivity) getContext()).initMessageButton(this.bt_message);
    }

    @Override
    protected View getAnimationContent(View contentLayout) {
        // Show and dismiss animations run on the inner mainContent view rather than on the whole
        // inflated layout.
        return contentLayout.findViewById(R.id.mainContent);
    }

    @Override
    protected int getLayoutGravity() {
        return Gravity.TOP|Gravity.RIGHT;
    }

    public void showAtToolbar(Toolbar toolbar)
    {
        // Operator precedence makes the y offset 0 - (height / 2) with integer division, so the
        // menu is pulled up by half the action bar height; a 112 px bar and a 113 px bar both give
        // -56.
        showAsDropDown(toolbar.getMoreBtnLayout(), 0, 0-ViewUtils.getActionBarHeight(rhcActivity)/2);
    }

    public void showAtSearchView(SearchView searchView)
    {
        // Same offset as showAtToolbar, anchored at the search view's more button instead.
        showAsDropDown(searchView.getMoreBtnLayout(), 0, 0-ViewUtils.getActionBarHeight(rhcActivity)/2);
    }
}
