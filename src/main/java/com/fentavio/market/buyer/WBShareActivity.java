/*
 * Exposes the Umeng library's WB share callback activity under this app's package, unchanged.
 */
package com.fentavio.market.buyer;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
}
