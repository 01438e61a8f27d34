/*
 * Lists the level-1 categories fetched with the allMyCategory request and links them to a
 * MyStarListView. init sets up the layout, divider and adapter, empties the list, then sends the
 * request. The parsed CategoryListRes rows are appended on the UI thread. An optional Integer
 * acceptor, set with setOnLoadListAcceptor, hears how many categories arrived, or 0 on error. The
 * callbacks read that field only when they run, so it can be set after init as long as the
 * response has not yet returned.
 */
package com.fentavio.market.buyer.activity.star.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;

import com.fentavio.market.buyer.activity.star.adapter.MyStarKindListAdapter;
import com.fentavio.market.buyer.core.RHCRecyclerView;
import com.fentavio.market.buyer.net.NetHelp;
import com.fentavio.market.buyer.net.RequestTag;
import com.fentavio.market.buyer.net.request.AllMyCategoryReq;
import com.fentavio.market.buyer.net.request.bean.CategoryLevel;
import com.fentavio.market.buyer.net.response.AllMyCategoryRes;
import com.fentavio.market.buyer.net.response.core.CategoryListRes;
import com.fentavio.market.core.RHCAcceptor;
import com.fentavio.market.core.RHCThread;
import com.fentavio.market.util.RecyclerViewUtils;
import com.fentavio.market.util.ToastUtils;

import org.json.JSONObject;

public class MyStarKindListView extends RHCRecyclerView {
   /**
    * Built during field initialisation, which runs after the View super constructor, so
    * getContext() already returns the constructor's context.
    */
   private MyStarKindListAdapter adapter = new MyStarKindListAdapter(getContext());
   /**
    * Receives the loaded category count together with true; it may stay null, and every call site
    * checks for that.
    */
   private RHCAcceptor.Acceptor1<Integer> onLoadListAcceptor;

   public MyStarKindListView(Context context) {
      super(context);
   }

   public MyStarKindListView(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   public MyStarKindListView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
   }

   /**
    * Calling this again empties the rows and sends a new request.
    */
   public void init(MyStarListView myStarListView) {
      // Passes the detail list to the adapter before any row is bound.
      adapter.setMyStarListView(myStarListView);
      setLayoutManager(new LinearLayoutManager(getContext()));
      RecyclerViewUtils.addItemDividerLine(this);
      setAdapter(adapter);
      // Emptying before the request means a repeated init shows only the new response rather than
      // old rows plus new ones.
      adapter.getList().clear();
      adapter.notifyDataSetChanged();

      AllMyCategoryReq myCategoryReq = new AllMyCategoryReq();
      // Asks only for the top level; the detail list asks for level _2 under a chosen id.
      myCategoryReq.setLevel(CategoryLevel._1);
      new NetHelp(getContext())
            .request(RequestTag.allMyCategory,
                  myCategoryReq,
                  new RHCAcceptor.Acceptor1<JSONObject>() {
                     @Override
                     public void accept(JSONObject jsonObject, boolean isRunOnUiThread) {
                        AllMyCategoryRes.convertJSONObjectToData(jsonObject, new RHCAcceptor.Acceptor1<CategoryListRes>() {
                           @Override
                           public void accept(final CategoryListRes categoryListRes, boolean isRunOnUiThread) {
                              if (onLoadListAcceptor != null)
                                 onLoadListAcceptor.accept(categoryListRes == null ? 0 : categoryListRes.getCategory().size(), true);
                              // Rows are appended and the adapter notified within
                              // RHCThread.UIThread, as the callback may run on another thread.
                              new RHCThread.UIThread(getContext()) {
                                 @Override
                                 public void run(Context context) {
                                    adapter.getList().addAll(categoryListRes.getCategory());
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
                        ToastUtils.showShort(getContext(), e.getLocalizedMessage());
                        if (onLoadListAcceptor != null)
                           onLoadListAcceptor.accept(0, true);
                     }
                  });
   }

   /**
    * Stores the listener that the network callbacks read when they run.
    */
   public void setOnLoadListAcceptor(RHCAcceptor.Acceptor1<Integer> onLoadListAcceptor) {
      this.onLoadListAcceptor = onLoadListAcceptor;
   }
}
