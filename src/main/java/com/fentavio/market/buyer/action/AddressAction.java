package com.fentavio.market.buyer.action;

import android.view.View;

import com.fentavio.market.buyer.core.Config;
import com.fentavio.market.buyer.view.ServiceBranchAddressSelector;
import com.fentavio.market.core.RHCAcceptor;
import com.fentavio.market.core.RHCAction;
import com.fentavio.market.core.RHCActivity;
import com.fentavio.market.view.SearchView;
import com.fentavio.market.widget.ListViewSelector;

/**
 * The chosen branch company (service address) on a search bar's sub button.
 */
public class AddressAction extends RHCAction {

    public AddressAction(RHCActivity rhcActivity) {
        super(rhcActivity);
    }

    /**
     * Shows the chosen branch. A tap opens ServiceBranchAddressSelector; a pick is stored in Config,
     * shown, and then onChangedAcceptor runs.
     */
    public void initSubCompanyAddressList(final SearchView searchView, final RHCAcceptor.Acceptor onChangedAcceptor) {
        searchView.setSubButtonText(Config.getCompanyName());
        searchView.setOnClickSubButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServiceBranchAddressSelector selector = new ServiceBranchAddressSelector(getRhcActivity(),
                        Config.getCompanyId(), Config.getCompanyName());
                selector.setAcceptor(new RHCAcceptor.Acceptor1<ListViewSelector.Item>() {
                    @Override
                    public void accept(ListViewSelector.Item item, boolean isRunOnUiThread) {
                        Config.setCompanyId(item.getId());
                        Config.setCompanyName(item.getName());
                        searchView.setSubButtonText(item.getName());
                        if (onChangedAcceptor != null) {
                            onChangedAcceptor.accept(true);
                        }
                    }
                });
                selector.showAtActivity(getRhcActivity());
            }
        });
    }
}
