/*
 * Keeps a most-recent-first list of up to ten search keywords in a file stored under the key
 * SEARCH_RECORDS through ObjectFileUtils. Both methods do their file work on a
 * RHCThread.SubThread. Each first creates an empty list file when none exists, so the later get
 * has a list to read. loadHistoryRecords hands the list to the caller's acceptor through
 * RHCThread.UIThread.
 */
package com.fentavio.market.buyer.action;

import android.content.Context;

import com.fentavio.market.core.RHCAcceptor;
import com.fentavio.market.core.RHCAction;
import com.fentavio.market.core.RHCActivity;
import com.fentavio.market.core.RHCThread;
import com.fentavio.market.util.ObjectFileUtils;
import com.fentavio.market.util.StringUtils;

import java.util.ArrayList;

public class SearchAction extends RHCAction {
    /**
     * Cap on stored keywords; the trim loop drops entries from the end until the list is at most
     * this long.
     */
    private static final int maxRecordCount = 10;
    private static final String SEARCH_RECORDS = "SEARCH_RECORDS";

    public SearchAction(RHCActivity rhcActivity) {
        super(rhcActivity);
    }

    public void addHistoryRecord(final String keyWords){
        new RHCThread.SubThread(){
            @Override
            public void run() {
                super.run();
                // Empty keywords are ignored and leave the file untouched.
                if(!StringUtils.isEmpty(keyWords)){
                    ObjectFileUtils fileUtils = new ObjectFileUtils(getRhcActivity());
                    if(!fileUtils.exists(SEARCH_RECORDS)){
                        ArrayList<String> records = new ArrayList<>();
                        fileUtils.save(SEARCH_RECORDS,records);
                    }
                    ArrayList<String> records = (ArrayList<String>) fileUtils.get(SEARCH_RECORDS);
                    // A repeated keyword is removed before the insert, so it moves to the front
                    // instead of appearing twice: [b, a, c] plus a gives [a, b, c].
                    if(records.contains(keyWords)){
                        records.remove(keyWords);
                    }
                    // With ten stored and a new keyword, the list reaches eleven here, and the
                    // loop below drops the last, oldest entry.
                    records.add(0,keyWords);
                    // Only the newest maxRecordCount keywords are kept.
                    while(records.size() > maxRecordCount){
                        records.remove(records.size() - 1);
                    }
                    fileUtils.update(SEARCH_RECORDS,records);
                }
            }
        }.start();
    }

    public void loadHistoryRecords(final RHCAcceptor.Acceptor1<ArrayList<String>> acceptor){
        new RHCThread.SubThread(){
            @Override
            public void run() {
                super.run();
                ObjectFileUtils fileUtils = new ObjectFileUtils(getRhcActivity());
                if(!fileUtils.exists(SEARCH_RECORDS)){
                    ArrayList<String> records = new ArrayList<>();
                    fileUtils.save(SEARCH_RECORDS,records);
                }
                final ArrayList<String> records = (ArrayList<String>) fileUtils.get(SEARCH_RECORDS);
                // Without an acceptor the list is still read, and created if missing, but
                // delivered nowhere.
                if(acceptor != null){
                    new RHCThread.UIThread(getRhcActivity()){
                        @Override
                        public void run(Context context) {
                            acceptor.accept(records,true);
                        }
                    }.start();
                }
            }
        }.start();
    }


}
