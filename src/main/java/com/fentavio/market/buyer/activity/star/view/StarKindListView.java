/*
 * Lists all level-1 categories from the allCategory request and links them to a StarListView. init
 * sets a vertical layout with divider lines, attaches and empties the adapter, then sends the
 * request. Categories are appended once the response is parsed, and the adapter is notified on the
 * UI thread. Failures show a toast and leave the list empty.
 */
package com.fentavio.market.buyer.activity.star.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;

import com.fentavio.market.buyer.activity.star.adapter.StarKindListAdapter;
import com.fentavio.market.buyer.core.RHCRecyclerView;
import com.fentavio.market.buyer.net.NetHelp;
import com.fentavio.market.buyer.net.RequestTag;
import com.fentavio.market.buyer.net.request.AllCategoryReq;
import com.fentavio.market.buyer.net.request.bean.CategoryLevel;
import com.fentavio.market.buyer.net.response.AllCategoryRes;
import com.fentavio.market.buyer.net.response.core.CategoryListRes;
import com.fentavio.market.core.RHCAcceptor;
import com.fentavio.market.core.RHCThread;
import com.fentavio.market.util.RecyclerViewUtils;
import com.fentavio.market.util.ToastUtils;

import org.json.JSONObject;

public class StarKindListView extends RHCRecyclerView {
   /**
    * Built during field initialisation, after the View super constructor has run, so getContext()
    * is already set.
    */
   private StarKindListAdapter adapter = new StarKindListAdapter(getContext());

   public StarKindListView(Context context) {
      super(context);
   }

   public StarKindListView(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   public StarKindListView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
   }

   /**
    * Hands the StarListView to the adapter and then loads; a repeated call empties the rows and
    * requests again.
    */
   public void init(StarListView starListView) {
      adapter.setStarListView(starListView);
      setLayoutManager(new LinearLayoutManager(getContext()));
      RecyclerViewUtils.addItemDividerLine(this);
      setAdapter(adapter);
      adapter.getList().clear();
      adapter.notifyDataSetChanged();

      AllCategoryReq allCategoryReq = new AllCategoryReq();
      // Only top-level categories are requested; StarListView fetches level _2 under the chosen
      // id.
      allCategoryReq.setLevel(CategoryLevel._1);
      new NetHelp(getContext())
            .request(RequestTag.allCategory,
                  allCategoryReq,
                  new RHCAcceptor.Acceptor1<JSONObject>() {
                     @Override
                     public void accept(JSONObject jsonObject, boolean isRunOnUiThread) {
                        AllCategoryRes.convertJSONObjectToData(jsonObject, new RHCAcceptor.Acceptor1<CategoryListRes>() {
                           @Override
                           public void accept(CategoryListRes categoryListRes, boolean isRunOnUiThread) {
                              // Rows are appended inside the parse callback itself; only the
                              // notification goes through RHCThread.UIThread.
                              adapter.getList().addAll(categoryListRes.getCategory());
                              new RHCThread.UIThread(getContext()) {
                                 @Override
                                 public void run(Context context) {
                                    adapter.notifyDataSetChanged();
                                 }
                              }.start();
                           }
                        });
                     }
                  },
                  new RHCAcceptor.Acceptor1<Exception>() {
                     @Override
                     public void accept(Exception e, boolean isRunOnUiThread) {
                        // Only a toast is shown, and no caller is told of the failure.
                        ToastUtils.showShort(getContext(), e.getLocalizedMessage());
                     }
                  });
   }

}
