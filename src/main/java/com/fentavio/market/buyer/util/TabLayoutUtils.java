/*
 * Wires TabItems to fragments so that selecting an item shows its fragment and deselecting cancels
 * the last shown one. init installs one selection acceptor for each map key, and all of them share
 * this instance's tabItemTemp and rhcFragmentTemp, which track the current item and fragment.
 */
package com.fentavio.market.buyer.util;

import android.support.annotation.UiThread;

import com.fentavio.market.core.RHCAcceptor;
import com.fentavio.market.core.RHCFragment;
import com.fentavio.market.view.TabItem;

import java.util.Map;

public class TabLayoutUtils {

	private TabItem tabItemTemp;
	private RHCFragment rhcFragmentTemp;

	@UiThread
	public void init(TabItem defaultItem, final Map<TabItem, RHCFragment> rhcFragmentMap, final RHCAcceptor.Acceptor1<RHCFragment> showFragmentAcceptor, final RHCAcceptor.Acceptor1<RHCFragment> cancelFragmentAcceptor) {

		for (final TabItem tabItem : rhcFragmentMap.keySet()) {
			tabItem.setOnSelectedChangeAcceptor(new RHCAcceptor.Acceptor2<Boolean,TabItem>() {
				@Override
				public void accept(Boolean selected, TabItem tabItem, boolean runOnUiThread) {
					if (selected) {//被选中
						tabItem.setClickable(false);//防止重复点击
						// Reselecting the current item skips the deselection but still shows its
						// fragment and calls onShow again.
						if (tabItem != tabItemTemp) {//只有选择了新的一项才跟着改暂时项
							if (tabItemTemp != null) {
								tabItemTemp.setSelected(false);
							}
							tabItemTemp = tabItem;
						}
						final RHCFragment rhcFragment = rhcFragmentMap.get(tabItem);
						// Neither showFragmentAcceptor nor the map value is null-checked, so both
						// must be non-null.
						showFragmentAcceptor.accept(rhcFragment, true);
						rhcFragment.onShow();
						tabItemTemp = tabItem;
						rhcFragmentTemp = rhcFragment;
					} else {//取消选中
						tabItem.setClickable(true);
						// rhcFragmentTemp changes only after the previous item is deselected
						// above, so a deselection reaching this branch during that call still sees
						// the old fragment.
						if (rhcFragmentTemp != null) {
							if (cancelFragmentAcceptor != null) {
								cancelFragmentAcceptor.accept(rhcFragmentTemp, true);
							}
							rhcFragmentTemp.onCancel();
						}
					}
				}
			});
		}
		defaultItem.setClickable(true);
		defaultItem.performClick();
	}

}
