/*
 * Shows, in a grid, the level-2 categories under one kind chosen by id, fetched with the
 * allMyCategory request; each row arrives flagged as starred. init sets a GridLayoutManager whose
 * span count comes from an integer resource, attaches the adapter and refreshes. setKindId stores
 * the id in the kept request and refreshes again. Each refresh empties the rows first and sends
 * nothing while the id is empty, so the grid stays blank until a kind is chosen. On success it
 * also clears StarKindListViewItem.isNetConnecting, which lets kind rows take clicks again.
 */
package com.fentavio.market.buyer.activity.star.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.util.AttributeSet;

import com.fentavio.market.buyer.R;
import com.fentavio.market.buyer.activity.star.adapter.MyStarListAdapter;
import com.fentavio.market.buyer.activity.star.adapter.StarListAdapter;
import com.fentavio.market.buyer.core.RHCRecyclerView;
import com.fentavio.market.buyer.net.NetHelp;
import com.fentavio.market.buyer.net.RequestTag;
import com.fentavio.market.buyer.net.request.AllMyCategoryReq;
import com.fentavio.market.buyer.net.request.bean.CategoryLevel;
import com.fentavio.market.buyer.net.response.AllCategoryRes;
import com.fentavio.market.buyer.net.response.core.CategoryListRes;
import com.fentavio.market.core.RHCAcceptor;
import com.fentavio.market.core.RHCThread;
import com.fentavio.market.util.StringUtils;
import com.fentavio.market.util.ToastUtils;

import org.json.JSONObject;

public class MyStarListView extends RHCRecyclerView {
   private MyStarListAdapter adapter = new MyStarListAdapter(getContext());
   /**
    * One request object is kept for the view's life, so the id from setKindId survives later
    * refreshes.
    */
   private AllMyCategoryReq allMyCategoryReq = new AllMyCategoryReq();

   public MyStarListView(Context context) {
      super(context);
   }

   /**
    * For example, setKindId("5") clears the grid and loads the level-2 categories under that id;
    * an empty id just leaves the grid empty.
    */
   public void setKindId(String id) {
      allMyCategoryReq.setId(id);
      refresh();
   }

   public MyStarListView(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   public MyStarListView(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
   }

   /**
    * Returns the concrete adapter type, so callers need no cast.
    */
   @Override
   public MyStarListAdapter getAdapter() {
      return adapter;
   }

   private void refresh() {  //all my star
      adapter.getList().clear();
      adapter.notifyDataSetChanged();

      // The level is set on every refresh, overwriting anything else stored in the shared request.
      allMyCategoryReq.setLevel(CategoryLevel._2);
      if (!StringUtils.isEmpty(allMyCategoryReq.getId())) {
         new NetHelp(getContext())
               .request(RequestTag.allMyCategory,
                     allMyCategoryReq,
                     new RHCAcceptor.Acceptor1<JSONObject>() {
                        @Override
                        public void accept(JSONObject jsonObject, boolean isRunOnUiThread) {
                           AllCategoryRes.convertJSONObjectToData(jsonObject, new RHCAcceptor.Acceptor1<CategoryListRes>() {
                              @Override
                              public void accept(final CategoryListRes categoryListRes, boolean isRunOnUiThread) {
                                 // Every returned category is marked starred before display, since
                                 // rows here come from the allMyCategory request.
                                 for (int i = 0; i < categoryListRes.getCategory().size(); i++) {
                                    categoryListRes.getCategory().get(i).setStar(true);
                                 }
                                 new RHCThread.UIThread(getContext()) {
                                    @Override
                                    public void run(Context context) {
                                       // The list changes on the UI thread, with its notice.
                                       getListData(StarListAdapter.class).addAll(categoryListRes.getCategory());
                                       adapter.notifyDataSetChanged();
                                       // Clears the flag that StarKindListViewItem set when a kind
                                       // row was tapped, which lets kind rows take clicks again.
                                       StarKindListViewItem.isNetConnecting = false;
                                    }
                                 }.start();
                              }
                           });
                        }
                     },
                     new RHCAcceptor.Acceptor1<Exception>() {
                        @Override
                        public void accept(Exception e, boolean isRunOnUiThread) {
                           // Errors only show a toast, and the grid stays empty.
                           ToastUtils.showShort(getContext(), e.getLocalizedMessage());
                        }
                     });
      }
   }

   public void init() {
      // The span count is read from resources, so the number of columns can differ by
      // configuration.
      setLayoutManager(new GridLayoutManager(getContext(), getResources().getInteger(R.integer.rhc_myStar_listViewSpanCount)));
      setAdapter(adapter);
      refresh();
   }
}
