/*
 * Grid cell for one category, showing an image, a name and a selection marker. Its selection
 * mirrors the category's star flag, and changes are sent with the focusEdit request. setCategory
 * binds the data without side effects, then installs an acceptor that sends a focusEdit request on
 * each later selection change and reports the outcome to the caller's acceptor. A click toggles
 * the selection through setSelected, which updates the marker and fires the acceptor;
 * setSuperSelected makes the same update without firing it. The single FocusEditReq is refilled
 * for every request from this cell.
 */
package com.fentavio.market.buyer.activity.star.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fentavio.market.buyer.R;
import com.fentavio.market.buyer.net.NetHelp;
import com.fentavio.market.buyer.net.RequestTag;
import com.fentavio.market.buyer.net.request.FocusEditReq;
import com.fentavio.market.buyer.net.request.bean.EditAction;
import com.fentavio.market.buyer.net.response.bean.Category;
import com.fentavio.market.core.RHCAcceptor;
import com.fentavio.market.core.RHCViewParent;
import com.fentavio.market.util.ToastUtils;

import org.json.JSONObject;

public class StarListViewItem extends LinearLayout implements RHCViewParent {
   /**
    * A single request object, refilled with an action and a category id before every send.
    */
   private FocusEditReq focusEditReq = new FocusEditReq();

   private RHCAcceptor.Acceptor1<Boolean> onSelectedChangedAcceptor;

   public StarListViewItem(Context context) {
      super(context);
      initViews();
   }

   public StarListViewItem(Context context, AttributeSet attrs) {
      super(context, attrs);
      initAttrs(attrs);
      initViews();
   }

   public StarListViewItem(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      initAttrs(attrs);
      initViews();
   }

   @TargetApi(Build.VERSION_CODES.LOLLIPOP)
   public StarListViewItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
      super(context, attrs, defStyleAttr, defStyleRes);
      initAttrs(attrs);
      initViews();
   }

   public enum Mode {edit, add}

   public void setOnSelectedChangedAcceptor(RHCAcceptor.Acceptor1<Boolean> onSelectedChangedAcceptor) {
      this.onSelectedChangedAcceptor = onSelectedChangedAcceptor;
   }

   @Override
   public void initAttrs(AttributeSet attrs) {
   }

   @Override
   public void initViews() {
      LayoutInflater.from(getContext()).inflate(R.layout.view_starts_list_item, this, true);
      imageView = (ImageView) findViewById(R.id.image);
      tv_name = (TextView) findViewById(R.id.tv_name);
      tag_selector = findViewById(R.id.tag_selector);

      // Clicks toggle through setSelected, so each click fires the acceptor and therefore sends a
      // request.
      setOnClickListener(new OnClickListener() {
         @Override
         public void onClick(View v) {
            setSelected(!isSelected());
         }
      });
   }

   private View tag_selector;

   @Override
   public void setSelected(boolean selected) {
      setSuperSelected(selected);
      if (onSelectedChangedAcceptor != null) {
         onSelectedChangedAcceptor.accept(isSelected(), true);
      }
   }

   /**
    * Changes the selection and the marker without calling the acceptor, so binding a row sends
    * nothing.
    */
   public void setSuperSelected(boolean selected) {
      super.setSelected(selected);
      // GONE removes the marker's space while the cell is unselected.
      tag_selector.setVisibility(isSelected() ? View.VISIBLE : View.GONE);
   }

   private ImageView imageView;
   private TextView tv_name;

   public ImageView getImageView() {
      return imageView;
   }

   public void setCategory(final Category category, final RHCAcceptor.Acceptor1<Boolean> onSelectedChangedAcceptor) {
      // Cleared first, so nothing tied to the previous category can run until the new acceptor is
      // in place.
      setOnSelectedChangedAcceptor(null);
      // The initial state comes from the category's star flag.
      setSuperSelected(category.isStar());
      tv_name.setText(category.getName());
      // Failed image loads show the loading-error drawable.
      Glide.with(getContext()).load(category.getImage()).error(R.drawable.ic_rhc_loading_error).into(getImageView());

      setOnSelectedChangedAcceptor(new RHCAcceptor.Acceptor1<Boolean>() {
         @Override
         public void accept(final Boolean selected, boolean isRunOnUiThread) {
            // Selecting a cell sends _0 with its bound category's id, and deselecting sends _1.
            focusEditReq.setAction(selected ? EditAction._0 : EditAction._1);
            focusEditReq.setCategory(category.getId());
            new NetHelp(getContext())
                  .request(RequestTag.focusEdit,
                        focusEditReq,
                        new RHCAcceptor.Acceptor1<JSONObject>() {
                           @Override
                           public void accept(JSONObject jsonObject, boolean isRunOnUiThread) {
                              if (onSelectedChangedAcceptor != null) {
                                 // On success, the new state goes to the caller's acceptor, which
                                 // is the parameter and not the field, with false as the thread
                                 // flag.
                                 onSelectedChangedAcceptor.accept(selected, false);
                              }
                           }
                        },
                        new RHCAcceptor.Acceptor1<Exception>() {
                           @Override
                           public void accept(Exception e, boolean isRunOnUiThread) {
                              ToastUtils.showShort(getContext(), e.getLocalizedMessage());
                              if (onSelectedChangedAcceptor != null) {
                                 // On failure, the caller hears the opposite state; for example, a
                                 // failed select reports false. The cell's own marker is left as
                                 // the click set it.
                                 onSelectedChangedAcceptor.accept(!selected, false);
                              }
                           }
                        });
         }
      });
   }
}
