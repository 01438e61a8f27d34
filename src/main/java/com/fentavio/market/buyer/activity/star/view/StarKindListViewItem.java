/*
 * Row view for one kind: an inflated name label and a tag line whose look swaps when the row is
 * selected. A click toggles the selection. setSelected restyles both views and then tells an
 * optional Boolean acceptor. A static isNetConnecting flag, shared by every row, blocks further
 * clicks once one has passed, until a list view clears it after its data has loaded.
 */
package com.fentavio.market.buyer.activity.star.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentavio.market.buyer.R;
import com.fentavio.market.core.RHCAcceptor;
import com.fentavio.market.core.RHCViewParent;

public class StarKindListViewItem extends LinearLayout implements RHCViewParent {
   private RHCAcceptor.Acceptor1<Boolean> onSelectedChangedAcceptor;
   /**
    * Shared by all instances; the click wrapper sets it to true, and StarListView and
    * MyStarListView reset it to false after a successful load.
    */
   public static boolean isNetConnecting = false;

   public StarKindListViewItem(Context context) {
      super(context);
      initViews();
   }

   public StarKindListViewItem(Context context, AttributeSet attrs) {
      super(context, attrs);
      initAttrs(attrs);
      initViews();
   }

   public StarKindListViewItem(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      initAttrs(attrs);
      initViews();
   }

   @TargetApi(Build.VERSION_CODES.LOLLIPOP)
   public StarKindListViewItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
      super(context, attrs, defStyleAttr, defStyleRes);
      initAttrs(attrs);
      initViews();
   }

   /**
    * Wraps every listener, including the one set in initViews. A click passes only while
    * isNetConnecting is false, and passing sets the flag, so two quick taps run the listener once.
    */
   @Override
   public void setOnClickListener(final OnClickListener l) {
      super.setOnClickListener(new OnClickListener() {
         @Override
         public void onClick(View v) {
            if (isNetConnecting == false) {
               isNetConnecting = true;
               if (l != null) {
                  l.onClick(v);
               }
            }
         }
      });
   }

   @Override
   public void initAttrs(AttributeSet attrs) {
   }

   @Override
   public void initViews() {
      LayoutInflater.from(getContext()).inflate(R.layout.view_starts_kind_list_item, this, true);
      tx_name = (TextView) findViewById(R.id.tx_name);
      tx_tagLine = findViewById(R.id.tx_tagLine);

      // Goes through the override above, so this toggle is also gated by isNetConnecting.
      setOnClickListener(new OnClickListener() {
         @Override
         public void onClick(View v) {
            setSelected(!v.isSelected());
         }
      });
      // Runs before any acceptor can be set, so the initial state notifies no one.
      setSelected(false);
   }


   public void setOnSelectedChangedAcceptor(RHCAcceptor.Acceptor1<Boolean> onSelectedChangedAcceptor) {
      this.onSelectedChangedAcceptor = onSelectedChangedAcceptor;
   }

   @Override
   public void setSelected(boolean selected) {
      super.setSelected(selected);
      // A selected row's name is disabled, and its tag line becomes invisible but keeps its space.
      tx_name.setEnabled(!selected);

      if (isSelected()) {
         tx_name.setBackgroundResource(R.drawable.ic_rhc_button_with_white_bg_with_themecolorleftline);
         tx_tagLine.setVisibility(View.INVISIBLE);
      } else {
         tx_name.setBackgroundResource(R.color.rhc_colorBackground);
         tx_tagLine.setVisibility(View.VISIBLE);
      }
      if (onSelectedChangedAcceptor != null) {
         // Notifies on every call, even when the state did not change.
         onSelectedChangedAcceptor.accept(isSelected(), true);
      }
   }

   private TextView tx_name;
   private View tx_tagLine;

   public void setText(String name) {
      tx_name.setText(name);
   }
}
