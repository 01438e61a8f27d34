/*
 * Selector listing first-level product categories fetched from the server before each show, with
 * an "all" entry on top. beforeShow sends the allCategory request. An empty result dismisses the
 * selector with a toast, a non-empty result fills the list, and a request error shows its message
 * and dismisses. onRefreshData then reselects the option passed to the constructor, by id when one
 * is given and otherwise by name.
 */
package com.fentavio.market.buyer.view;

import android.content.Context;

import com.fentavio.market.buyer.net.NetHelp;
import com.fentavio.market.buyer.net.RequestTag;
import com.fentavio.market.buyer.net.request.AllCategoryReq;
import com.fentavio.market.buyer.net.request.bean.CategoryLevel;
import com.fentavio.market.buyer.net.response.AllCategoryRes;
import com.fentavio.market.buyer.net.response.bean.Category;
import com.fentavio.market.buyer.net.response.core.CategoryListRes;
import com.fentavio.market.core.RHCAcceptor;
import com.fentavio.market.core.RHCThread;
import com.fentavio.market.util.StringUtils;
import com.fentavio.market.util.ToastUtils;
import com.fentavio.market.widget.ListViewSelector;

import org.json.JSONObject;

public class ProductKindSelector extends ListViewSelector
{
    /**
     * Preselection from the caller; selectedOptionName is used only when this id is empty.
     */
    private String selectedOptionId;
    private String selectedOptionName;

    public ProductKindSelector(Context context, String selectedOptionId, String selectedOptionName) {
        super(context);
        this.selectedOptionId = selectedOptionId;
        this.selectedOptionName = selectedOptionName;
        setItemCountShow(4);
    }


    @Override
    public void beforeShow() {
        super.beforeShow();
        AllCategoryReq allCategoryReq = new AllCategoryReq();
        allCategoryReq.setLevel(CategoryLevel._1);
        // Runs every time the selector is about to show, so reopening it fetches the categories
        // again.
        new NetHelp(getContext()).request(RequestTag.allCategory, allCategoryReq, new RHCAcceptor.Acceptor1<JSONObject>() {
            @Override
            public void accept(JSONObject jsonObject, boolean isRunOnUiThread) {
                AllCategoryRes.convertJSONObjectToData(jsonObject, new RHCAcceptor.Acceptor1<CategoryListRes>() {
                    @Override
                    public void accept(CategoryListRes categoryListRes, boolean isRunOnUiThread) {
                        // With no categories there is nothing to pick, so the selector closes and
                        // shows a "no data" toast, posted through a UIThread.
                        if(categoryListRes.getCategory().size() == 0){
                            new RHCThread.UIThread(getContext()){
                                @Override
                                public void run(Context context) {
                                    ProductKindSelector.this.dismiss();
                                    ToastUtils.showShort(ProductKindSelector.this.getContext(), "暂无数据!");
                                }
                            }.start();
                        }else{
                            // Prepend an "all" option with an empty id
                            Category category = new Category();
                            category.setId("");
                            category.setName("全部");
                            // The response list is changed in place; for example, fruit (id 3) and
                            // vegetables (id 7) become all (""), fruit, vegetables, and putAll
                            // maps each one to an Item of id and name.
                            categoryListRes.getCategory().add(0, category);
                            putAll(categoryListRes.getCategory(), new ListViewSelector.Format<Category>() {
                                @Override
                                public Item format(Category category) {
                                    return new Item(category.getId(), category.getName());
                                }
                            });
                        }


                    }
                });
            }
        }, new RHCAcceptor.Acceptor1<Exception>() {
            @Override
            public void accept(Exception e, boolean isRunOnUiThread) {
                // Shows the exception's localized message and closes the selector.
                ToastUtils.showShort(getContext(), e.getLocalizedMessage());
                dismiss();
            }
        });

    }

    @Override
    protected void onRefreshData() {
        super.onRefreshData();
        // The prepended "all" entry has an empty id, so restoring it goes through the name branch.
        if(!StringUtils.isEmpty(this.selectedOptionId))
            setCurrentSelectedOptionId(this.selectedOptionId);
        else
            setCurrentSelectedOptionName(this.selectedOptionName);
    }
}
