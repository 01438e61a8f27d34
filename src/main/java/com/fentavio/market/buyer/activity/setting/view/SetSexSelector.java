/*
 * List selector for choosing the buyer's sex. It offers Sex.F and Sex.M, with the enum's toString
 * as item id and toValue as display name. The options are added on a background thread. Each time
 * the data refreshes, the initial choice is reselected by id, or by name when the id is empty.
 */
package com.fentavio.market.buyer.activity.setting.view;

import android.content.Context;

import com.fentavio.market.buyer.net.request.bean.Sex;
import com.fentavio.market.core.RHCThread;
import com.fentavio.market.util.StringUtils;
import com.fentavio.market.widget.ListViewSelector;

import java.util.Arrays;

public class SetSexSelector extends ListViewSelector {

    public SetSexSelector(Context context, String selectedOptionId, String selectedOptionName) {
        super(context);
        this.selectedOptionId = selectedOptionId;
        this.selectedOptionName = selectedOptionName;
        // Room is sized for four rows even though only two options exist.
        setItemCountShow(4);
        // putAll runs off the UI thread, so the list may still be empty when the constructor
        // returns.
        new RHCThread.SubThread() {
            @Override
            public void run() {
                putAll(Arrays.asList(Sex.F,Sex.M), new Format<Sex>() {
                    @Override
                    public Item format(Sex t) {
                        Item item = new Item();
                        item.setId(t.toString());
                        item.setName(t.toValue());
                        return item;
                    }
                });
            }
        }.start();
    }

    private String selectedOptionId;
    private String selectedOptionName;

    @Override
    protected void onRefreshData() {
        super.onRefreshData();
        // An id is matched first. A name is used only when the id is null or empty, so callers may
        // pass either.
        if (!StringUtils.isEmpty(selectedOptionId)) {
            setCurrentSelectedOptionId(selectedOptionId);
        } else {
            setCurrentSelectedOptionName(selectedOptionName);
        }
    }
}
