/*
 * Runs a camera QR scanner as a fragment and hands the decoded text to OrderScannerPayActivity
 * under the extra "qrCode". afterLoadLayout sets up the ScannerView and ties the activity's resume
 * and pause to starting and stopping the camera, then starts the camera once. onShow and onCancel
 * do the same for the fragment's own show and cancel events. openScanner and closeScanner are the
 * only places that touch the camera, and both cope with the view not being bound yet.
 */
package com.fentavio.market.buyer.activity.home.fragment;

import android.content.Intent;
import android.graphics.PointF;
import android.view.View;

import com.dlazaro66.qrcodereaderview.QRCodeReaderView;
import com.fentavio.market.buyer.R;
import com.fentavio.market.buyer.action.MessageAction;
import com.fentavio.market.buyer.activity.order.OrderScannerPayActivity;
import com.fentavio.market.buyer.view.ScannerView;
import com.fentavio.market.core.RHCActivity;
import com.fentavio.market.core.RHCFragment;
import com.fentavio.market.view.Toolbar;

public class ScannerFragment extends RHCFragment {
    private ScannerView scannerView;

    @Override
    protected int loadLayout() {
        return R.layout.fragment_scanner;
    }

    @Override
    protected void afterLoadLayout(View viewRoot) {
        scannerView = ((ScannerView) findViewById(R.id.scannerView));
        scannerView.setOnQRCodeReadListener(new QRCodeReaderView.OnQRCodeReadListener() {
            @Override
            public void onQRCodeRead(String s, PointF[] pointFs) {
                // A read is acted on only while the view reports it is scanning. The camera is
                // stopped before the pay activity is started, so the scan ends before the hand-off
                // begins.
                if (scannerView.isScanning()) {
                    closeScanner();
                    Intent intent = new Intent();
                    intent.putExtra("qrCode", s);
                    getRHCActivity().startActivity(OrderScannerPayActivity.class, intent);
                }
            }
        });
        scannerView.setQRDecodingEnabled(true);
        // Autofocus is triggered again every 500 ms, which is the millisecond unit
        // QRCodeReaderView uses for this interval.
        scannerView.setAutofocusInterval(500L);
        scannerView.setTorchEnabled(true);
        scannerView.setBackCamera();
        // Both listeners are registered under this class's name. Resume restarts the camera and
        // pause stops it, so the camera does not stay open while the activity is paused.
        getRHCActivity().registListener(getClass().getName(), new RHCActivity.OnResumeListener() {
            @Override
            public void onResume(RHCActivity rhcActivity) {
                openScanner();
            }
        });
        getRHCActivity().registListener(getClass().getName(), new RHCActivity.OnPauseListener() {
            @Override
            public void onPause(RHCActivity rhcActivity) {
                closeScanner();
            }
        });
        new MessageAction(getRHCActivity()).initMessageButton(((Toolbar) findViewById(R.id.toolbar)));
        openScanner();
    }

    @Override
    public void onShow() {
        openScanner();
    }

    @Override
    public void onCancel() {
        closeScanner();
    }

    private void closeScanner() {
        // scannerView stays null until afterLoadLayout runs, so an onShow or onCancel that arrives
        // earlier does nothing.
        if (scannerView != null) {
            scannerView.stopCamera();
        }
    }

    private void openScanner() {
        if (scannerView != null) {
            scannerView.startCamera();
        }
    }
}
