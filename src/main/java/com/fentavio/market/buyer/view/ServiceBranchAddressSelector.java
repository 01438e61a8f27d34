/*
 * Offers sub-company branches in a list selector. Before each show it requests the branch list
 * over the network, turns every company into an Item holding its id and name, and hands them to
 * ListViewSelector through putAll. In onRefreshData the id or name given to the constructor is
 * applied as the current choice.
 */
package com.fentavio.market.buyer.view;

import android.content.Context;

import com.fentavio.market.buyer.net.NetHelp;
import com.fentavio.market.buyer.net.RequestTag;
import com.fentavio.market.buyer.net.request.SubCompanyListReq;
import com.fentavio.market.buyer.net.response.SubCompanyListRes;
import com.fentavio.market.core.RHCAcceptor;
import com.fentavio.market.util.StringUtils;
import com.fentavio.market.util.ToastUtils;
import com.fentavio.market.widget.ListViewSelector;

import org.json.JSONObject;

public class ServiceBranchAddressSelector extends ListViewSelector {
    private String selectedOptionId;
    private String selectedOptionName;

    public ServiceBranchAddressSelector(Context context, String selectedOptionId, String selectedOptionName) {
        super(context);
        this.selectedOptionId = selectedOptionId;
        this.selectedOptionName = selectedOptionName;
        setItemCountShow(4);
    }

    @Override
    public void beforeShow() {
        super.beforeShow();
        // A new request is sent on every beforeShow; a failure only shows a short toast with the
        // exception's localized message.
        new NetHelp(getContext()).request(RequestTag.subCompanyList, new SubCompanyListReq(), new RHCAcceptor.Acceptor1<JSONObject>() {
            @Override
            public void accept(JSONObject jsonObject, boolean isRunOnUiThread) {
                SubCompanyListRes.convertJSONObjectToData(jsonObject, new RHCAcceptor.Acceptor1<SubCompanyListRes>() {
                    @Override
                    public void accept(SubCompanyListRes subCompanyListRes, boolean isRunOnUiThread) {
                        putAll(subCompanyListRes.getCompany(), new Format<SubCompanyListRes.company>() {
                            @Override
                            public Item format(SubCompanyListRes.company bean) {
                                // Only id and name are carried over from each company.
                                Item item = new Item();
                                item.setId(bean.getId());
                                item.setName(bean.getName());
                                return item;
                            }
                        });
                    }
                });
            }
        }, new RHCAcceptor.Acceptor1<Exception>() {
            @Override
            public void accept(Exception e, boolean isRunOnUiThread) {
                ToastUtils.showShort(getContext(), e.getLocalizedMessage());
            }
        });
    }

    @Override
    protected void onRefreshData() {
        super.onRefreshData();
        // A non-empty id takes precedence; the name is used only when StringUtils reports the id
        // empty.
        if (!StringUtils.isEmpty(selectedOptionId)) {
            setCurrentSelectedOptionId(selectedOptionId);
        } else {
            setCurrentSelectedOptionName(selectedOptionName);
        }
    }
}
