/*
 * Shows, in a grid, the level-2 categories under a chosen kind id, fetched with the allCategory
 * request; every row arrives flagged as not starred. init sets a GridLayoutManager with a span
 * count from an integer resource, attaches the adapter and refreshes. setKindId stores the id in
 * the kept request and refreshes. Each refresh empties the rows and sends a request only when the
 * id is non-empty, so the grid stays blank until a kind is chosen. After rows are added it clears
 * StarKindListViewItem.isNetConnecting, so kind rows accept clicks again.
 */
package com.fentavio.market.buyer.activity.star.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.util.AttributeSet;

import com.fentavio.market.buyer.R;
import com.fentavio.market.buyer.activity.star.adapter.StarListAdapter;
import com.fentavio.market.buyer.core.RHCRecyclerView;
import com.fentavio.market.buyer.net.NetHelp;
import com.fentavio.market.buyer.net.RequestTag;
import com.fentavio.market.buyer.net.request.AllCategoryReq;
import com.fentavio.market.buyer.net.request.bean.CategoryLevel;
import com.fentavio.market.buyer.net.response.AllCategoryRes;
import com.fentavio.market.buyer.net.response.core.CategoryListRes;
import com.fentavio.market.core.RHCAcceptor;
import com.fentavio.market.core.RHCThread;
import com.fentavio.market.util.StringUtils;
import com.fentavio.market.util.ToastUtils;

import org.json.JSONObject;

public class StarListView extends RHCRecyclerView {
   private StarListAdapter adapter = new StarListAdapter(getContext());
   /**
    * Kept for the view's life, so the id stored by setKindId is reused by every later refresh.
    */
   private AllCategoryReq allCategoryReq = new AllCategoryReq();

   public StarListView(Context context) {
      super(context);
   }

   /**
    * Each call reloads, even when the id is unchanged.
    */
   public void setKindId(String id) {
      allCategoryReq.setId(id);
      refresh();
   }

   public StarListView(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   public StarListView(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
   }

   private void refresh() {
      adapter.getList().clear();
      adapter.notifyDataSetChanged();

      // Set on every refresh, so this view always asks for level _2 beneath the stored id.
      allCategoryReq.setLevel(CategoryLevel._2);
      if (!StringUtils.isEmpty(allCategoryReq.getId())) {
         new NetHelp(getContext())
               .request(RequestTag.allCategory,
                     allCategoryReq,
                     new RHCAcceptor.Acceptor1<JSONObject>() {
                        @Override
                        public void accept(JSONObject jsonObject, boolean isRunOnUiThread) {
                           AllCategoryRes.convertJSONObjectToData(jsonObject, new RHCAcceptor.Acceptor1<CategoryListRes>() {
                              @Override
                              public void accept(final CategoryListRes categoryListRes, boolean isRunOnUiThread) {
                                 // Rows start unstarred; StarListViewItem reads isStar to set each
                                 // cell's initial selection.
                                 for (int i = 0; i < categoryListRes.getCategory().size(); i++) {
                                    categoryListRes.getCategory().get(i).setStar(false);
                                 }
                                 new RHCThread.UIThread(getContext()) {
                                    @Override
                                    public void run(Context context) {
                                       // The list changes on the UI thread, with its notice.
                                       getListData(StarListAdapter.class).addAll(categoryListRes.getCategory());
                                       adapter.notifyDataSetChanged();
                                       // Lets kind rows take clicks again; they were blocked when
                                       // a kind was tapped.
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
                           ToastUtils.showShort(getContext(), e.getLocalizedMessage());
                        }
                     });
      }
   }

   /**
    * Returns the concrete adapter type, so callers need no cast.
    */
   @Override
   public StarListAdapter getAdapter() {
      return adapter;
   }

   public void init() {
      // The column count comes from the same integer resource as the starred grid.
      setLayoutManager(new GridLayoutManager(getContext(), getResources().getInteger(R.integer.rhc_myStar_listViewSpanCount)));
      setAdapter(adapter);
      refresh();
   }
}
