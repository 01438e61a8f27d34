package com.fentavio.market.buyer.action;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.fentavio.market.buyer.net.NetHelp;
import com.fentavio.market.buyer.net.RequestTag;
import com.fentavio.market.buyer.net.request.SubCompanyListReq;
import com.fentavio.market.buyer.net.response.SubCompanyListRes;
import com.fentavio.market.buyer.util.ExceptionUtils;
import com.fentavio.market.core.RHCAcceptor;
import com.fentavio.market.core.RHCAction;
import com.fentavio.market.core.RHCActivity;
import com.fentavio.market.core.RHCThread;

import java.util.List;

import org.json.JSONObject;

/**
 * Loads the branch companies (subCompanyList) and picks the one nearest to the device's last known
 * location, or the first one when no location is known. Callbacks run on the UI thread.
 */
public class LocationAction extends RHCAction {

    public LocationAction(RHCActivity rhcActivity) {
        super(rhcActivity);
    }

    public void loadLocationCompany(RHCAcceptor.Acceptor2<SubCompanyListRes, SubCompanyListRes.company> onSuccessAcceptor) {
        loadLocationCompany(onSuccessAcceptor, null);
    }

    /**
     * onErrorAcceptor gets a message when the request fails or the list is empty; it may be null.
     * The answer is delivered through the application context: the launcher asks twice at once
     * and finishes on the first answer, and the other one still has to store the company.
     */
    public void loadLocationCompany(final RHCAcceptor.Acceptor2<SubCompanyListRes, SubCompanyListRes.company> onSuccessAcceptor,
                                    final RHCAcceptor.Acceptor1<String> onErrorAcceptor) {
        new NetHelp(getRhcActivity().getApplicationContext()).request(RequestTag.subCompanyList, new SubCompanyListReq(),
                new RHCAcceptor.Acceptor1<JSONObject>() {
                    @Override
                    public void accept(JSONObject jsonObject, boolean isRunOnUiThread) {
                        SubCompanyListRes.convertJSONObjectToData(jsonObject, new RHCAcceptor.Acceptor1<SubCompanyListRes>() {
                            @Override
                            public void accept(final SubCompanyListRes subCompanyListRes, boolean isRunOnUiThread) {
                                final SubCompanyListRes.company company = findNearestCompany(subCompanyListRes.getCompany());
                                new RHCThread.UIThread(getRhcActivity().getApplicationContext()) {
                                    @Override
                                    public void run(Context context) {
                                        if (company == null) {
                                            if (onErrorAcceptor != null) {
                                                onErrorAcceptor.accept("没有可用的服务网点！", true);
                                            }
                                        } else if (onSuccessAcceptor != null) {
                                            onSuccessAcceptor.accept(subCompanyListRes, company, true);
                                        }
                                    }
                                }.start();
                            }
                        });
                    }
                }, new RHCAcceptor.Acceptor1<Exception>() {
                    @Override
                    public void accept(final Exception e, boolean isRunOnUiThread) {
                        if (onErrorAcceptor != null) {
                            new RHCThread.UIThread(getRhcActivity().getApplicationContext()) {
                                @Override
                                public void run(Context context) {
                                    onErrorAcceptor.accept(ExceptionUtils.convertLocationMessage(e, "服务网点加载失败！"), true);
                                }
                            }.start();
                        }
                    }
                });
    }

    /**
     * Null for an empty list; the first company when there is no location.
     */
    private SubCompanyListRes.company findNearestCompany(List<SubCompanyListRes.company> companies) {
        if (companies == null || companies.isEmpty()) {
            return null;
        }
        Location location = getLastKnownLocation();
        if (location == null) {
            return companies.get(0);
        }
        SubCompanyListRes.company nearest = companies.get(0);
        float nearestDistance = Float.MAX_VALUE;
        float[] results = new float[1];
        for (SubCompanyListRes.company company : companies) {
            try {
                Location.distanceBetween(location.getLatitude(), location.getLongitude(),
                        Double.parseDouble(company.getLat()), Double.parseDouble(company.getLng()), results);
            } catch (NumberFormatException e) {
                continue;
            }
            if (results[0] < nearestDistance) {
                nearestDistance = results[0];
                nearest = company;
            }
        }
        return nearest;
    }

    /**
     * The newest last known location of all enabled providers, or null without permission or fix.
     */
    private Location getLastKnownLocation() {
        LocationManager locationManager = (LocationManager) getRhcActivity().getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return null;
        }
        Location best = null;
        for (String provider : locationManager.getProviders(true)) {
            try {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
        return best;
    }
}
