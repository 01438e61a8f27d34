package com.fentavio.market.buyer.view;

import android.content.Context;
import android.util.AttributeSet;

import com.dlazaro66.qrcodereaderview.QRCodeReaderView;

/**
 * QR code reader that knows whether its camera runs: isScanning is true between startCamera and
 * stopCamera.
 */
public class ScannerView extends QRCodeReaderView {
    private boolean isScanning;

    public ScannerView(Context context) {
        super(context);
    }

    public ScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void startCamera() {
        super.startCamera();
        isScanning = true;
    }

    @Override
    public void stopCamera() {
        isScanning = false;
        super.stopCamera();
    }

    public boolean isScanning() {
        return isScanning;
    }
}
