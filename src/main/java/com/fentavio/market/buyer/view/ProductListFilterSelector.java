/*
 * Selector offering two fixed sort orders that restores the caller's preselected option after the
 * data refreshes.
 */
package com.fentavio.market.buyer.view;

import android.content.Context;

import com.fentavio.market.buyer.net.request.bean.SortBy;
import com.fentavio.market.util.StringUtils;
import com.fentavio.market.widget.ListViewSelector;

import java.util.Arrays;

public class ProductListFilterSelector extends ListViewSelector
{
    private String selectedOptionId;
    private String selectedOptionName;

    public ProductListFilterSelector(Context context, String selectedOptionId, String selectedOptionName) {
        super(context);
        this.selectedOptionId = selectedOptionId;
        this.selectedOptionName = selectedOptionName;
        setItemCountShow(4);
    }

    @Override
    protected void onLoadDefaultData() {
        // Each SortBy becomes an item whose id is its toString and whose label is its toValue, so
        // a preselected id must match the toString form.
        putAll(Arrays.asList(SortBy._0, SortBy._1), new ListViewSelector.Format<SortBy>() {
            @Override
            public Item format(SortBy sortBy) {
                Item item = new Item();
                item.setId(sortBy.toString());
                item.setName(sortBy.toValue());
                return item;
            }
        });
    }


    @Override
    protected void onRefreshData() {
        super.onRefreshData();
        // Selects by id when one was given, otherwise by name.
        if(!StringUtils.isEmpty(this.selectedOptionId))
            setCurrentSelectedOptionId(this.selectedOptionId);
        else
            setCurrentSelectedOptionName(this.selectedOptionName);
    }
}
