/*
 * Sends a RequestTag.shopEdit request for one shop id, with the action chosen from isCollected,
 * then reports success to an optional acceptor or shows the error as a short toast.
 */
package com.fentavio.market.buyer.action;

import com.fentavio.market.buyer.net.NetHelp;
import com.fentavio.market.buyer.net.RequestTag;
import com.fentavio.market.buyer.net.request.ShopEditReq;
import com.fentavio.market.buyer.net.request.bean.EditAction;
import com.fentavio.market.core.RHCAcceptor;
import com.fentavio.market.core.RHCAction;
import com.fentavio.market.core.RHCActivity;
import com.fentavio.market.util.ToastUtils;

import org.json.JSONObject;

public class ShopAction extends RHCAction {

    public ShopAction(RHCActivity rhcActivity) {
        super(rhcActivity);
    }

    public void collectEdit(boolean isCollected, String shopId, final RHCAcceptor.Acceptor onSuccessAcceptor){
        ShopEditReq shopEditReq = new ShopEditReq();
        // isCollected true sends EditAction._0; false sends EditAction._1.
        shopEditReq.setAction(isCollected ? EditAction._0:EditAction._1);
        shopEditReq.setId(shopId);

        new NetHelp(getRhcActivity()).request(RequestTag.shopEdit, shopEditReq,
                new RHCAcceptor.Acceptor1<JSONObject>() {
                    @Override
                    public void accept(JSONObject response, boolean isRunOnUiThread) {
                        // The response body is ignored; success is signalled by calling the
                        // acceptor with true, and a null acceptor makes success silent.
                        if(onSuccessAcceptor != null){
                            onSuccessAcceptor.accept(true);
                        }
                    }
                }, new RHCAcceptor.Acceptor1<Exception>() {
                    @Override
                    public void accept(Exception e, boolean isRunOnUiThread) {
                        // On failure only a toast shows; onSuccessAcceptor is not called, so
                        // callers get no failure callback.
                        ToastUtils.showShort(getRhcActivity(),e.getLocalizedMessage());
                    }
                });
    }
}
