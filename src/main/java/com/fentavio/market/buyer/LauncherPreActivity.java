/*
 * Acts as a startup gate with no layout of its own. It initializes push, waits until the window is
 * attached, and requests the default permissions. It then, on the UI thread, reinitializes Config
 * and makes sure a company id is stored before routing. Two company lookups run. The first runs
 * only when no id is stored: it stores the company, or on failure shows a dialog whose positive
 * button reruns the whole setup and whose negative button exits the process. The second lookup
 * runs every time, and its success opens the intro, home or login screen and finishes this
 * activity.
 */
package com.fentavio.market.buyer;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import com.fentavio.market.buyer.action.LocationAction;
import com.fentavio.market.buyer.activity.home.HomeActivity;
import com.fentavio.market.buyer.activity.login.LoginActivity;
import com.fentavio.market.buyer.core.Config;
import com.fentavio.market.buyer.net.response.SubCompanyListRes;
import com.fentavio.market.buyer.util.JPushUtils;
import com.fentavio.market.core.RHCAcceptor;
import com.fentavio.market.core.RHCActivity;
import com.fentavio.market.core.RHCThread;
import com.fentavio.market.util.PermissionsUtils;
import com.fentavio.market.util.StringUtils;

public class LauncherPreActivity extends RHCActivity {
    @Override
    protected int getContentLayoutRes() {
        return -1;
    }

    @Override
    public void afterInitContentLayout() {
        JPushUtils.init(getActivity());

        // The listener unregisters itself on its first call, so one registration starts the
        // permission request at most once.
        registListener(LauncherPreActivity.class.getName(), new RHCActivity.OnAttachedToWindowListener() {
            @Override
            public void onAttachedToWindow(RHCActivity rhcActivity) {
                unRegistListener(LauncherPreActivity.class.getName(), OnAttachedToWindowListener.class);
                // Everything after this point runs inside this acceptor, which is handed over
                // together with PermissionsUtils.DEFAULT_REQUEST_PERMISSIONS.
                PermissionsUtils.autoRequestPermission(getActivity(), new RHCAcceptor.Acceptor() {
                    @Override
                    public void accept(boolean isRunOnUiThread) {
                        new RHCThread.UIThread(getContext()) {
                            @Override
                            public void run(Context context) {
                                // Config is initialized again here with the activity, although
                                // BootStrapApplication already initialized the same Config class
                                // with the application.
                                Config.init(LauncherPreActivity.this.getActivity());
                                Log.d("launcher", "Config.getCompanyId():" + Config.getCompanyId());
                                // The first lookup runs only when the stored company id is empty.
                                if (StringUtils.isEmpty(Config.getCompanyId())) {
                                    new LocationAction(LauncherPreActivity.this.getActivity()).loadLocationCompany(new RHCAcceptor.Acceptor2<SubCompanyListRes, SubCompanyListRes.company>() {
                                        @Override
                                        public void accept(SubCompanyListRes subCompanyListRes, SubCompanyListRes.company company, boolean isRunOnUiThread) {
                                            // This stores both the id and the name of the company
                                            // the lookup returned.
                                            Config.setCompanyId(company.getId());
                                            Config.setCompanyName(company.getName());

                                            Log.d("launcher", "Config.getCompanyId():" + Config.getCompanyId());
                                            Log.d("launcher", "Config.getCompanyName():" + Config.getCompanyName());

                                        }
                                    }, new RHCAcceptor.Acceptor1<String>() {
                                        @Override
                                        public void accept(String message, boolean isRunOnUiThread) {
                                            // A failed lookup shows a dialog in the app theme that
                                            // carries the message from the failure callback.
                                            new AlertDialog.Builder(LauncherPreActivity.this.getContext(), R.style.AppTheme)
                                                    .setTitle("服务器异常")
                                                    .setMessage(message)
                                                    .setPositiveButton("重新加载", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            // Reload calls afterInitContentLayout again. That
                                                            // reinitializes push and registers a new attach
                                                            // listener, instead of repeating only this lookup.
                                                            afterInitContentLayout();
                                                        }
                                                    })
                                                    .setNegativeButton("退出程序", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            // This ends the whole process with status 0.
                                                            System.exit(0);
                                                        }
                                                    })
                                                    .create().show();
                                        }
                                    });
                                }
                                // This second lookup always runs and does not wait for the one
                                // above. Only its success moves on to the next screen, so it stores
                                // the company too when none is stored yet. It has no failure
                                // callback, so a failed lookup here leaves this screen open.
                                new LocationAction(LauncherPreActivity.this.getActivity()).loadLocationCompany(new RHCAcceptor.Acceptor2<SubCompanyListRes, SubCompanyListRes.company>() {
                                    @Override
                                    public void accept(SubCompanyListRes subCompanyListRes, SubCompanyListRes.company company, boolean isRunOnUiThread) {
                                        // The guard keeps an id that is already stored from being
                                        // replaced, whether it came from saved config or from the
                                        // first lookup finishing earlier.
                                        if (StringUtils.isEmpty(Config.getCompanyId())) {
                                            Config.setCompanyId(company.getId());
                                            Config.setCompanyName(company.getName());
                                        }
                                        Log.d("---", "Config.getCompanyId()--->" + Config.getCompanyId());

                                        // The first-use check is tested before the login state, so
                                        // a first-time user sees the intro even when logged in.
                                        // LauncherActivity then picks home or login itself.
                                        if (Config.isFistOpenUse()) {
                                            startActivity(LauncherActivity.class);
                                        } else if (Config.isInLogin()) {
                                            startActivity(HomeActivity.class);
                                        } else {
                                            startActivity(LoginActivity.class);
                                        }
                                        // Finishing after startActivity removes this gate from the
                                        // back stack, so pressing back does not return to it.
                                        finish();
                                    }
                                });

                            }
                        }.start();

                    }
                }, PermissionsUtils.DEFAULT_REQUEST_PERMISSIONS);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
